package com.brivotix.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache (internal and external cache directories, where the image cache lives): its size and clearing.
 */
public class DataCleanManager {

    /** The cache size as text, e.g. "0KB", "356.5KB", "1.2MB". */
    public String getTotalCacheSize(Context context) {
        double size = (size(context.getCacheDir()) + size(context.getExternalCacheDir())) / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return BigDecimal.valueOf(size).setScale(size < 1 ? 0 : 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }

    public void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private long size(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) return file != null && file.isFile() ? file.length() : 0;
        long size = 0;
        for (File child : children) size += size(child);
        return size;
    }

    /** Deletes what the directory holds, keeping the directory itself. */
    private void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
