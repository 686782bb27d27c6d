/*
 * Static helpers that resolve strings, string arrays and colours against
 * MyApplication.getInstance(). Alongside them are a debug log line and a window-dimming helper
 * that needs a real Activity.
 */
package com.selmerex.motion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.selmerex.motion.MyApplication;

/**
 * Resource access through the application context, so it works from any thread and without an
 * Activity.
 */
public class UIUtils {

    /**
     * Every lookup goes through this, so all helpers need MyApplication.getInstance() to return a
     * live context; resources follow the application's configuration, not an Activity's.
     */
    private static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArr(int arrayId) {
        return getResources().getStringArray(arrayId);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    /**
     * Debug output.
     */
    public static void print(String msg) {
        Log.d("UIUtils", msg);
    }

    /**
     * Dims the activity's window (alpha below 1) while a popup shows; 1 restores it.
     */
    public static void setBackgroundAlpha(float alpha, Activity activity) {
        // The params are changed in place, and setAttributes is called again so the window applies
        // the new alpha.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
