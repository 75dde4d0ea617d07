package com.dalmelor.knowledge.bean;

/**
 * Answer of sportsharepoliteconfig/getSportSharePoliteConfig: the gold a share earns and status "1"
 * once it was claimed today.
 */
public class ShareStep {
    private String gold;
    private String status;

    public String getGold() {
        return gold;
    }

    public String getStatus() {
        return status;
    }
}
