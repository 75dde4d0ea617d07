package com.dalmelor.knowledge.bean;

/**
 * Answer of sportmembermeal/appZfbPayMember: the signed Alipay order string and the order number.
 */
public class ZfbBean {
    private String body;
    private String orderNo;

    public String getBody() {
        return body;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
