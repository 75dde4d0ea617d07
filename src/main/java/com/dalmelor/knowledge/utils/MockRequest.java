package com.dalmelor.knowledge.utils;

public class MockRequest {

    /**
     * Looks up nothing and returns null. The number behind a one-click-login token is found by
     * the server, when the token is sent with loginByPhone.
     */
    public static String getPhoneNumber(String token) {
        return null;
    }
}
