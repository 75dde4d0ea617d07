/*
 * Reports whether a package is installed by asking the PackageManager for its info. It also
 * exposes three fixed package-name strings as public static fields for callers to pass in.
 */
package com.dalmelor.knowledge.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApp {
    public static String jingdong = "com.jingdong.app.mall";
    public static String pinduoduo = "com.xunmeng.pinduoduo";
    public static String taobao = "com.taobao.taobao";

    private Context context;

    /**
     * 检测程序是否安装
     *
     * @param pkgName 程序包名
     * @return true为安装，false为未安装
     */
    public static boolean checkHasInstalledApp(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        // Every lookup failure, whether a missing package or a runtime error from the package
        // manager, is read as not installed.
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (RuntimeException e) {
            installed = false;
        }
        return installed;
    }

}
