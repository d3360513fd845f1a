/*
 * Shows the held reward video ad in the given activity under a custom scene named "scenes_test".
 * show() posts it to the UI thread.
 */
package app.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;

public class ShowAdRunnable implements Runnable {
    public final RewardVideoHolder holder;
    public final Activity activity;

    public ShowAdRunnable(RewardVideoHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void run() {
        holder.ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }
}
