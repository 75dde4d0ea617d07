/*
 * Read-only profile answer that Gson fills by reflection. With no setters and no constructor
 * logic, each field holds whatever the JSON carried, or null when the key is absent.
 */
package com.dalmelor.knowledge.bean;

/**
 * Answer of user/userInfo. mobile is the number as shown, mobiles the full number; bindWx and
 * bindZfb may be null; isMember is "true" for a member.
 */
public class UserInfo {
    private String id;
    /**
     * Use mobiles rather than mobile when the whole number has to be passed on, since mobile holds
     * only the display form.
     */
    private String mobile;
    private String mobiles;
    private String nickName;
    private String username;
    private String headPhoto;
    private String gender;
    private String birthday;
    private String personalSignature;
    private String parentInviteCode;
    /**
     * Boolean objects rather than primitives, so a missing binding stays null; unboxing it, as in
     * if (getBindWx()), then throws NullPointerException.
     */
    private Boolean bindWx;
    private Boolean bindZfb;
    /**
     * Kept as the server's string; nothing here parses it into a date.
     */
    private String createTime;
    /**
     * A string, not a boolean: test with "true".equals(getIsMember()), which also treats null as
     * not a member.
     */
    private String isMember;
    private String memberText;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobiles() {
        return mobiles;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public String getParentInviteCode() {
        return parentInviteCode;
    }

    public Boolean getBindWx() {
        return bindWx;
    }

    public Boolean getBindZfb() {
        return bindZfb;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getMemberText() {
        return memberText;
    }
}
