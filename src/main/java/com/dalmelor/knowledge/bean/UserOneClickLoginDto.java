package com.dalmelor.knowledge.bean;

/**
 * Body of user/userOneClickLogin: the token the one-click login SDK handed out.
 */
public class UserOneClickLoginDto {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
