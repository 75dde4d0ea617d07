package com.dalmelor.knowledge.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the TTAd SDK once the user has agreed to the privacy terms; sInit tells the ad helpers
 * whether it has been started.
 */
public class TTAdManagerHolder {

    public static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .build());
        sInit = true;
    }
}
