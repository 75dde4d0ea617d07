// Stand-in for the carrier one-click login SDK (not served by any registry): the result JSON.
package com.mobile.auth.gatewayauth.model;

import com.google.gson.Gson;

/**
 * The JSON handed to TokenResultListener: {"code", "msg", "token"}. "600000" means a token was
 * issued.
 */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        return new Gson().fromJson(json, TokenRet.class);
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
