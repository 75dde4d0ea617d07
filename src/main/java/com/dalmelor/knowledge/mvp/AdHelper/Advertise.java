package com.dalmelor.knowledge.mvp.AdHelper;

import android.app.Activity;

/**
 * One reward-video network: loadAd requests an ad for a slot id; each implementation keeps only the
 * listener of its own kind and ignores the other three.
 */
public interface Advertise {

    void loadAd(Activity activity, String positionId);

    void OnAdChuanListener(AdChuan.OnAdChuanListener listener);

    void OnAdYouListener(AdYou.OnAdYouListener listener);

    void OnAdKuaiListener(AdKuai.OnAdKuaiListener listener);

    void OnAdBaiListener(AdBai.OnAdBaiListener listener);
}
