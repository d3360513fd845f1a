// Stand-in for the support library's FragmentActivity (obfuscated a.b.d.a.l), built on the platform's
// android.app.Activity and its FragmentManager; only the members that the app calls.
package a.b.d.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;

public class l extends Activity {
    /** The fragment controller: c() notes that state is not saved, a(who) finds a fragment. */
    public final k c_4 = new k();

    /** Pending fragment requests: request index to the requesting fragment's who. */
    public final o<String> l = new o<>();

    /** The fragment manager. */
    public FragmentManager d() {
        return getFragmentManager();
    }

    public class k {
        public void c() {
        }

        public Fragment a(String who) {
            return getFragmentManager().findFragmentByTag(who);
        }
    }

    public static class o<E> extends SparseArray<E> {
        public E a(int key) {
            return get(key);
        }

        public void c(int key) {
            remove(key);
        }
    }
}
