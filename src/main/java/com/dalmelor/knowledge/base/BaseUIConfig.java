package com.dalmelor.knowledge.base;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Style of the carrier's one-click authorisation page, picked by type.
 */
public class BaseUIConfig {

    protected final Activity mActivity;
    protected final PhoneNumberAuthHelper mAuthHelper;

    protected BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        return new BaseUIConfig(activity, authHelper);
    }

    /**
     * Type 0 keeps the SDK's own page as it is.
     */
    public void configAuthPage() {
    }
}
