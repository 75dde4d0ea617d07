/*
 * Static Android helpers that each take a Context. They convert between dp and px using the
 * display density, read the pixel size of the default display, check a permission for the caller
 * or this app, and open this app's system settings page.
 */
package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
    /**
     * dp转换成px
     *
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the density can't be read, for example with a null context, the input is returned
            // unscaled and truncated, as if the density were 1.
            return (int) dpValue;
        }
        // Adding 0.5 before the int cast rounds positive results instead of truncating them: at
        // density 2.75, 10dp gives 27.5 + 0.5, which casts to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param context context
     * @param pxValue pxValue
     * @return int
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // This is the same rounding as dp2px, run in reverse: 28px at density 2.75 gives 10.18 +
        // 0.5, which casts to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取手机宽度
     *
     * @param context context
     * @return int
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // Without a WindowManager the new DisplayMetrics keeps its zero fields, so the method
        // returns 0 rather than throwing.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        }
        return localDisplayMetrics.widthPixels;
    }

    /**
     * 获取手机的高度
     *
     * @param context context
     * @return int
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // As in the width method, a missing WindowManager leaves the result at 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        }
        return localDisplayMetrics.heightPixels;
    }

    /**
     * @param context    上下文
     * @param permission 权限名字
     * @return 是否有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission counts the permission as granted if either the calling
        // process of an IPC or this app holds it.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 进入应用设置界面
     *
     * @param context context
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-Activity context such as
        // the application context, which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
