package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmelor.knowledge.base.App;

/**
 * App-wide string settings in one SharedPreferences file. Every getter gives "" for a missing key,
 * and setSP with a null value removes the key.
 */
public class XUtils {
    private static final String SP_NAME = "knowledge_sp";

    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setSP(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private static String getSP(String key) {
        return sp().getString(key, "");
    }

    public static String getToken() {
        return getSP("token");
    }

    public static String getMobie() {
        return getSP("mobile");
    }

    public static String getUserId() {
        return getSP("user_id");
    }

    public static String getLogin() {
        return getSP("sp_login");
    }

    public static String getUserTodayStep() {
        return getSP("user_today_step");
    }

    /** The date of the step counter's last reading and that day's base total (StepCounter). */
    public static String getStepDate() {
        return getSP("step_date");
    }

    public static String getStepBase() {
        return getSP("step_base");
    }

    public static String getX5() {
        return getSP("x5");
    }

    public static String getBeiYongNew() {
        return getSP("bei_yong_new");
    }

    public static String getSignInNew() {
        return getSP("sign_in_new");
    }

    /**
     * The reward-ad rotation index, which MainActivity saves under "show_sign".
     */
    public static String getRewardId() {
        return getSP("show_sign");
    }

    public static String getDateToday() {
        return getSP("date_today");
    }
}
