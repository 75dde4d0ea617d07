/*
 * Runs the account-deletion screen. The user picks one of three reason rows, which sets `type` to
 * "1", "2" or "3"; only row 3 shows the free-text reason field. Requesting an SMS code goes
 * through a confirmation dialog, which starts a 60-second lock on the code button and asks the
 * presenter to send the code. The delete button opens a second dialog, whose sure callback asks
 * the presenter to delete the user. The presenter reads phone, code, reason and type back through
 * the getters. On success the stored token and mobile are cleared, a logout event is posted, and
 * the login screen replaces this one.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.config.EventMessageObj;
import com.dalmelor.knowledge.dialog.DestroyOneDialog;
import com.dalmelor.knowledge.dialog.DestroyTwoDialog;
import com.dalmelor.knowledge.mvp.contract.DestroyContract;
import com.dalmelor.knowledge.mvp.presenter.DestroyPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByPhoneActivity;
import com.dalmelor.knowledge.utils.XUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both dialogs' listener interfaces, so the dialogs call back into onContinueClick and
 * onSureClick on this activity.
 */
public class DestroyActivity extends BaseMvpActivity<DestroyPresenter> implements DestroyContract.View, View.OnClickListener, DestroyOneDialog.OnClickBottomListener, DestroyTwoDialog.OnClickBottomListener {


    /**
     * Holds the countdown that locks get_code; showTime assigns a fresh instance each time it
     * runs.
     */
    private CountDownTimer timer;
    private DestroyOneDialog destroyOneDialog;
    private DestroyTwoDialog destroyTwoDialog;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.img_other)
    ImageView img_other;
    @BindView(R.id.img_safe)
    ImageView img_safe;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.rl_other)
    RelativeLayout rl_other;
    @BindView(R.id.rl_safe)
    RelativeLayout rl_safe;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.get_code)
    TextView get_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_destroy)
    TextView tv_destroy;

    /**
     * Matches the selected reason row: "1" for rl_other, "2" for rl_safe, "3" for rl_more. It
     * starts at "1" to agree with the preselection made in initView.
     */
    private String type = "1";

    private String user_reason;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_destroy;
    }

    @Override
    protected DestroyPresenter createPresenter() {
        return new DestroyPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rl_other.setOnClickListener(this);
        rl_safe.setOnClickListener(this);
        rl_more.setOnClickListener(this);
        get_code.setOnClickListener(this);
        tv_destroy.setOnClickListener(this);
        ll_back.setOnClickListener(this);

        // Initial state is row 1 selected with the reason field hidden, matching the default
        // `type`.
        img_other.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
        img_safe.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
        img_more.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
        et_name.setVisibility(View.GONE);

        // The stored mobile is shown only when it is non-empty; otherwise tv_phone keeps its
        // layout text, and getPhone returns that text.
        if (!TextUtils.isEmpty(XUtils.getMobie())){
            tv_phone.setText(XUtils.getMobie());
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showLoading(String msg, boolean loading) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getError() {

    }

    /**
     * Called by DestroyOneDialog's continue button. The countdown starts before the request is
     * sent, so the button is locked at once whatever the request's outcome.
     */
    @Override
    public void onContinueClick() {
        if (destroyOneDialog != null && destroyOneDialog.isShowing()){
            destroyOneDialog.dismiss();
        }
        showTime();
        mPresenter.sendCode();
    }

    /**
     * Called when the user confirms deletion; the presenter collects its inputs through getPhone,
     * getSmsCode, getReason and getType.
     */
    @Override
    public void onSureClick() {
        if (destroyTwoDialog != null && destroyTwoDialog.isShowing()){
            destroyTwoDialog.dismiss();
        }

        mPresenter.destroyUser();

    }


    /**
     * Counts down 60000 ms in 1000 ms ticks. For example, with 42300 ms left, 42300 / 1000 = 42,
     * so the label shows 42 followed by the seconds suffix.
     */
    private void showTime() {
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The bound views are set to null by the binding's unbind, and the timer can still
                // tick after that, so each callback checks for null first.
                if (get_code != null) {
                    get_code.setClickable(false);
                    get_code.setText(millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (get_code != null) {
                    // Restores the original label and makes the button clickable again, so a new
                    // code can be requested.
                    get_code.setText(getResources().getString(R.string.register_send_code));
                    get_code.setEnabled(true);
                    get_code.setClickable(true);
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }



    @Override
    public void sendCodeSuccess(String message) {
        showToast("验证码发送成功");
    }

    @Override
    public void sendCodeFail(String message) {

    }

    /**
     * Clears the saved token and mobile so the app no longer counts as logged in. Listeners of the
     * logout event can then update. The login screen is opened with updateMy "1", and finish()
     * keeps Back from returning here.
     */
    @Override
    public void destroyUserSuccess(String message) {
        showToast("注销成功");
        XUtils.setSP("token","");
        XUtils.setSP("mobile","");


        EventBus.getDefault().post(new EventMessageObj.EventUpdateLogout(true));
        Intent intent = new Intent(DestroyActivity.this, LoginByPhoneActivity.class);
        intent.putExtra("updateMy", "1");
        startActivity(intent);
        finish();

    }

    @Override
    public void destroyUserFail(String message) {
        showToast(message);
    }

    @Override
    public String getPhone() {
        return tv_phone.getText().toString();
    }

    @Override
    public String getSmsCode() {
        return et_code.getText().toString();
    }

    /**
     * Returns "" for types 1 and 2, because selecting those rows clears et_name.
     */
    @Override
    public String getReason() {
        return et_name.getText().toString();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void onClick(View view) {
        // The three reason rows act as a radio group: each one marks its own icon selected, marks
        // the other two unselected, and sets `type`.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_other:
                img_other.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
                img_safe.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                img_more.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                et_name.setVisibility(View.GONE);
                type = "1";
                // Clears any reason typed under row 3, so hidden text is not sent with type "1" or
                // "2".
                et_name.setText("");
                break;
            case R.id.rl_safe:
                img_other.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                img_safe.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
                img_more.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                et_name.setVisibility(View.GONE);
                type = "2";
                et_name.setText("");
                break;
            case R.id.rl_more:
                img_other.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                img_safe.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_no));
                img_more.setBackground(this.getResources().getDrawable(R.mipmap.icon_choose_wx));
                et_name.setVisibility(View.VISIBLE);
                // Any reason text already typed is kept when returning to row 3.
                type = "3";

                break;
            // The code is not requested directly; a new confirmation dialog is built on each
            // click, and its continue button triggers onContinueClick.
            case R.id.get_code:
                destroyOneDialog = new DestroyOneDialog(this);
                destroyOneDialog.setOnClickBottomListener(this);
                destroyOneDialog.show();

                break;

            // Opens the final confirmation; its sure button leads to onSureClick and the delete
            // request.
            case R.id.tv_destroy:
                destroyTwoDialog = new DestroyTwoDialog(this);
                destroyTwoDialog.setOnClickBottomListener(this);
                destroyTwoDialog.show();


                break;

        }
    }
}
