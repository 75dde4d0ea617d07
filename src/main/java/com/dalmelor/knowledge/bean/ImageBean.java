package com.dalmelor.knowledge.bean;

/**
 * Body of user/photoUploadss: the picture as Base64 and its file name.
 */
public class ImageBean {
    private String image;
    private String fileName;

    public void setImage(String image) {
        this.image = image;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
