/*
 * Stores boolean flags in the private "knowledge_sp" preferences file, the same file XUtils keeps
 * its strings in, so both share one set of keys.
 */
package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String SP_NAME = "knowledge_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but a following getBoolean already sees the new
        // value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
