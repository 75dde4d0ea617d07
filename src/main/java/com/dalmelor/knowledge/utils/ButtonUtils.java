package com.dalmelor.knowledge.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long DIFF = 500;
    private static long lastClickTime = 0;

    /**
     * All callers share one timestamp. True when called again within DIFF ms of the last call;
     * every call moves the timestamp.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && time - lastClickTime < DIFF;
        lastClickTime = time;
        return fast;
    }
}
