/*
 * Logging helpers and a database export. d forwards to Log.d, and exportSDcardDB streams the file
 * named by GreenDaoUtils.DB_NAME into a motion folder on external storage, replacing any earlier
 * copy. The export throws IOException when the folder cannot be made or the copy fails.
 */
package com.selmerex.motion.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Copies the app database (the file GreenDaoUtils opens) to motion/ on the shared storage, so
     * it can be read off the device.
     */
    public static void exportSDcardDB(Context context) throws IOException {
        File source = context.getDatabasePath(GreenDaoUtils.DB_NAME);
        File dir = new File(Environment.getExternalStorageDirectory(), "motion");
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File target = new File(dir, GreenDaoUtils.DB_NAME);
        // try-with-resources closes both streams even when a read or write throws, and
        // FileOutputStream truncates an existing target before the copy.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        Log.d("LogUtils", "database exported to " + target.getAbsolutePath());
    }
}
