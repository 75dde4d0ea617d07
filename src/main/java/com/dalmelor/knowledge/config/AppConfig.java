package com.dalmelor.knowledge.config;

public class AppConfig {
    /**
     * The backend; the system property knowledge.server points it elsewhere.
     */
    public static final String SERVER_FORMAL_ADDRESS = System.getProperty("knowledge.server", "http://127.0.0.1:18080/");

    /**
     * The web pages, joined as base + "#/..." and base + "/#/...".
     */
    public static final String SERVER_ADDRESS_FORMAL_WEBVIEW = SERVER_FORMAL_ADDRESS + "h5";
}
