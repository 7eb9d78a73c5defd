/* Replacement for com.luck.picture.lib 2.2 (not served in the form the app calls), written from the app's calls: media kinds, as openGallery takes them and as a LocalMedia's picture type (a MIME type) maps to them. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** 1 image, 2 video, 3 audio. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) return 2;
        if (pictureType != null && pictureType.startsWith("audio")) return 3;
        return 1;
    }
}
