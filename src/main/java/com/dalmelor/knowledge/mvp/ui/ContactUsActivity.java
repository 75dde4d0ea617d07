/*
 * Screen where the user reads the service number fetched by the presenter and sends a name, a
 * phone number and a message. initData always asks for the QQ text, and asks for the profile only
 * when a token is stored; the profile's mobile number pre-fills an empty phone field. tv_send
 * hands off to the presenter, which reads the three fields back through getName, getPhone and
 * getOptions. Success shows the server message and closes the screen, while every failure callback
 * does nothing.
 */
package com.dalmelor.knowledge.mvp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelor.knowledge.R;
import com.dalmelor.knowledge.base.BaseMvpActivity;
import com.dalmelor.knowledge.bean.UserInfo;
import com.dalmelor.knowledge.mvp.contract.ContactUsContract;
import com.dalmelor.knowledge.mvp.presenter.ContactUsPresenter;
import com.dalmelor.knowledge.utils.XUtils;

/**
 * 联系我们: the service QQ number and a message to the guestbook. The presenter refuses empty
 * fields.
 */
public class ContactUsActivity extends BaseMvpActivity<ContactUsPresenter> implements ContactUsContract.View, View.OnClickListener {

    private TextView tv_qq;
    private EditText et_name, et_phone, et_content;

    @Override
    protected ContactUsPresenter createPresenter() {
        return new ContactUsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_qq = findViewById(R.id.tv_qq);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getQq();
        // Without a token the profile request is skipped, so the phone field stays blank unless
        // the user types a number.
        if (!TextUtils.isEmpty(XUtils.getToken())) {
            mPresenter.userInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                mPresenter.sendOptions();
                break;
        }
    }

    @Override
    public void getQqSuccess(String msg) {
        tv_qq.setText(msg);
    }

    /**
     * A failed lookup leaves tv_qq with its layout text.
     */
    @Override
    public void getQqFail(String msg, int errorCode) {

    }

    @Override
    public void getUserInfoSuccess(UserInfo user) {
        // A number the user already typed is not overwritten if the profile arrives later.
        if (TextUtils.isEmpty(getXString(et_phone))) {
            et_phone.setText(user.getMobiles());
        }
    }

    @Override
    public void getUserInfoFail(String msg, int errorCode) {

    }

    @Override
    public void sendOptionsSuccess(String msg) {
        // The message comes from the server; the activity closes right after, and the toast stays
        // on screen past it.
        showToast(msg);
        finish();
    }

    @Override
    public void sendOptionsFail(String msg, int errorCode) {

    }

    @Override
    public String getPhone() {
        return getXString(et_phone);
    }

    @Override
    public String getName() {
        return getXString(et_name);
    }

    @Override
    public String getOptions() {
        return getXString(et_content);
    }
}
