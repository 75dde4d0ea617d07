/*
 * The listener must be set before load, because every SDK callback that forwards an event calls it
 * without a null check. onRewardVideoAdLoad wraps the ad in an AdRewardManager and attaches a
 * close listener; the parameterless onRewardVideoCached then passes that manager and the
 * constructor's activity on. Only the load error, the cache and the close events reach the
 * listener; all other playback events are ignored.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalmelor.knowledge.config.TTAdManagerHolder;

/**
 * Bidding reward video through the TTAd SDK: load reports the cached ad to the listener, which then
 * calls showRewardAd.
 */
public class GMRewardedAd {

    public interface OnAdGMRewardedAdListener {
        void onAdGMRewardedAdShow(AdRewardManager manager, Activity activity);
        void onAdGMRewardedAdError(String error);
        void onAdGMRewardedAdClose();
    }

    private final Activity mActivity;

    private OnAdGMRewardedAdListener mAdGMRewardedAdListener;

    /**
     * Written on load and read on cache; a second load overwrites it, so the cached callback sends
     * whichever ad was stored last.
     */
    private AdRewardManager mAdRewardManager;

    public GMRewardedAd(Activity activity) {
        this.mActivity = activity;
    }

    public void setmAdGMRewardedAdListener(OnAdGMRewardedAdListener listener) {
        this.mAdGMRewardedAdListener = listener;
    }

    public void load(String adUnitId) {
        // Like AdChuan, nothing happens while the SDK holder is not initialised.
        if (TTAdManagerHolder.sInit) {
            TTAdNative adNative = TTAdManagerHolder.get().createAdNative(mActivity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adUnitId)
                    .build();
            // load returns at once, and results arrive later through this anonymous listener.
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Only the message is forwarded; the numeric code is dropped.
                    mAdGMRewardedAdListener.onAdGMRewardedAdError(message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    mAdRewardManager = new AdRewardManager(ttRewardVideoAd);
                    // The interaction listener is attached on load, before any show, so the close
                    // event of the later playback is caught.
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            // Close is the only playback event passed on; completion, skip and
                            // reward events end here.
                            mAdGMRewardedAdListener.onAdGMRewardedAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                    // Passes the manager stored on load, together with the activity given to the
                    // constructor.
                    mAdGMRewardedAdListener.onAdGMRewardedAdShow(mAdRewardManager, mActivity);
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                }
            });
        }
    }

    /**
     * Uses only its arguments, not mActivity or the stored manager, and plays the ad with the
     * customize scene and a null scene name.
     */
    public void showRewardAd(AdRewardManager manager, Activity activity) {
        manager.getRewardVideoAd().showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
    }
}
