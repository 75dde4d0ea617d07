/*
 * Update-check answer that bundles the newest version, its download URL, its notes and a force
 * flag.
 */
package com.dalmelor.knowledge.bean;

/**
 * Answer of appsportversion/getNewAppVersion. versionNum holds digits and dots only.
 */
public class AppVersion {
    /**
     * Kept as a String so that a version such as 1.2.10 keeps its dots.
     */
    private String versionNum;
    private String versionUrl;
    private String updateContent;
    private String isForceUpdate;

    public String getVersionNum() {
        return versionNum;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }
}
