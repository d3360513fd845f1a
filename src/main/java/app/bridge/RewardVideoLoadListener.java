/*
 * Holds the code id and the load and error script ids of one loadRewardedVideoAd call, and reports
 * the load result to the page through the bridge.
 */
package app.bridge;

import app.rewardvideo.AdHolder;
import app.rewardvideo.RewardVideoHolder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    public final AdJsBridge bridge;
    public final String errorJs;
    public final String codeId;
    public final String onLoadJs;

    public RewardVideoLoadListener(AdJsBridge bridge, String errorJs, String codeId, String onLoadJs) {
        this.bridge = bridge;
        this.errorJs = errorJs;
        this.codeId = codeId;
        this.onLoadJs = onLoadJs;
    }

    @Override
    public void onError(int code, String message) {
        // The error script gets one two-line parameter: code 3 with message "fail" gives
        // "errorCode:3", a newline, then "errorMessage:fail".
        String errorMsg = "errorCode:" + code + "\n" + "errorMessage:" + message;
        bridge.callJs(errorJs, errorMsg);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        AdHolder holder = new RewardVideoHolder();
        // put replaces any holder already stored under this code id, so only the latest load can
        // be shown.
        holder.ad = ad;
        // loaded ads are kept by code id until show() takes them
        bridge.adHolders.put(codeId, holder);
        bridge.callJs(onLoadJs);
    }

    @Override
    public void onRewardVideoCached() {
    }
}
