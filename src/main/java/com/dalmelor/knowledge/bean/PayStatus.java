package com.dalmelor.knowledge.bean;

/**
 * A pay switch: id "1" all payments, "2" Alipay, "3" WeChat Pay; status "0" is off.
 */
public class PayStatus {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
