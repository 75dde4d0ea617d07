// Stand-in for the AMap SDK (the privacy calls are missing from every served build): privacy consent.
package com.amap.api.maps;

import android.content.Context;

/**
 * The stand-in map loads nothing, so the privacy consent it is told about changes nothing.
 */
public class MapsInitializer {
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }
}
