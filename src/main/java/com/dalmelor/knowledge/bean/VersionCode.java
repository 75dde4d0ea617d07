package com.dalmelor.knowledge.bean;

/**
 * The app's version and market as handed to the web page (nativeVersion).
 */
public class VersionCode {
    private String versionCode;
    private String appMarket;

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setAppMarket(String appMarket) {
        this.appMarket = appMarket;
    }
}
