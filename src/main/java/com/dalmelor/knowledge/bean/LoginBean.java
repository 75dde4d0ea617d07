package com.dalmelor.knowledge.bean;

/**
 * Answer of the three logins: the session token the app stores under "token".
 */
public class LoginBean {
    private String token;

    public String getToken() {
        return token;
    }
}
