/*
 * Reads typed ad settings from one private preferences file through a lazily created, process-wide
 * instance. The instance gets its context from App.getInstance(). Callers pass the value to return
 * when a key is absent.
 */
package com.dalmelor.knowledge.mvp.AdHelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmelor.knowledge.base.App;

/**
 * Ad settings kept in the "ad_setting" SharedPreferences; an absent key gives the caller's default.
 */
public class AdSettingHelper {

    private static AdSettingHelper sInstance;

    private final SharedPreferences mPreferences;

    private AdSettingHelper(Context context) {
        mPreferences = context.getSharedPreferences("ad_setting", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first callers on different threads cannot each build an instance,
     * which would open the file twice.
     */
    public static synchronized AdSettingHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdSettingHelper(App.getInstance());
        }
        return sInstance;
    }

    public boolean getBooleanFromSetting(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getIntFromSetting(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
