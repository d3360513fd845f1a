// Stand-in for the ad SDK's TTAdNative: a load with a code id delivers an ad made from the slot;
// an empty code id is an error.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTAdNative {
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(slot.codeId)) {
            listener.onError(-1, "code id is empty");
            return;
        }
        // Both callbacks fire before loadRewardVideoAd returns, while the SDK calls them later,
        // after fetching the ad.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
