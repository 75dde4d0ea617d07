/*
 * Loads a reward video through the TTAdNative SDK and reports to one OnAdChuanListener. loadAd
 * does nothing unless TTAdManagerHolder.sInit is true. When it is, loadAd requests permissions,
 * creates the native loader, reads intent extras and submits an AdSlot. The load callback stores
 * the ad and attaches interaction and download listeners. The cached callback then passes that
 * stored ad to the listener for display. Errors and closes are forwarded as well, so the listener
 * has to be set through OnAdChuanListener before loadAd is called.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalmelor.knowledge.config.TTAdManagerHolder;

public class AdChuan implements Advertise {
    /**
     * Recreated from the activity on every loadAd call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Goes false on onIdle and true on the first onDownloadActive after it; no other code shown
     * here reads it.
     */
    private boolean mHasShowDownloadActive = false;

    public interface OnAdChuanListener{
        void onAdChuanClose();
        void onAdChuanError(String message);
        void onAdChuanShow(TTRewardVideoAd ttRewardVideoAd);
    }

    /**
     * Set only through OnAdChuanListener; the error, close and cached callbacks all dereference it
     * without a null check.
     */
    public OnAdChuanListener mAdChuanListener;

    /**
     * Written in onRewardVideoAdLoad and read in the no-argument onRewardVideoCached, so the
     * cached callback passes on whichever ad was stored last.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean isCache = false;

    /**
     * Default false, overwritten from the is_express intent extra whenever the activity has an
     * intent.
     */
    private boolean mIsExpress = false; //是否请求模板广告


    /**
     * Filled from the vertical_rit intent extra; stays null when the extra or the intent is
     * missing.
     */
    private String mVerticalCodeId;


    //请求广告
    @Override
    public void loadAd(Activity activity, String positionId) {
        // If the holder has not been initialised, the whole request is skipped and the listener
        // gets no callback at all, not even an error.
        if (TTAdManagerHolder.sInit) {
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            //  申请必要权限
            TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

            //  创建TTAdNative对象
            mTTAdNative = ttAdManager.createAdNative(activity);

            // Must run after the activity is known; a null intent leaves both extras at their
            // previous values.
            getExtraInfo(activity);

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(positionId)
                    //期望模板广告的大小
                    .setExpressViewAcceptedSize(1080,960)
                    .build();

            // 传入激励视频广告代码位ID和回调监听，然后开始请求广告。若广告请求成功，回调会返回一个TTRewardVideoAd对象
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // Only the message is forwarded; the numeric code is dropped.
                    mAdChuanListener.onAdChuanError(message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    // Interaction and download listeners are attached here, before the ad can be
                    // shown, so close events are caught.
                    mttRewardVideoAd = ttRewardVideoAd;
                    //设置广告互动监听回调
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {//关闭
                            // The only interaction event passed to the listener; reward and
                            // playback events are ignored.
                            mAdChuanListener.onAdChuanClose();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {//奖励验证相关
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo){
                        }


                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {//监听下载进度
                        @Override
                        public void onIdle() {
                            // Resets the flag so the next active download sets it again.
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });

                }

                @Override
                public void onRewardVideoCached() {
                    // Uses the ad stored by onRewardVideoAdLoad, because this overload receives
                    // none.
                    mAdChuanListener.onAdChuanShow(mttRewardVideoAd);
                }

                // This overload's argument is ignored; display is driven only by the no-argument
                // version above.
                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                }
            });
        }
    }

    /**
     * Reads two optional launch extras; with no intent it returns early and the fields keep their
     * defaults.
     */
    private void getExtraInfo(Activity mActivity) {
        Intent intent = mActivity.getIntent();

        if (intent == null) {
            return;
        }
        mVerticalCodeId = intent.getStringExtra("vertical_rit");
        mIsExpress = intent.getBooleanExtra("is_express", false);

    }


    /**
     * The only listener setter in this class that stores anything; the other three are no-ops.
     */
    @Override
    public void OnAdChuanListener(final OnAdChuanListener listener) {
        this.mAdChuanListener = listener;
    }

    @Override
    public void OnAdYouListener(AdYou.OnAdYouListener listener) {

    }

    @Override
    public void OnAdKuaiListener(AdKuai.OnAdKuaiListener listener) {

    }

    @Override
    public void OnAdBaiListener(AdBai.OnAdBaiListener listener) {

    }

}
