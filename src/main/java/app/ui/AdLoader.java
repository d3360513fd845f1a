/*
 * Wraps the TTAdSdk ad manager to request rewarded video ads. The constructor fails fast unless
 * CommonUtils.sdkInitialized is set, asks for permissions if needed, and creates the TTAdNative
 * client that loadRewardVideo reuses.
 */
package app.ui;

import android.content.Context;

import app.util.CommonUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdLoader {
    public TTAdNative adNative;

    public AdLoader(Context context) {
        if (!CommonUtils.sdkInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
        TTAdSdk.getAdManager().getSDKVersion();
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    public void loadRewardVideo(String codeId, String userId, TTAdNative.RewardVideoAdListener listener) {
        // Each request asks for a reward amount of 1 and deep-link support, tags the request with
        // the caller's user ID, and sets a 1080 by 1920 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("次数")
                .setRewardAmount(1)
                .setUserID(userId)
                .setOrientation(1)
                .build();
        // Loading is asynchronous; results and failures reach the caller only through the
        // listener.
        adNative.loadRewardVideoAd(adSlot, listener);
    }
}
