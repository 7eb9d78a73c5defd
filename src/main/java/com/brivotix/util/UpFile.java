package com.brivotix.util;

/**
 * One file of a multipart upload: the part name and the file's path (see Utils.To_MultipartBody_list).
 */
public class UpFile {
    private final String key, path;

    public UpFile(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
