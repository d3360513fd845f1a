// Stand-in for the ad SDK's TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The stand-in needs no permission of its own. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public String getSDKVersion() {
        // A fixed string here, unlike the SDK, which returns its own version.
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
