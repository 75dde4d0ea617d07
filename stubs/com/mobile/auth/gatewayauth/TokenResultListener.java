// Stand-in for the carrier one-click login SDK (not served by any registry): the token callback.
package com.mobile.auth.gatewayauth;

/**
 * Receives the result of the environment check and of getLoginToken as a TokenRet JSON string.
 */
public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
