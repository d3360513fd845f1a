// Stand-in for EasyPermissions' PermissionCallbacks (obfuscated e.a.a.d_2).
package e.a.a;

import java.util.List;

public interface d_2 {
    /** The permissions of requestCode that were denied. */
    void a(int requestCode, List<String> perms);

    /** The permissions of requestCode that were granted. */
    void b(int requestCode, List<String> perms);
}
