/*
 * Loads a reward video through the RewardVideoAd SDK and passes the outcome to a single
 * OnAdBaiListener. The caller registers that listener with OnAdBaiListener first and then calls
 * loadAd. From then on the SDK calls back into this object. Only four events reach the listener:
 * load failure, video download success, video download failure and close. The setters for the
 * other Advertise listeners do nothing here, so a caller must use the setter that matches this
 * class.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.dalmelor.knowledge.utils.XUtils;

public class AdBai implements Advertise, RewardVideoAd.RewardVideoAdListener {

    private RewardVideoAd mRewardVideoAd;

    public AdBai.OnAdBaiListener mAdBaiListener;

    public interface OnAdBaiListener{
        void onAdBaiShow(RewardVideoAd rewardVideoAd);
        void onAdBaiClose();
        void onAdBaiError(String err);
    }

    @Override
    public void loadAd(Activity mActivity, String positionCode) {
        // This object is the SDK's listener, so every callback below depends on mAdBaiListener
        // already being set; otherwise the forwarding callbacks throw NullPointerException.
        mRewardVideoAd = new RewardVideoAd(mActivity, positionCode, this, AdSettingHelper.getInstance().getBooleanFromSetting("reward_use_surface", false));
        // 是否使用SurfaceView渲染视频，由设置项决定

        // 应用下载前，是否显示弹窗
        int policy = AdSettingHelper.getInstance().getIntFromSetting("reward_download_confirm_policy",
                3);
        // Any stored setting overrides the default of 3, and the value goes to the SDK unchanged.
        mRewardVideoAd.setDownloadAppConfirmPolicy(policy);


        // UserId用于标识应用内用户
        if (!TextUtils.isEmpty(XUtils.getUserId())) {
            mRewardVideoAd.setUserId(XUtils.getUserId());
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to this fixed
            // id.
            mRewardVideoAd.setUserId("user123");
        }

        // 可设置的额外参数
        mRewardVideoAd.setExtraInfo("aa?=bb&cc?=dd");

        // 调用load方法加载广告
        mRewardVideoAd.load();
    }

    /**
     * 广告激励播放完成的回调
     */
    @Override
    public void onRewardVerify(boolean value) {
    }

    /**
     * 广告激励视频播放完成
     */
    @Override
    public void playCompletion() {
    }

    /**
     * 广告激励视频关闭的回调
     */
    @Override
    public void onAdClose(float playScale) {
        // Forwards only the close event; playScale is dropped.
        mAdBaiListener.onAdBaiClose();
    }

    /**
     * 广告激励播放失败
     */
    @Override
    public void onAdFailed(String errorMsg) {
        mAdBaiListener.onAdBaiError(errorMsg);
    }

    /**
     * 广告资源载入成功
     */
    @Override
    public void onAdLoaded() {
    }

    /**
     * 广告展示出来的回调。
     */
    @Override
    public void onAdShow() {

    }

    /**
     * 广告点击的回调。
     */
    @Override
    public void onAdClick() {

    }

    /**
     * 广告播放被跳过的回调
     */
    @Override
    public void onAdSkip(float playScale) {

    }

    /**
     * 广告视频下载成功，通知可以展示
     */
    @Override
    public void onVideoDownloadSuccess() {
        // Hands the ad to the listener only once its video has downloaded, not at onAdLoaded, so
        // whoever shows it gets media that is ready.
        mAdBaiListener.onAdBaiShow(mRewardVideoAd);
    }

    /**
     * 广告视频下载失败
     */
    @Override
    public void onVideoDownloadFailed() {
        // The SDK gives no reason here, so a fixed message is passed on instead.
        mAdBaiListener.onAdBaiError("百度视频下载失败");
    }

    /**
     * The setters for other vendors' listeners are no-ops here; only OnAdBaiListener stores
     * anything.
     */
    @Override
    public void OnAdYouListener(AdYou.OnAdYouListener listener) {

    }

    @Override
    public void OnAdChuanListener(AdChuan.OnAdChuanListener listener) {

    }

    @Override
    public void OnAdKuaiListener(AdKuai.OnAdKuaiListener listener) {

    }

    @Override
    public void OnAdBaiListener(AdBai.OnAdBaiListener listener) {
        this.mAdBaiListener = listener;
    }
}
