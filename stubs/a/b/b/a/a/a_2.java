// Stand-in for the analytics SDK's helper (obfuscated a.b.b.a.a.a_2): argument checks, and events
// reported to logcat, as no analytics server is here.
package a.b.b.a.a;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class a_2 {
    public static void a(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " should not be null");
        }
    }

    public static boolean a_9(String value) {
        return TextUtils.isEmpty(value);
    }

    public static void a(String event, Bundle params) {
        Log.i("a_2", "event " + event + " " + params);
    }
}
