// Stand-in for EasyPermissions' string resources (obfuscated e.a.a.h), merged into the app's R.
package e.a.a;

public final class h {
    public static final int rationale_ask = com.iqiyi.pdztoutiao01.R.string.rationale_ask;
}
