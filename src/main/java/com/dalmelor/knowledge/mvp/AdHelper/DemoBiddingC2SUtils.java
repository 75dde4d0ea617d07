package com.dalmelor.knowledge.mvp.AdHelper;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Client-to-server bidding report for the GDT bidding reward video.
 */
public class DemoBiddingC2SUtils {

    /**
     * The loaded ad is the only bidder, so it is reported as the winner at its own price.
     */
    public static void reportBiddingWinLoss(RewardVideoAD rewardVideoAD) {
        rewardVideoAD.sendWinNotification(rewardVideoAD.getECPM());
    }
}
