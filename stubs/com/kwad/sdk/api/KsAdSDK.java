// Stand-in for the Kuaishou ad SDK (not served by any registry): init hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {

    private static KsLoadManager sLoadManager;

    public static void init(Context context, SdkConfig config) {
        sLoadManager = new KsLoadManager();
    }

    /** Null until init has run. */
    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
