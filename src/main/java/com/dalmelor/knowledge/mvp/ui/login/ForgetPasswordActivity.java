/*
 * Runs a password-reset screen: four text fields each drive a flag, and the flags together switch
 * the send button between two background images. The presenter reads the entered values through
 * getPhone, getCode, getPwd and getPwdAgain. Tapping the code button with a mobile number in the
 * first field starts a 60-second countdown and asks the presenter to send a code. Tapping send
 * opens a progress dialog and asks the presenter to reset the password. The presenter's callbacks
 * close that dialog and show toasts, and success also closes the screen.
 */
package com.dalmelor.knowledge.mvp.ui.login;

import android.graphics.Color;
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

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.mvp.contract.ForgetPasswordContract;
import com.dalmelor.knowledge.mvp.presenter.ForgetPasswordPresenter;
import com.dalmelor.knowledge.utils.DialogUtil;
import com.dalmelor.knowledge.utils.ValidationUtils;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordPresenter> implements ForgetPasswordContract.View, View.OnClickListener {
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.get_code)
    TextView get_code;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_new_pwd_again)
    EditText et_new_pwd_again;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * Each flag is true while its field is non-empty, and only all four true selects the
     * highlighted send background; is_et_code follows et_phone, the field that getCode reads.
     */
    private boolean is_et_name = false;
    private boolean is_et_code = false;
    private boolean is_et_pwd = false;
    private boolean is_et_pwd_again = false;
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initActionBar();
        // Each watcher updates only its own flag and then re-checks all four, so the background
        // follows every field. For example, clearing et_new_pwd after all four were filled turns
        // it back to send_btn. The flags change only the image; the send click handler below does
        // not check them.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    is_et_name = false;
                } else {
                    is_et_name = true;
                }
                if (is_et_name && is_et_code && is_et_pwd && is_et_pwd_again) {
                    tv_send.setBackgroundResource(R.mipmap.send_btn_click);
                } else {
                    tv_send.setBackgroundResource(R.mipmap.send_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This watcher sets is_et_code, not a phone flag, because et_phone holds the verification
        // code, as getCode shows.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    is_et_code = false;
                } else {
                    is_et_code = true;
                }
                if (is_et_name && is_et_code && is_et_pwd && is_et_pwd_again) {
                    tv_send.setBackgroundResource(R.mipmap.send_btn_click);
                } else {
                    tv_send.setBackgroundResource(R.mipmap.send_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    is_et_pwd = false;
                } else {
                    is_et_pwd = true;
                }
                if (is_et_name && is_et_code && is_et_pwd && is_et_pwd_again) {
                    tv_send.setBackgroundResource(R.mipmap.send_btn_click);
                } else {
                    tv_send.setBackgroundResource(R.mipmap.send_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_new_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    is_et_pwd_again = false;
                } else {
                    is_et_pwd_again = true;
                }
                if (is_et_name && is_et_code && is_et_pwd && is_et_pwd_again) {
                    tv_send.setBackgroundResource(R.mipmap.send_btn_click);
                } else {
                    tv_send.setBackgroundResource(R.mipmap.send_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // onClick's switch has no cases. RxView.clicks below installs its own click listener on
        // get_code when subscribed, replacing this one.
        get_code.setOnClickListener(this);
        // throttleFirst passes the first click and drops any further clicks within two seconds, so
        // a double tap sends one request.
        RxView.clicks(tv_send)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The dialog opened here is closed by getError, setSuccess or setFail,
                    // whichever the presenter calls.
                    DialogUtil.showDefaulteMessageProgressDialog(this);
                    mPresenter.setForgetPwd();
                }, throwable -> {

                });
        RxView.clicks(get_code)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A code is requested only when the first field is non-empty and passes
                    // ValidationUtils.isMobile; any other tap is ignored without feedback. The
                    // countdown starts before the request, so the button locks at once.
                    if (!TextUtils.isEmpty(et_name.getText().toString()) && ValidationUtils.isMobile(et_name.getText().toString())){
                        showTime();
                        mPresenter.getCodeForgetPwd();
                    }
                }, throwable -> {

                });
    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    /**
     * These getters are the presenter's only way to read the form; getPhone reads et_name and
     * getCode reads et_phone.
     */
    @Override
    public String getPhone() {
        return getXString(et_name);
    }

    @Override
    public String getCode() {
        return getXString(et_phone);
    }

    @Override
    public String getPwd() {
        return getXString(et_new_pwd);
    }

    @Override
    public String getPwdAgain() {
        return getXString(et_new_pwd_again);
    }

    @Override
    public void showLoading(String title, boolean cancleable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLogoutView() {

    }

    /**
     * getError also runs for a failed code request, when no progress dialog may be open, and
     * always shows the timeout message.
     */
    @Override
    public void getError() {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        showToast(getResources().getString(R.string.http_error_time_out));
    }

    @Override
    public void sendCodeSuccess(String isSuccess) {
        showToast(getResources().getString(R.string.get_code_success));
    }

    @Override
    public void sendCodeFail(String isSuccess) {

    }

    /**
     * The toast is shown before finish(), so it stays visible after the screen closes.
     */
    @Override
    public void setSuccess(String isSuccess) {
        showToast(getResources().getString(R.string.update_pwd_success));
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
        finish();
    }

    @Override
    public void setFail(String isSuccess) {
        DialogUtil.dismissProgressDialog(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Makes the status spacer transparent, shows a back arrow that closes the screen, and sets the
     * title text.
     */
    private void initActionBar() {
        findViewById(R.id.mergerStatus).setBackgroundColor(Color.parseColor("#00000000"));
        ImageView iv_title_left = findViewById(R.id.iv_title_left);
        iv_title_left.setImageResource(R.drawable.ic_back);
        tv_title_center.setText(getResources().getString(R.string.forget_pwd));
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // 60-second countdown on the send-code button
    private void showTime() {
        // Counts down 60000 ms in 1000 ms ticks. Each tick shows whole seconds by integer
        // division, so 59400 ms left displays "59秒". onFinish restores the label and makes the
        // button clickable again.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks matter because unbind sets get_code to null while the timer can
                // still fire.
                if (get_code != null) {
                    get_code.setClickable(false);

                    get_code.setText(millisUntilFinished / 1000 + "秒");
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
        if (timer != null) {
            timer.cancel();
        }
    }
}
