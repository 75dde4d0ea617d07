package com.dalmelor.knowledge.bean;

/**
 * Body of user/userLogin. Both values arrive already Base64-encoded twice by the presenter.
 */
public class LoginByUserNameBean {
    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
