/*
 * Returns a per-install identifier: it reads "uuid" through CommonUtils.getPreference, and if that
 * is missing, creates a random UUID and stores it under "uuid" in the private user_data
 * preferences so later calls return the same value.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.CommonUtils;

import java.util.UUID;

public class UuidProvider {
    public static String getUuid(Context context) {
        String uuid = (String) CommonUtils.getPreference(context, "uuid", "");
        // Null and the empty string both count as "no identifier yet".
        if (uuid == null || "".equals(uuid)) {
            uuid = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = context.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit();
            if (uuid instanceof String) {
                editor.putString("uuid", uuid);
            } else if ((Object) uuid instanceof Integer) {
                editor.putInt("uuid", (Integer) (Object) uuid);
            } else if ((Object) uuid instanceof Boolean) {
                editor.putBoolean("uuid", (Boolean) (Object) uuid);
            } else if ((Object) uuid instanceof Long) {
                editor.putLong("uuid", (Long) (Object) uuid);
            } else if ((Object) uuid instanceof Float) {
                editor.putFloat("uuid", (Float) (Object) uuid);
            } else {
                editor.putString("uuid", uuid.toString());
            }

            // apply writes to disk asynchronously, and the new value is returned at once without
            // waiting for that write.
            editor.apply();
        }

        return uuid;
    }
}
