/*
 * Lazily creates one shared SecuritySdkApi with double-checked locking. The volatile field
 * publishes it safely across threads, and only the first call's context and appKey are used; later
 * calls return that instance whatever they pass.
 */
package app.security;

import android.content.Context;

public class SecuritySdkProvider {
    public static volatile SecuritySdkApi instance;

    public static SecuritySdkApi getInstance(Context context, String appKey) {
        if (instance == null) {
            synchronized (SecuritySdkProvider.class) {
                if (instance == null) {
                    instance = com.ss.sys.ces.b_2.a(context, appKey);
                }
            }
        }

        return instance;
    }
}
