/*
 * Lets the user set a new password after confirming an SMS code. The tag and phone arrive as
 * intent extras, and the phone is shown on screen. Tapping the code button starts a 60-second
 * countdown and asks the presenter to send a code. The confirm button checks that both password
 * fields are filled and equal, then calls updatePwd, and the presenter can read the entries
 * through the getters. On success, tag "1" just closes the screen; any other tag opens
 * MainActivity and closes the code-login screen.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.mvp.contract.SetPassWordContract;
import com.dalmelor.knowledge.mvp.presenter.SetPasswordPresenter;
import com.dalmelor.knowledge.mvp.ui.login.LoginByCodeActivity;

import java.util.concurrent.TimeUnit;

/**
 * 设置密码
 */
public class SetPassWordActivity extends BaseMvpActivity<SetPasswordPresenter> implements SetPassWordContract.View, View.OnClickListener {

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.tv_sure_update)
    TextView tv_sure_update;
    @BindView(R.id.phone_num_sms_login)
    TextView phone_num_sms_login;
    @BindView(R.id.set_pwd_show)
    TextView set_pwd_show;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.ed_pwd)
    EditText ed_pwd;
    @BindView(R.id.ed_pwd_again)
    EditText ed_pwd_again;
    @BindView(R.id.get_code)
    TextView get_code;

    private CountDownTimer timer;

    /**
     * Both values come from intent extras and are null when the caller did not supply them.
     * SetActivity sends tag "1".
     */
    private String phone, tag;

    @Override
    protected SetPasswordPresenter createPresenter() {
        return new SetPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initActionBar();
        tag = getIntent().getStringExtra("tag");
        phone = getIntent().getStringExtra("user_name");
        if (!TextUtils.isEmpty(phone)) {
            phone_num_sms_login.setText(phone);
        }

        //确定按钮
        RxView.clicks(tv_sure_update)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(s -> {
                    // Empty fields show the hint, and unequal ones show a toast. The
                    // 8-to-9-character range used by the watchers is not checked at this point.
                    if (TextUtils.isEmpty(getXString(ed_pwd)) || TextUtils.isEmpty(getXString(ed_pwd_again))) {
                        set_pwd_show.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!getXString(ed_pwd).equals(getXString(ed_pwd_again))) {
                        showToast(getResources().getString(R.string.sure_pwd_fit));
                        return;
                    }
                    set_pwd_show.setVisibility(View.GONE);
                    mPresenter.updatePwd();
                }, e -> {
                });

        //验证码
        RxView.clicks(get_code)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(s -> {
                    // The countdown starts before the request and does not depend on its result.
                    // getSmsFail only shows a toast.
                    showTime();
                    mPresenter.getCodeSetPwd();
                }, e -> {
                });

        ed_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint hides only for a length of 8 or 9. For example, "abcdefgh" hides it,
                // while 7 or 10 characters show it. Both fields share one hint view, so the field
                // edited last decides.
                if (!TextUtils.isEmpty(s) && s.length() > 7 && s.length() < 10) {
                    set_pwd_show.setVisibility(View.GONE);
                } else {
                    set_pwd_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 7 && s.length() < 10) {
                    set_pwd_show.setVisibility(View.GONE);
                } else {
                    set_pwd_show.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initActionBar() {
        // The back arrow is looked up directly because it has no bound field.
        ImageView iv_title_left = findViewById(R.id.iv_title_left);
        tv_title_center.setText(getResources().getString(R.string.login_login_pwd));
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showLoading(String title, boolean showCancle) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public String getPassword() {
        // Each getter reads the field's current text when it is called, not a value saved earlier.
        return getXString(ed_pwd);
    }

    @Override
    public String getPasswordAgain() {
        return getXString(ed_pwd_again);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCode() {
        return getXString(ed_code);
    }

    @Override
    public void updateSuccess(String msg) {
        showToast("密码设置成功");
        // The isEmpty check covers a null tag, which goes to MainActivity.
        if (!TextUtils.isEmpty(tag) && tag.equals("1")) {
            finish();
        } else {
            goToMainActivity();
        }
    }

    @Override
    public void updateFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getSmsSuccess(String msg) {
        showToast("验证码发送成功");
    }

    @Override
    public void getSmsFail(String msg) {
        showToast(msg);
    }

    private void showTime() {
        // Runs for 60000 ms and ticks every 1000 ms, with the label showing whole seconds left.
        // For example, 45000 ms left shows "45秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks skip updates once the bound field has been cleared.
                if (get_code != null) {
                    // Making the button unclickable prevents new code requests during the
                    // countdown. onFinish restores it and resets the label.
                    get_code.setClickable(false);
                    get_code.setText((millisUntilFinished / 1000) + "秒");
                }
            }

            @Override
            public void onFinish() {
                if (get_code != null) {
                    get_code.setText(getResources().getString(R.string.register_send_code));
                    get_code.setEnabled(true);
                    get_code.setClickable(true);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if no code was ever requested. Cancelling stops further ticks after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void goToMainActivity() {
        // MainActivity is started and this screen finished, so back does not return to the
        // password form.
        Intent intent = new Intent(SetPassWordActivity.this, MainActivity.class);
        startActivity(intent);
        LoginByCodeActivity.finishActivity();
        finish();
    }
}
