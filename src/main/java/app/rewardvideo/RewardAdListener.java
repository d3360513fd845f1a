/*
 * Forwards the ad's click, close, video complete and video error events to the page. Each event
 * runs the matching script id from the holder's ShowEventCallbacks. Show, reward verify and skip
 * events are ignored. The callback is read when each event fires, and an event is dropped if none
 * is set.
 */
package app.rewardvideo;

import app.bridge.ShowEventCallbacks;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoHolder holder;

    public RewardAdListener(RewardVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdVideoBarClick() {
        if (holder.callback != null) {
            // In the shown code, show() is the only place that sets callback, and it always stores
            // a ShowEventCallbacks, so this cast holds.
            ShowEventCallbacks callbacks = (ShowEventCallbacks) holder.callback;
            callbacks.bridge.callJs(callbacks.onClickJs);
        }
    }

    @Override
    public void onAdClose() {
        if (holder.callback != null) {
            ShowEventCallbacks callbacks = (ShowEventCallbacks) holder.callback;
            callbacks.bridge.callJs(callbacks.onCloseJs);
        }
    }

    @Override
    public void onVideoComplete() {
        if (holder.callback != null) {
            ShowEventCallbacks callbacks = (ShowEventCallbacks) holder.callback;
            callbacks.bridge.callJs(callbacks.onCompleteJs);
        }
    }

    @Override
    public void onVideoError() {
        if (holder.callback != null) {
            ShowEventCallbacks callbacks = (ShowEventCallbacks) holder.callback;
            callbacks.bridge.callJs(callbacks.onErrorJs);
        }
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {

    }

    @Override
    public void onSkippedVideo() {

    }

}
