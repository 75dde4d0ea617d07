/*
 * Fills the track screen from five requests started together in initData, showing the device's
 * step count first and replacing it with the server's when that arrives. getMonthSuccess chains
 * one more request: it stores the month string, which getMonth hands back to the presenter for the
 * month's totals. Sharing renders the id_share layout into a bitmap and sends it through the
 * shared App.api; the reward is asked for only when the send goes through, and a granted reward
 * reloads the share line. The map view gets each lifecycle call forwarded after the superclass
 * call.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.TextureMapView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.App;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.ShareStep;
import com.dalmelor.knowledge.bean.StepAllBean;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.bean.UserSsportStep;
import com.dalmelor.knowledge.mvp.contract.TrackContract;
import com.dalmelor.knowledge.mvp.presenter.TrackPresenter;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.XUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.Locale;

/**
 * 今日轨迹: today's steps and distance on the map, the share of users beaten, and a share poster
 * (id_share) sent to WeChat as a picture. A share that reaches WeChat claims the daily share reward.
 */
public class TrackClientActivity extends BaseMvpActivity<TrackPresenter> implements TrackContract.View, View.OnClickListener {

    @BindView(R.id.tv_licheng)
    TextView tv_licheng;
    @BindView(R.id.activity_track_search_map)
    TextureMapView textureMapView;
    @BindView(R.id.tv_local)
    TextView tv_local;
    @BindView(R.id.tv_run_step)
    TextView tv_run_step;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_newather)
    TextView tv_newather;
    @BindView(R.id.img_run)
    ImageView img_run;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.img_er)
    ImageView img_er;
    @BindView(R.id.img_tou)
    ImageView img_tou;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_fen)
    TextView tv_fen;
    @BindView(R.id.id_share)
    RelativeLayout id_share;
    @BindView(R.id.image_map)
    ImageView image_map;
    @BindView(R.id.ll_share_wx)
    LinearLayout ll_share_wx;
    @BindView(R.id.ll_share_pyq)
    LinearLayout ll_share_pyq;
    @BindView(R.id.tv_user_step_bai)
    TextView tv_user_step_bai;
    @BindView(R.id.tv_share_config)
    TextView tv_share_config;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.tv_share_step)
    TextView tv_share_step;
    @BindView(R.id.img_user_photo)
    ImageView img_user_photo;
    @BindView(R.id.tv_name_share)
    TextView tv_name_share;
    @BindView(R.id.tv_time_share)
    TextView tv_time_share;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_delete)
    ImageView img_delete;

    /**
     * Set by getMonthSuccess just before getStepAll, which reads it back through getMonth.
     */
    private String month;

    @Override
    protected TrackPresenter createPresenter() {
        return new TrackPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_client;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The map view needs onCreate with the saved state before it can draw.
        textureMapView.onCreate(savedInstanceState);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        ll_share_wx.setOnClickListener(this);
        ll_share_pyq.setOnClickListener(this);
        // The device's count shows until the server answers with its own.
        showStep(XUtils.getUserTodayStep());
    }

    @Override
    protected void initData() {
        // Dismissed by the user info callbacks.
        DialogUtil.showDefaulteMessageProgressDialog(this);
        // Only the user info callbacks close the progress dialog; the other requests fill their
        // views whenever they answer.
        mPresenter.userInfo();
        mPresenter.getUserSsportStep();
        mPresenter.getData();
        mPresenter.getMonth();
        mPresenter.getShare();
    }

    /**
     * Distance in km from a stride of 0.7 m: 10000 steps show as 7.00.
     */
    private void showStep(String step) {
        // An empty or null count shows as 0.
        if (TextUtils.isEmpty(step)) {
            step = "0";
        }
        tv_run_step.setText(step);
        tv_share_step.setText(step + "步");
        // Example: 1234 steps give 1234 × 0.7 = 863.8 m, divided by 1000 is 0.8638, shown as 0.86;
        // Locale.CHINA keeps a point as the decimal separator.
        tv_licheng.setText(String.format(Locale.CHINA, "%.2f", Long.parseLong(step) * 0.7 / 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause.
        textureMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        textureMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        textureMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textureMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                // Opens the share panel; the poster is captured only when a target is tapped.
                ll_share.setVisibility(View.VISIBLE);
                break;
            case R.id.img_delete:
                ll_share.setVisibility(View.GONE);
                break;
            case R.id.ll_share_wx:
                // Both targets send the same poster; only the scene differs.
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_share_pyq:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
        }
    }

    /**
     * Sends the poster as drawn on screen to a WeChat chat or the moments.
     */
    private void share(int scene) {
        // A null App.api gets the same message as a missing WeChat.
        if (App.api == null || !App.api.isWXAppInstalled()) {
            showToast("您需要安装微信客户端");
            return;
        }
        // An unmeasured layout has zero size and createBitmap rejects a zero width or height, so
        // sharing waits until the poster is laid out.
        if (id_share.getWidth() == 0 || id_share.getHeight() == 0) {
            showToast("网络异常,请在加载出海报后重试");
            return;
        }
        // ARGB_8888 uses four bytes per pixel: a 1080 × 1920 poster takes 8,294,400 bytes, about
        // 8.3 MB.
        Bitmap bmp = Bitmap.createBitmap(id_share.getWidth(), id_share.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view as it stands, so text the callbacks have not yet filled is missing from
        // an early share.
        id_share.draw(new Canvas(bmp));
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each request's transaction tag distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // The reward is requested as soon as sendReq returns true, without waiting for WeChat's
        // reply.
        if (App.api.sendReq(req)) {
            mPresenter.getReward();
        }
    }

    @Override
    public void getUserSsportStepSuccess(UserSsportStep data) {
        // An empty server count keeps the device's count; defeat goes into the sentence as given,
        // so "85" reads 超过了85%的用户.
        if (!TextUtils.isEmpty(data.getStep())) {
            showStep(data.getStep());
        }
        tv_user_step_bai.setText("超过了" + data.getDefeat() + "%的用户");
    }

    /**
     * On failure the device's count and the layout's text stay.
     */
    @Override
    public void getUserSsportStepFail(String msg) {

    }

    @Override
    public void getDataSuccess(String msg) {
        // The same day appears on screen and on the poster.
        tv_time.setText(msg);
        tv_time_share.setText(msg);
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void getMonthSuccess(String msg) {
        // Stored first because getStepAll asks for it through getMonth.
        month = msg;
        mPresenter.getStepAll();
    }

    @Override
    public void getMonthFail(String msg) {

    }

    @Override
    public void getStepAllSuccess(StepAllBean data) {
        // Only the month totals are shown; the per-day list is not used here.
        tv_day.setText("本月累计计步" + data.getMonthSumDay() + "天");
        tv_fen.setText("累计步数" + data.getCumulativeStep() + "步");
    }

    @Override
    public void getStepAllFail(String msg) {

    }

    @Override
    public String getMonth() {
        return month;
    }

    /**
     * Status "1" means today's share reward is already claimed.
     */
    @Override
    public void getShareSuccess(ShareStep shareStep) {
        if ("1".equals(shareStep.getStatus())) {
            tv_share_config.setText("今日分享奖励已领取");
        } else {
            tv_share_config.setText("分享可得" + shareStep.getGold() + "金币");
        }
    }

    @Override
    public void getShareFail(String msg) {

    }

    @Override
    public void getRewardSuccess(String msg) {
        // Shows the server's message, then reloads the share status so the line switches to the
        // claimed text.
        showToast(msg);
        mPresenter.getShare();
    }

    /**
     * On failure the share line keeps its earlier text.
     */
    @Override
    public void getRewardFail(String msg) {

    }

    /**
     * The name falls back from nick name to user name to mobile, as on the settings screen; without a
     * photo the layout's default picture stays.
     */
    @Override
    public void getUserInfoSuccess(UserInfo user) {
        // Either user info answer closes the dialog opened in initData.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        String name = user.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(user.getUsername()) ? user.getMobile() : user.getUsername();
        }
        tv_name.setText(name);
        tv_name_share.setText(name);
        if (!TextUtils.isEmpty(user.getHeadPhoto())) {
            // The same circular photo goes on screen and on the poster.
            Glide.with(this).load(user.getHeadPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_tou);
            Glide.with(this).load(user.getHeadPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_user_photo);
        }
    }

    @Override
    public void getUserInfoFail(String msg, int errorCode) {
        // Failure leaves the layout's default name and photo.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }
}
