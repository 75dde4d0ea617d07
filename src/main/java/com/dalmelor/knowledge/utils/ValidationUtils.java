/*
 * Accepts a string of exactly eleven digits starting with 1; null or empty gives false.
 */
package com.dalmelor.knowledge.utils;

import android.text.TextUtils;

public class ValidationUtils {

    /**
     * 手机号: 11 digits starting with 1.
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1\\d{10}");
    }
}
