package com.dalmelor.knowledge.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class MD5Utils {

    /**
     * Base64 of the UTF-8 bytes, on one line (NO_WRAP), so the result can go into a header.
     */
    public static String StringToBase64(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
