/*
 * Shows short messages through one Toast created in init, which has to run before any show call;
 * each call replaces that Toast's text.
 */
package com.selmerex.motion.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    public static void init(Context context) {
        mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
    }

    public static void show(String msg) {
        mToast.setText(msg);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    /**
     * Gravity is not reset here, so after show(String) has centered the Toast, it stays centered.
     */
    public static void showBotton(String msg) {
        mToast.setText(msg);
        mToast.show();
    }

    public static void show(int resId) {
        mToast.setText(resId);
        mToast.show();
    }

}
