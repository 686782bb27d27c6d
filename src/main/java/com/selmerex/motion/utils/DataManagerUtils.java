/*
 * Measures and deletes files for cache cleanup: getFolderSize walks a folder tree adding file
 * lengths, getFormatSize turns that byte count into a short label, and the clean methods empty a
 * folder through the recursive deleteContents.
 */
package com.selmerex.motion.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cache size and cleaning for the Mine tab.
 */
public class DataManagerUtils {

    /**
     * Total bytes of the files under file; a missing folder counts 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles also returns null for a plain file or an unreadable folder, so those count as
        // 0.
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    /**
     * Bytes as text: B below 1 KB, else KB, MB or GB with two decimals.
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            // The cast truncates, so 1023.9 shows as 1023B.
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024;
        int unit = 0;
        // Example: 5242880 bytes gives 5120 KB, one more division gives 5.00MB; the units stop at
        // GB, so 2 TB shows as 2048.00GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Deletes everything in the app's internal cache folder.
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * Deletes everything in the folder at dirPath.
     */
    public static void cleanCustomCache(String dirPath) {
        deleteContents(new File(dirPath));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a non-empty folder; delete
            // results are ignored and the top folder itself is kept.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
