/*
 * Holds the look and text of a prompt in five mutable fields. The constructor fills all of them,
 * and each field has its own getter and setter. Nothing else is computed or checked.
 */
package com.dalmelor.knowledge.http.exception;

/**
 * 网络请求的提示框以及提示信息
 */
public class SnackbarException extends Exception {
    private int bgColorId;

    private int imgId;
    private int imgWidth;
    private int imgHeight;

    private String msg;

    /**
     * The implicit super() leaves Exception's own message null, so callers have to read the text
     * through getMsg rather than getMessage.
     */
    public SnackbarException(int bgColorId, int imgId, int imgWidth, int imgHeight, String msg) {
        this.bgColorId = bgColorId;
        this.imgId = imgId;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.msg = msg;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public void setBgColorId(int bgColorId) {
        this.bgColorId = bgColorId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
