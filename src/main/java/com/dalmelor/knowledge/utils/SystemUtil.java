/*
 * Returns the device brand, OS release string and model straight from android.os.Build, with no
 * caching or formatting.
 */
package com.dalmelor.knowledge.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
