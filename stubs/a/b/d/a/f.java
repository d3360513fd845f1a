// Stand-in for the support library's DialogFragment (obfuscated a.b.d.a.f), built on the platform's
// android.app.DialogFragment; only the members that the app calls.
package a.b.d.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends DialogFragment {
    /** The theme set by a(style, theme). */
    public int Z;
    /** The dialog that h(Bundle) made. */
    public Dialog da;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        da = h(savedInstanceState);
        return da;
    }

    public Dialog h(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    public Activity e() {
        return getActivity();
    }

    public void e(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void a(int style, int theme) {
        setStyle(style, theme);
        Z = getTheme();
    }

    /** Dismisses the dialog, allowing state loss when asked. */
    public void d(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
