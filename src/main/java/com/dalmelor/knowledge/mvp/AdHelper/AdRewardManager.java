package com.dalmelor.knowledge.mvp.AdHelper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Holds the loaded bidding reward video until it is shown.
 */
public class AdRewardManager {

    private final TTRewardVideoAd mRewardVideoAd;

    public AdRewardManager(TTRewardVideoAd rewardVideoAd) {
        this.mRewardVideoAd = rewardVideoAd;
    }

    public TTRewardVideoAd getRewardVideoAd() {
        return mRewardVideoAd;
    }
}
