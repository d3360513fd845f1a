/*
 * A holder whose ad is a reward video ad, the type that show() casts to.
 */
package app.rewardvideo;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoHolder extends AdHolder<TTRewardVideoAd> {

    public RewardVideoHolder() {
    }
}
