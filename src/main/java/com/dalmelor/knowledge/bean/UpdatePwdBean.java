/*
 * Request body for resetting a password with an SMS code. It has only setters, and the default
 * Gson leaves out any field that stays null.
 */
package com.dalmelor.knowledge.bean;

/**
 * Body of user/forgetPassword, sent in plain text.
 */
public class UpdatePwdBean {
    private String mobile;
    private String smsCode;
    private String password;
    /**
     * Holds the second entry as typed; nothing here checks it against password.
     */
    private String confirmPassword;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
