/*
 * Measures, formats and empties the app's internal cache: sizes are summed recursively, formatted
 * as KB, MB or GB, and clearing deletes everything inside getCacheDir but not that directory.
 */
package com.pelvolix.hometeacher.tools;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小的计算和清除
 */
public class CacheDataManager {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or an unreadable folder, which then counts as 0
        // bytes.
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    public static String getFormatSize(double size) {
        if (size <= 0) {
            return "0 Byte";
        }
        double kb = size / 1024;
        double mb = kb / 1024;
        // Below 1 MB the size is shown in KB, e.g. 512 bytes gives 0.50 KB.
        if (mb < 1) {
            return String.format("%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format("%.2fMB", mb);
        }
        return String.format("%.2fGB", gb);
    }

    public static void cleanInternalCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // A subfolder is emptied first, as delete fails on a non-empty directory.
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }
}
