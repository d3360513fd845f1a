// Stand-in for EasyPermissions' PermissionRequest (obfuscated e.a.a.g): what one request asks for.
package e.a.a;

import e.a.a.a.e_2;

/**
 * Holds one request's settings, cloning perms so later edits to the caller's array don't reach it.
 */
public class g {
    public final e_2 helper;
    public final String[] perms;
    public final int requestCode;
    public final String rationale;
    public final String positiveButtonText;
    public final String negativeButtonText;
    public final int theme;
    public final Object tag;

    public g(e_2 helper, String[] perms, int requestCode, String rationale, String positiveButtonText,
             String negativeButtonText, int theme, Object tag) {
        this.helper = helper;
        this.perms = perms.clone();
        this.requestCode = requestCode;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.theme = theme;
        this.tag = tag;
    }
}
