// Stand-in for the analytics SDK: keeps its configuration and reports to logcat, as no analytics
// server is here.
package app.report.sdk.core.init;

import android.content.Context;
import android.util.Log;

public class SdkInitializer {
    public static SdkConfig config;

    public static void init(Context context, boolean enabled, SdkConfig sdkConfig) {
        config = sdkConfig;
        Log.i("SdkInitializer", "init " + sdkConfig.appName + " " + sdkConfig.channel + " " + enabled);
    }

    public static void track(Context context) {
        Log.i("SdkInitializer", "track " + context.getClass().getSimpleName());
    }
}
