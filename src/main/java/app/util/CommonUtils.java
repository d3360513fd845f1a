/*
 * Gathers app-wide static helpers: typed reads of the "user_data" preferences, a permission flow
 * with its result dispatch, chmod through an external process, and quiet closing.
 * requestPermissions either answers at once through onRequestPermissionsResult with every result
 * set to granted, or hands the request to its helper. Real platform results go through the same
 * onRequestPermissionsResult, so both paths reach receivers in the same way. sdkInitialized is
 * process-wide static state that other code sets and reads.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import e.a.a.a.e_2;
import e.a.a.d_2;
import e.a.a.g;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonUtils {
    /**
     * Set by App once TTAdSdk.init has run.
     */
    public static boolean sdkInitialized = false;

    /**
     * Reads key from the "user_data" preferences by the type of the default value.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
        // The runtime type of defaultValue picks the getter. A default of 0 reads an int and false
        // reads a boolean. A null default fails every instanceof and reads a String. A default of
        // any other type, such as a Double, throws ClassCastException on the String cast. A stored
        // value of a different type also throws ClassCastException from SharedPreferences.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Reports the request granted at once when all its permissions are held; otherwise shows the
     * rationale where the platform says to, or asks.
     */
    public static void requestPermissions(g request) {
        e_2 helper = request.helper;
        // held starts true and is AND-ed with each check, so a single missing permission makes it
        // false. An empty perms array counts as held.
        boolean held = true;
        for (String perm : request.perms) {
            held &= helper.a().checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            // Builds one PERMISSION_GRANTED entry per permission so the normal dispatch runs; two
            // permissions give {GRANTED, GRANTED}. An empty array leads to no receiver call,
            // because both lists stay empty.
            int[] grantResults = new int[request.perms.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            // helper.host is the only receiver on this path.
            onRequestPermissionsResult(request.requestCode, request.perms, grantResults, helper.host);
        } else if (helper.b(request.perms)) {
            helper.a(request.rationale, request.positiveButtonText, request.negativeButtonText,
                    request.theme, request.requestCode, request.perms);
        } else {
            helper.a(request.requestCode, request.perms);
        }
    }

    /**
     * Splits the results: the granted permissions go to b, the denied ones to a, of each receiver
     * that takes permission callbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Results are matched to permissions by index, so grantResults must be at least as long as
        // permissions or this throws ArrayIndexOutOfBoundsException. Any value other than
        // PERMISSION_GRANTED counts as denied; {A, B} with {GRANTED, DENIED} gives granted [A] and
        // denied [B].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Receivers of other types, including null, are skipped silently. Empty lists are
            // never passed on, so a receiver gets b, a, or both, and always in that order.
            if (receiver instanceof d_2) {
                if (!granted.isEmpty()) {
                    ((d_2) receiver).b(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((d_2) receiver).a(requestCode, denied);
                }
            }
        }
    }

    public static void chmod(String path, int mode) {
        try {
            // The mode is written in octal, so 0755 (493 decimal) becomes "755". waitFor blocks
            // until the process ends, and its exit code is not checked.
            Runtime.getRuntime().exec(new String[]{"chmod", Integer.toOctalString(mode), path}).waitFor();
        } catch (Exception e) {
            // Only exceptions from exec or waitFor get here.
            Logger.log("CommonUtils", "chmod " + path + " failed", e);
        }
    }

    /**
     * Null is ignored and any exception from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
