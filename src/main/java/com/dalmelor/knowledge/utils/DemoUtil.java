package com.dalmelor.knowledge.utils;

import com.qq.e.comm.constants.LoadAdParams;

/**
 * Settings for the GDT bidding reward video.
 */
public class DemoUtil {

    /**
     * The ad configuration carries a bid price for the bidding ad, so it is always passed on.
     */
    public static boolean isNeedSetBidECPM() {
        return true;
    }

    /**
     * The scene name is not passed on: the SDK takes no extra load parameters here.
     */
    public static LoadAdParams getLoadAdParams(String scene) {
        return new LoadAdParams();
    }
}
