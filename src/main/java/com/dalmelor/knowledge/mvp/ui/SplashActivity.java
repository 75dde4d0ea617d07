/*
 * Runs the launch as a chain of presenter callbacks, each success or failure handler starting the
 * next call: ads, user info, server date, the empty-steps check, the step upload when the device
 * has a count, then step info, with every branch ending in goNext. The view also feeds the
 * presenter: getStep and getCreateTime give today's count and day for the upload, and getAction,
 * getId and getClient give the values of an action report.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.AdverBean;
import com.dalmelor.knowledge.bean.NullBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserStepInfo;
import com.dalmelor.knowledge.bean.UserStepIsEmptyVo;
import com.dalmelor.knowledge.config.TTAdManagerHolder;
import com.dalmelor.knowledge.mvp.contract.SplashContract;
import com.dalmelor.knowledge.mvp.presenter.SplashPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.AdConstants;
import com.dalmelor.knowledge.utils.AdSDKInitUtil;
import com.dalmelor.knowledge.utils.XUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

/**
 * 启动页
 * Stores the ad configuration, starts the SDKs for a user who consented before, checks the token
 * and syncs steps, then opens the login screen (first run) or MainActivity. The requests run one
 * after another; a failed ad request (server unreachable) goes straight on.
 */
public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements SplashContract.View {
    @BindView(R.id.feed_utils_demo_splash_show_container)
    RelativeLayout feed_utils_demo_splash_show_container;

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets x5 to "1" on every launch, before anything else runs.
        XUtils.setSP("x5", "1");
        // The login screens start the SDKs only at the first consent
        if (!TextUtils.isEmpty(XUtils.getLogin())) {
            initSdk();
        }
    }

    @Override
    protected void initData() {
        // Starts the chain; getAdsSuccess or getAdsFail carries it on.
        mPresenter.selectAllAdvertising();
    }

    private void initSdk() {
        // Each SDK gets the application context, not this activity, which goNext finishes.
        UMConfigure.init(App.getInstance(), "YOUR_UMENG_APP_KEY", "android_umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        // Tells the map SDK its privacy text was shown and agreed, which holds here because the
        // user consented earlier.
        MapsInitializer.updatePrivacyAgree(App.getInstance(), true);
        MapsInitializer.updatePrivacyShow(App.getInstance(), true, true);
        // Also sets TTAdManagerHolder.sInit, which the ad helpers read.
        TTAdManagerHolder.init(App.getInstance());
        GDTAdSdk.init(App.getInstance(), "YOUR_GDT_APP_ID");
        AdSDKInitUtil.initSDK(App.getInstance());
        QbSdk.initX5Environment(App.getInstance(), null);
        // Replaces App.api with a registered instance; sharing on the track screen checks it for
        // null.
        App.api = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WECHAT_APP_ID", true);
        App.api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 进入登录页(首次启动)或首页
     */
    private void goNext() {
        Intent intent;
        // Routing looks at the login value only, so a user with a token but no stored login still
        // gets the login screen.
        if (TextUtils.isEmpty(XUtils.getLogin())) {
            intent = new Intent(this, LoginByPhoneActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void getAdsSuccess(List<AdverBean> adverBeans) {
        // A null list stores nothing; positions other than "sign" and "bei" are ignored, and a
        // repeated position overwrites the earlier one.
        if (adverBeans != null) {
            for (AdverBean bean : adverBeans) {
                if ("sign".equals(bean.getAdPosition())) {
                    // 激励视频(签到)
                    XUtils.setSP("sign_in_new", new Gson().toJson(bean));
                    // Each stored sign position resets show_sign to "0".
                    XUtils.setSP("show_sign", "0");
                } else if ("bei".equals(bean.getAdPosition())) {
                    // 后备广告
                    XUtils.setSP("bei_yong_new", new Gson().toJson(bean));
                    // The backup position's status is also kept in memory for this process.
                    AdConstants.ad_bei_open = bean.getStatus();
                }
            }
        }
        // Without a token there is nothing to check or sync, so the chain stops here.
        if (TextUtils.isEmpty(XUtils.getToken())) {
            goNext();
        } else {
            mPresenter.userInfo();
        }
    }

    @Override
    public void getAdsFail(String msg) {
        goNext();
    }

    @Override
    public void showLogoutView() {
        // 登录已失效
        XUtils.setSP("token", "");
        XUtils.setSP("mobile", "");
    }

    @Override
    public void getUserInfoSuccess(UserInfo user) {
        // A valid token moves on to the server date; the user object is not read.
        mPresenter.getDate();
    }

    @Override
    public void getUserInfoFail(String msg, int errorCode) {
        goNext();
    }

    @Override
    public void getDateSuccess(String msg) {
        // The server's day is stored before the step calls that need it.
        XUtils.setSP("date_today", msg);
        mPresenter.deleteStep();
    }

    @Override
    public void getDateFail(String msg) {
        goNext();
    }

    @Override
    public void deleteStepSuccess(UserStepIsEmptyVo obj) {
        // Success and failure both go on to the step sync; the result is not read.
        saveStep();
    }

    @Override
    public void deleteStepFail(String msg) {
        saveStep();
    }

    private void saveStep() {
        // With no device count for today nothing is uploaded; otherwise saveStep sends getStep and
        // getCreateTime first.
        if (TextUtils.isEmpty(XUtils.getUserTodayStep())) {
            mPresenter.getUserStepInfo();
        } else {
            mPresenter.saveStep();
        }
    }

    @Override
    public void saveStepSuccess(String msg) {
        // The upload's outcome is ignored: step info comes next either way.
        mPresenter.getUserStepInfo();
    }

    @Override
    public void saveStepFail(String msg) {
        mPresenter.getUserStepInfo();
    }

    @Override
    public void getUserStepInfoSuccess(UserStepInfo user) {
        // Last link: both step info outcomes leave the splash.
        goNext();
    }

    @Override
    public void getUserStepInfoFail(String msg) {
        goNext();
    }

    @Override
    public String getStep() {
        return XUtils.getUserTodayStep();
    }

    @Override
    public String getCreateTime() {
        return XUtils.getDateToday();
    }

    // No splash ad is shown, so collectAction is never called
    @Override
    public String getAction() {
        return "";
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getClient() {
        return "2";
    }

    /**
     * No action is reported here, so its answers need no handling.
     */
    @Override
    public void getActionSuccess(NullBean user) {
    }

    @Override
    public void getActionFail(String msg, int errorCode) {
    }
}
