/* Replacement for com.luck.picture.lib 2.2 (not served in the form the app calls), written from the app's calls: one picked or shown picture. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String pictureType;
    private String imgUrl;

    public LocalMedia() {
    }

    /** A picked file: no compression is done, so the file itself stands as the compressed one. */
    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.compressPath = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public LocalMedia setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }
}
