package com.selmerex.motion.bluetooth.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 功能:手机震动
 */
public class VibratorUtil {
    /**
     * @param context
     * Activity
     * @param milliseconds
     * 震动的时长，单位是毫秒
     */
    public static void Vibrate(final Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * @param context
     * @param pattern
     * 自定义震动模式 数组中数字的含义依次是[静止时长，震动时长，静止时长，震动时长。。。]时长的单位是毫秒
     * @param isRepeat
     * 是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
    public static void Vibrate(final Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of 1 loops from pattern[1], so the leading pause plays only once; -1
        // plays the pattern once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
