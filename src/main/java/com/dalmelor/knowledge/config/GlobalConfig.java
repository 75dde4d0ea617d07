/*
 * Holds one process-wide Context in a static field; getAppContext returns null until setAppContext
 * has run.
 */
package com.dalmelor.knowledge.config;

import android.content.Context;

public class GlobalConfig {
    private static Context sContext;
    public static void setAppContext(Context context){
        sContext=context;
    }
    public static Context getAppContext(){
        return sContext;
    }
}
