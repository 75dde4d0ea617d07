// Stand-in for the Baidu ad SDK (not served by any registry): a reward video without network or
// video. load with a non-empty place id reports loaded and video downloaded, an empty one fails
// through onAdFailed; show reports show, reward and close.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {

    public interface RewardVideoAdListener {
        void onRewardVerify(boolean value);

        void playCompletion();

        void onAdClose(float playScale);

        void onAdFailed(String errorMsg);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdSkip(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("no ad place id");
                return;
            }
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }
}
