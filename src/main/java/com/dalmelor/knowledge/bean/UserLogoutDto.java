package com.dalmelor.knowledge.bean;

/**
 * Body of user/userLogAccount. type is "1", "2" or "3"; reason is only filled for "3".
 */
public class UserLogoutDto {
    private String reason;
    private String smsCode;
    private String type;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
