// Stand-in for EasyPermissions' PermissionHelper (obfuscated e.a.a.a.e_2) on the platform's Activity
// permission calls.
package e.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import e.a.a.d_2;

import java.util.Arrays;

public class e_2 {
    public final Activity host;

    public e_2(Activity host) {
        this.host = host;
    }

    public static e_2 a(Activity host) {
        return new e_2(host);
    }

    public Context a() {
        return host;
    }

    /** Asks the platform for perms. */
    public void a(int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    /** Whether the platform says a rationale should be shown for any of perms. */
    public boolean b(String... perms) {
        for (String perm : perms) {
            if (host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the rationale; the positive button asks, the negative one reports perms denied. */
    public void a(String rationale, String positive, String negative, int theme, int requestCode, String... perms) {
        AlertDialog.Builder builder = theme > 0 ? new AlertDialog.Builder(host, theme) : new AlertDialog.Builder(host);
        builder.setCancelable(false).setMessage(rationale)
                .setPositiveButton(positive, (dialog, which) -> a(requestCode, perms))
                .setNegativeButton(negative, (dialog, which) -> {
                    if (host instanceof d_2) {
                        ((d_2) host).a(requestCode, Arrays.asList(perms));
                    }
                }).show();
    }
}
