/*
 * Shows the signed-in user's profile summary and routes taps to profile, password, account-removal
 * and about screens. initData shows a progress dialog and asks the presenter for user info, which
 * comes back through getUserInfoSuccess or getUserInfoFail. On success the views are filled and
 * several profile values are cached; onClick later forwards these as extras. The activity is
 * subscribed to EventBus from initView until onDestroy, and an EventUpdateInfo with isUpdate true
 * reloads the info. Logout shows the dialog and calls the presenter; on success the stored token
 * and mobile are emptied, a logout event is posted, and the login screen replaces this one.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.mvp.contract.SetContract;
import com.dalmelor.knowledge.mvp.presenter.SetPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.ButtonUtils;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.XUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class SetActivity extends BaseMvpActivity<SetPresenter> implements SetContract.View, View.OnClickListener {

    @BindView(R.id.rl_destroy)
    RelativeLayout rl_destroy;
    @BindView(R.id.rl_user_about_me)
    RelativeLayout rl_user_about_me;
    @BindView(R.id.rl_user_pay_set)
    RelativeLayout rl_user_pay_set;
    @BindView(R.id.rl_user_psd)
    RelativeLayout rl_user_psd;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.rl_user_info)
    RelativeLayout rl_user_info;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.user_img)
    ImageView user_img;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.tv_bind_zfb)
    TextView tv_bind_zfb;
    @BindView(R.id.tv_bind_wx)
    TextView tv_bind_wx;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_user_zfb)
    RelativeLayout rl_user_zfb;
    @BindView(R.id.ll_title)
    RelativeLayout ll_title;
    @BindView(R.id.tv_phnone)
    TextView tv_phnone;

    /**
     * Reused for each navigation in onClick. logoutSuccess uses its own local Intent instead.
     */
    private Intent intent;

    /**
     * All of these are null until the first getUserInfoSuccess. If a row is tapped before that,
     * null extras are sent. user_mobile comes from getMobiles, while the phone label shows
     * getMobile.
     */
    private String user_nickName, user_birthday, user_sex, user_invite, user_mobile, qianming, user_image;

    @Override
    protected SetPresenter createPresenter() {
        return new SetPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_user_about_me.setOnClickListener(this);
        rl_user_pay_set.setOnClickListener(this);
        rl_user_psd.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_user_info.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rl_user_zfb.setOnClickListener(this);
        ll_title.setOnClickListener(this);
        rl_destroy.setOnClickListener(this);

        // Pairs with the unregister in onDestroy, so eventUpdatePay is only delivered while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed in getUserInfoSuccess or getUserInfoFail (hideLoading
        // on a network error), and the logout dialog in logoutSuccess or logoutFail.
        DialogUtil.showDefaulteMessageProgressDialog(SetActivity.this);
        mPresenter.userInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the presenter callbacks that follow can touch views. An
     * event with isUpdate false is ignored, and this reload shows no progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdatePay(EventMessageObj.EventUpdateInfo eventUpdate) {
        if (eventUpdate.isUpdate()) {
            mPresenter.userInfo();
        }
    }

    @Override
    public void showLoading(String title, boolean showCancle) {

    }

    @Override
    public void hideLoading() {
        // Dismisses the same progress dialog that initData and the logout tap show.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void onClick(View v) {
        // When ButtonUtils reports a fast double click the tap is dropped, so a double tap opens
        // one screen or sends one logout.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_destroy:
                intent = new Intent(SetActivity.this, DestroyActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_about_me:
                intent = new Intent(SetActivity.this, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_info:
                intent = new Intent(SetActivity.this, UserInfoActivity.class);
                // The signature is sent under the key qian_ming, not under the field's name.
                // user_image is null when the user has no head photo.
                intent.putExtra("user_nickName", user_nickName);
                intent.putExtra("user_sex", user_sex);
                intent.putExtra("user_birthday", user_birthday);
                intent.putExtra("user_image", user_image);
                intent.putExtra("qian_ming", qianming);
                startActivity(intent);
                break;
            case R.id.rl_user_psd:
                intent = new Intent(SetActivity.this, SetPassWordActivity.class);
                // Tag "1" makes SetPassWordActivity just finish after a successful change instead
                // of opening MainActivity. The phone goes under user_name and is shown on that
                // screen.
                intent.putExtra("tag", "1");
                intent.putExtra("user_name", user_mobile);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                DialogUtil.showDefaulteMessageProgressDialog(SetActivity.this);
                mPresenter.logout();
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        // A non-empty photo URL is loaded as a circle crop. Otherwise the Glide request on the
        // view is cleared first, so an earlier load cannot later replace the default icon.
        if (!TextUtils.isEmpty(userInfo.getHeadPhoto())) {
            user_image = userInfo.getHeadPhoto();
            Glide.with(SetActivity.this)
                    .load(user_image)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(user_img);
        } else {
            user_image = null;
            Glide.with(SetActivity.this).clear(user_img);
            user_img.setBackground(getResources().getDrawable(R.mipmap.icon_man));
        }
        tv_phnone.setText((userInfo.getMobile()));

        // The name falls back from nickname to username to mobile. For example, an empty nickname
        // and username "abc" shows "abc", and both empty shows the mobile number.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            user_name.setText(userInfo.getNickName());
        } else {
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                user_name.setText(userInfo.getUsername());
            } else {
                user_name.setText(userInfo.getMobile());
            }
        }

        //判断是否绑定
        if (userInfo.getBindZfb() != null && userInfo.getBindZfb()) {
            tv_bind_zfb.setText(getResources().getString(R.string.zfb_binded));
        } else {
            tv_bind_zfb.setText(getResources().getString(R.string.bind_no));
        }
        // A null Boolean counts as unbound for both WeChat and Alipay.
        if (userInfo.getBindWx() == null || !userInfo.getBindWx()) {
            tv_bind_wx.setText(getResources().getString(R.string.bind_no));
        } else {
            // The WeChat row shows the same zfb_binded text as Alipay for its bound state.
            tv_bind_wx.setText(getResources().getString(R.string.zfb_binded));
        }
        tv_time.setText(userInfo.getCreateTime());

        // These are stored after the views are updated and are kept even when empty.
        user_nickName = userInfo.getNickName();
        user_birthday = userInfo.getBirthday();
        user_sex = userInfo.getGender();
        user_invite = userInfo.getParentInviteCode();
        user_mobile = userInfo.getMobiles();
        qianming = userInfo.getPersonalSignature();
    }

    @Override
    public void getUserInfoFail(String msg, int tag) {
        // Only closes the dialog. The views keep what they showed before and msg is not displayed.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void saveStepSuccess(String msg) {
        // A successful step save goes straight on to logout, whose result arrives in logoutSuccess
        // or logoutFail.
        mPresenter.logout();
    }

    @Override
    public void saveStepFail(String msg) {

    }

    @Override
    public void logoutSuccess(String msg) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        showToast("退出登录成功");
        // Emptying token and mobile marks the user as signed out locally. The logout event is
        // posted before the login screen starts so other subscribers can update first.
        XUtils.setSP("token", "");
        XUtils.setSP("mobile", "");
        EventBus.getDefault().post(new EventMessageObj.EventUpdateLogout(true));
        Intent intent = new Intent(SetActivity.this, LoginByPhoneActivity.class);
        intent.putExtra("updateMy", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public String getStep() {
        // Supplies today's step value from XUtils for the contract's step-saving flow.
        // getCreateTime supplies today's date the same way.
        return XUtils.getUserTodayStep();
    }

    @Override
    public String getCreateTime() {
        return XUtils.getDateToday();
    }

    @Override
    public void logoutFail(String msg) {
        // The local token stays as it was, so the user remains signed in on this device.
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }
}
