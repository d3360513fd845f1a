/*
 * Process-wide startup. It initializes the ad SDK, using the installed package label as the app
 * name, then initializes the reporting SDK with a fixed app name and channel and starts the ad
 * tracker. The ad SDK step is guarded by the static CommonUtils.sdkInitialized flag, so a later
 * onCreate in the same process skips it, while the reporting and tracker steps run every time.
 */
package com.ixtavik.climbman;

import a.b.b.a.a.a_2;
import app.util.CommonUtils;
import app.report.sdk.core.init.SdkConfig;
import app.report.sdk.core.init.SdkInitializer;
import app.tracker.AdTracker;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.iqiyi.pdztoutiao01.R;

public class App extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(!CommonUtils.sdkInitialized) {
            TTAdConfig.Builder builder = new TTAdConfig.Builder().appId("your_app_id").useTextureView(true);
            String appName = getResources().getString(R.string.app_name);
            // The package manager's label replaces the string resource; if the package lookup
            // fails, the resource value is kept.
            try {
                appName = getPackageManager().getPackageInfo(getPackageName(),0).applicationInfo.
                        loadLabel(getPackageManager()).toString();
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TTAdConfig config = builder.appName(appName).titleBarTheme(1)
                    .allowShowNotify(true).allowShowPageWhenScreenLock(false).debug(false).
                            directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false).build();
            TTAdSdk.init(this, config);
            // Set only after init returns, so an exception from init leaves the flag false.
            CommonUtils.sdkInitialized = true;
        }

        String appName = "pandengzhe01";
        String channel = "iqiyi";
        int activity = 0;
        a_2.a(this, "context");
        if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("appName is empty");
        }

        if (TextUtils.isEmpty(channel)) {
            throw new IllegalArgumentException("channel is empty");
        }
        SdkInitializer.init(this, true, new SdkConfig(appName, channel, activity));
        AdTracker.getInstance().start(this,"your_app_key");
    }

}
