/*
 * Request body for editing the profile. It has only setters, so it is built, serialised by Gson
 * and never read back on the client.
 */
package com.dalmelor.knowledge.bean;

/**
 * Body of user/updateUserInfo.
 */
public class UpdateUserInfo {
    private String nickName;
    /**
     * sex is a String here, while UserInfo calls the same property gender.
     */
    private String sex;
    private String birthday;
    private String personalSignature;
    private String headPhoto;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
