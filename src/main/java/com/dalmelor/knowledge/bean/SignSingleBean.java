package com.dalmelor.knowledge.bean;

/**
 * Answer of usersign/sign: the streak after signing, the gold it earned and the day signed.
 */
public class SignSingleBean {
    private String continueDays;
    private String gold;
    private String signDate;

    public String getContinueDays() {
        return continueDays;
    }

    public String getGold() {
        return gold;
    }

    public String getSignDate() {
        return signDate;
    }
}
