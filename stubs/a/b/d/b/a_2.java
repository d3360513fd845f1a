// Stand-in for the support library's ContextCompat (obfuscated a.b.d.b.a_2): the permission check.
package a.b.d.b;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
