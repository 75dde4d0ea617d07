/*
 * Write-only request body. Gson, as set up in CustomerGsonConverterFactory, leaves out of the JSON
 * any of the four fields that stays unset (null).
 */
package com.dalmelor.knowledge.bean;

/**
 * Body of guestbook/save.
 */
public class SendOptionsBean {
    private String channel;
    private String content;
    private String name;
    private String phoneNumber;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
