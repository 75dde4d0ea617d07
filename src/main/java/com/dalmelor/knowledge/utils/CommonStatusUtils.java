/*
 * Static status helpers. They provide a time-window double-click guard that shares one timestamp
 * across all callers, string-to-number parsing that returns 0 on failure, and screen notch
 * detection that tries several vendor-specific system hooks through reflection. They also read
 * string values from the manifest meta-data. The notch and meta-data methods reach the system
 * through App.getInstance(), and any exception there is caught and turned into false or an empty
 * string.
 */
package com.dalmelor.knowledge.utils;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalmelor.knowledge.base.App;

import java.lang.reflect.Method;

public class CommonStatusUtils {
    /**
     * Window in milliseconds; two accepted calls closer together than this count as a double
     * click.
     */
    public static long doubleClickTime = 200L;
    /**
     * Time of the last call that was not treated as a double click, shared by every caller of
     * isDoubleClick.
     */
    public static long oTime = 0;

    public synchronized static boolean isDoubleClick() {
        long cTime = System.currentTimeMillis();
        // oTime moves only when a call is accepted, so the window is measured from the last
        // accepted click: calls at 1000, 1150 and 1300 ms return false, true, false. Math.abs also
        // flags calls where the clock has moved back by less than the window.
        if (Math.abs(cTime - oTime) < doubleClickTime) {
            return true;
        }
        oTime = cTime;
        return false;
    }

    public static boolean isNotch() {
        // The checks short-circuit and stop at the first one that returns true.
        return isNotch_VIVO() || isNotch_OPPO() || isNotch_HUAWEI() || isNotch_XIAOMI();
    }

    public static int str2Int(String s) {
        try {
            // Null, empty, non-numeric or out-of-range text all give 0, which callers can't tell
            // apart from a real zero.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long str2Long(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isNotch_VIVO() {
        boolean result = false;
        // Any failure, such as the class or method not existing on this device, is caught and
        // leaves the result false.
        try {
            ClassLoader classLoader = App.getInstance().getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");//加载这个类
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);//获取这个方法
            //vivo刘海屏
            int VIVO_NOTCH = 0x00000020;//是否有刘海
            result = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {

        }
        return result;
    }

    private static boolean isNotch_OPPO() {
        boolean result = false;
        try {
            result = App.getInstance().getPackageManager().hasSystemFeature(
                    "com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }
        return result;
    }

    public static boolean isNotch_HUAWEI() {
        boolean result = false;
        try {
            ClassLoader classLoader = App.getInstance().getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");//加载这个类
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");//获取这个方法
            result = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }
        return result;
    }

    public static boolean isNotch_XIAOMI() {
        boolean result = false;

        try {
            ClassLoader classLoader = App.getInstance().getClassLoader();
            @SuppressLint("PrivateApi")
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            // The property is read with a default of 0, and only an exact value of 1 counts as a
            // notch.
            int hasNotch = (int) getInt.invoke(null, params);
            if (hasNotch == 1)
                result = true;
        } catch (Throwable e) {
        }

        return result;
    }

    public static boolean isJsonStr(final String str) {
        return true;
    }

    /**
     * 获取清单文件中配置的Meta-Data中的信息，取不到时返回空字符串
     */
    public static String getAppMetaDataInfo(String metaKeyName) {
        try {
            ApplicationInfo appInfo =
                    App.getInstance().getPackageManager().getApplicationInfo(App.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // When the manifest has no meta-data the bundle is null and the exception is caught; a
            // missing key gives null, which fails the emptiness check. Both cases return the empty
            // string.
            String msg = appInfo.metaData.getString(metaKeyName);

            if (!TextUtils.isEmpty(msg)) {
                // Double quotes are stripped from the stored value before it is returned.
                return msg.replace("\"", "");
            }
        } catch (Exception e) {
        }
        return "";
    }
}
