package com.dalmelor.knowledge.bean;

/**
 * A member plan. tag is set by the client: "1" for the chosen plan, "0" for the others.
 */
public class Member {
    private String id;
    private String content;
    private String openingDuration;
    private String originalPrice;
    private String discountPrice;
    private String tag;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getOpeningDuration() {
        return openingDuration;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
