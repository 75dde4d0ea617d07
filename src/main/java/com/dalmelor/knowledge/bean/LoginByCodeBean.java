package com.dalmelor.knowledge.bean;

/**
 * Body of user/mobileSmsCodeLogin. Both values arrive already Base64-encoded twice by the presenter.
 */
public class LoginByCodeBean {
    private String mobile;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
