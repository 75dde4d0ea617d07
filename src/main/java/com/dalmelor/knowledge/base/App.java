package com.dalmelor.knowledge.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.dalmelor.knowledge.config.GlobalConfig;
import com.dalmelor.knowledge.utils.StepCounter;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class App extends Application {

    private static App sInstance;

    /**
     * Set up by the login screens at the first consent and by the splash screen afterwards.
     */
    public static IWXAPI api;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        GlobalConfig.setAppContext(this);
        Utils.init(this);
        StepCounter.start(this);
    }
}
