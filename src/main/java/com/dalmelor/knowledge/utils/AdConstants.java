/*
 * Holds ad-related settings as public mutable static strings that all start empty, so other code
 * must assign them before reading.
 */
package com.dalmelor.knowledge.utils;

public class AdConstants {
    public static String ad_with_drawal = "";
    public static String ad_reward = "";
    public static String ad_cha = "";
    public static String ad_sign = "";

    public static String ad_bei_open = "";
    public static String ad_bei_versionid = "";
    public static String ad_bei_plamter = "";
    public static String ad_bei_sdkid = "";
}
