/*
 * Initializes the KsAdSDK from a given context through one static call, building its SdkConfig
 * with a fixed app id and app name, with notification display and debug mode both enabled.
 */
package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class AdSDKInitUtil {

    /**
     * 初始化快手广告SDK
     *
     * @param context application context
     */
    public static void initSDK(Context context) {
        Log.e("---------------","初始化快手");
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("天天答题")
                .showNotification(true)
                .debug(true)
                .build());
    }
}
