/*
 * Wraps one GDT reward video request and forwards four of its SDK callbacks (load, cache, close
 * and error) to the OnAdYouListener set through OnAdYouListener(...). That listener is called
 * without a null check, so it must be set before loadAd. The remaining SDK callbacks do nothing,
 * and each loadAd replaces the held ad object.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Requests a reward video through the GDT SDK and hands it to mAdYouListener once loaded.
 */
public class AdYou implements Advertise, RewardVideoADListener {

    /**
     * Replaced on every loadAd; the same object is handed to the listener on load so the caller
     * can call showAD on it.
     */
    private RewardVideoAD mRewardVideoAD;

    public AdYou.OnAdYouListener mAdYouListener;

    public interface OnAdYouListener {
        void onAdYouCache(boolean b);
        void onAdYouShow(RewardVideoAD rewardVideoAD);
        void onAdYouError(String err);
        void onAdYouClose();
    }

    @Override
    public void loadAd(Activity activity, String positionId) {
        mRewardVideoAD = new RewardVideoAD(activity, positionId, this, true);
        mRewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        // The listener is told about the ad as soon as it loads, before the video is cached, so a
        // caller that plays it here does not wait for onVideoCached.
        mAdYouListener.onAdYouShow(mRewardVideoAD);
    }

    @Override
    public void onVideoCached() {
        mAdYouListener.onAdYouCache(true);
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
        mAdYouListener.onAdYouClose();
    }

    @Override
    public void onError(AdError adError) {
        // Only the SDK's message text reaches the listener; the error code is dropped.
        mAdYouListener.onAdYouError(adError.getErrorMsg());
    }

    @Override
    public void OnAdYouListener(AdYou.OnAdYouListener listener) {
        this.mAdYouListener = listener;
    }

    @Override
    public void OnAdChuanListener(AdChuan.OnAdChuanListener listener) {

    }

    @Override
    public void OnAdKuaiListener(AdKuai.OnAdKuaiListener listener) {

    }

    @Override
    public void OnAdBaiListener(AdBai.OnAdBaiListener listener) {

    }
}
