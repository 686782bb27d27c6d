/*
 * Starts and stops AMapLocationService and holds one static location listener for it. Each start
 * replaces the stored listener, and each stop clears it.
 */
package com.selmerex.motion.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.selmerex.motion.service.AMapLocationService;

public class AMapSerivceUtils {

    public static void startMapService(Context context, onLocationListener listener) {
        // From API 26, starting the service takes startForegroundService; older versions use plain
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AMapLocationService.class));
        } else {
            context.startService(new Intent(context, AMapLocationService.class));
        }
        // Only one listener exists at a time; a later start or setOnLocationListener call
        // overwrites it.
        onLocationListener = listener;
    }

    public static void stopMapService(Context context) {
        context.stopService(new Intent(context,AMapLocationService.class));
        onLocationListener = null;
    }

    private static onLocationListener onLocationListener;

    public static onLocationListener getOnLocationListener() {
        return onLocationListener;
    }

    public static void setOnLocationListener(AMapSerivceUtils.onLocationListener onLocationListener) {
        AMapSerivceUtils.onLocationListener = onLocationListener;
    }

    public interface onLocationListener {
        void getData(AMapLocation aMapLocation);
    }
}
