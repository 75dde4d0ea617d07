/*
 * Loads a reward video through KsAdSDK and reports to one OnAdKuaiListener set through
 * OnAdKuaiListener. loadAd clears any previous ad, builds a play config with sound on and a
 * portrait scene from the numeric position id, and requests ads. On success it keeps the first ad
 * and hands it to the listener with the config. Then showRewardVideoAd attaches the interaction
 * listener whose page-dismiss event becomes onAdKuaiClose.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdKuai implements Advertise {

    /**
     * Cleared at the start of each loadAd and set from the first element of a successful result.
     */
    private KsRewardVideoAd mRewardVideoAd_ks;
    private KsVideoPlayConfig videoPlayConfig;
    private boolean isFirst = true;

    public interface OnAdKuaiListener{
        void onAdKuaiShow(KsRewardVideoAd mRewardVideoAd_ks, KsVideoPlayConfig vpc);
        void onAdKuaiClose();
        void onAdKuaiError(String err);
    }

    public OnAdKuaiListener mAdKuaiListener;

    @Override
    public void OnAdKuaiListener(OnAdKuaiListener listener) {
        this.mAdKuaiListener = listener;
    }

    @Override
    public void loadAd(Activity mActivity,String positionId) {
        //在加载激励视频广告之前，先将当前对象置为null，避免使用过时的对象
        mRewardVideoAd_ks = null;

        //设置视频声音开关
        videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .build();

        // Long.parseLong throws NumberFormatException for a non-numeric position id, so "123"
        // becomes 123L, but "abc" fails before any request is sent.
        KsScene scene = null;

        //场景设置，posId为广告位ID
        scene = new KsScene.Builder(Long.parseLong(positionId))
                //设置屏幕方向为竖屏
                .screenOrientation(1)
                .build();

        //加载广告数据，并处理请求事件
        if (scene != null && KsAdSDK.getLoadManager() != null) {
            // If the load manager is null the request is skipped and the listener hears nothing.
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The error reaches the listener before it is logged; the code is passed only
                    // to the log.
                    mAdKuaiListener.onAdKuaiError(msg);
                    Log.e("----------", "激励视频广告请求失败"+code+msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> pList) {
                    // A null or empty list ends the request silently, with neither success nor
                    // error sent to the listener.
                    if (pList != null && pList.size() > 0) {
                        mRewardVideoAd_ks = pList.get(0);
                        // The listener gets the ad before showRewardVideoAd attaches the
                        // interaction listener on this same thread.
                        mAdKuaiListener.onAdKuaiShow(mRewardVideoAd_ks,videoPlayConfig);
                        Log.e("----------", "激励视频广告请求成功 ");
                        showRewardVideoAd(videoPlayConfig,mActivity);
                    }
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> pList) {

                }
            });
        }
    }

    /**
     * 为激励视频设置交互监听
     */
    private void showRewardVideoAd(KsVideoPlayConfig vpc, Activity mActivity) {
        // When the ad is missing or no longer enabled, no interaction listener is attached, so
        // onAdKuaiClose will never fire for it.
        if (mRewardVideoAd_ks == null || !mRewardVideoAd_ks.isAdEnable()) {
            Log.e("----------", "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            return;
        }
        //设置激励视频广告交互监听
        mRewardVideoAd_ks.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                //激励视频广告被点击后的回调
            }

            @Override
            public void onPageDismiss() {
                //激励视频广告页面被关闭后的回调
                Log.e("----------", "onPageDismiss");
                // The only interaction event that reaches the listener.
                mAdKuaiListener.onAdKuaiClose();
            }

            @Override
            public void onVideoPlayStart() {
                //激励视频广告开始播放的回调

            }

            @Override
            public void onVideoPlayEnd() {
                //激励视频广告结束播放的回调
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                //激励视频广告播放出错的回调
                Log.e("----------", "激励视频广告播放出错");

            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                //激励视频广告跳转到视频末尾的回调

            }

            @Override
            public void onRewardVerify() {
                //激励视频广告激励生效回调
            }


            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

        });

    }

    /**
     * These setters for other vendors' listeners do nothing in this class.
     */
    @Override
    public void OnAdYouListener(AdYou.OnAdYouListener listener) {

    }

    @Override
    public void OnAdChuanListener(AdChuan.OnAdChuanListener listener) {

    }

    @Override
    public void OnAdBaiListener(AdBai.OnAdBaiListener listener) {

    }

}
