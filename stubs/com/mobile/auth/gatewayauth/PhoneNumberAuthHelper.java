// Stand-in for the carrier one-click login SDK (not served by any registry): no carrier, no auth page.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * One-click login without a carrier. The environment is available only when the device knows its
 * own number (TelephonyManager.getLine1Number()). getLoginToken then answers code "600000" with the
 * token "oneclick:" + Base64(NO_WRAP) of that number, which the replacement server decodes. With no
 * number both calls answer code "600008". Results are posted to the main looper and go to the
 * listener set at that moment, so a listener cleared in the meantime receives nothing.
 */
public class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_NO_NUMBER = "600008";
    private static final String TOKEN_PREFIX = "oneclick:";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private Context context;
    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {
    }

    /**
     * One helper per process; each call replaces its context and listener.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /**
     * The stand-in needs no SDK secret.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * There is no auth page, so no loading indicator to hide.
     */
    public void hideLoginLoading() {
    }

    /**
     * Returns whether the device has its own number; when it has none, onTokenFailed follows.
     */
    public boolean checkEnvAvailable() {
        if (TextUtils.isEmpty(line1Number(context))) {
            post(false, result(CODE_NO_NUMBER, "no phone number on this device", null));
            return false;
        }
        return true;
    }

    public void getLoginToken(Context context, int timeoutMs) {
        String number = line1Number(context.getApplicationContext());
        if (TextUtils.isEmpty(number)) {
            post(false, result(CODE_NO_NUMBER, "no phone number on this device", null));
            return;
        }
        String token = TOKEN_PREFIX + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        post(true, result(CODE_SUCCESS, "token issued", token));
    }

    /**
     * There is no auth page to close.
     */
    public void quitLoginPage() {
    }

    private static String line1Number(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    private static String result(String code, String msg, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (token != null) {
            json.addProperty("token", token);
        }
        return json.toString();
    }

    private void post(boolean success, String json) {
        mainHandler.post(() -> {
            TokenResultListener current = listener;
            if (current == null) {
                return;
            }
            if (success) {
                current.onTokenSuccess(json);
            } else {
                current.onTokenFailed(json);
            }
        });
    }
}
