/*
 * Writes a tagged message and its throwable to the Android log at warning level.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
