/*
 * Turns AMap GPS status codes into the run screen's three-state value, and wraps Log.d.
 */
package com.selmerex.motion.utils;

import android.util.Log;

import com.amap.api.location.AMapLocationQualityReport;

public class Utils {

    /**
     * Maps the AMap GPS status of a fix to what the run screen shows: 0 = weak signal (GPS is
     * held back by the battery-saving mode or lacks permission), 1 = GPS working,
     * 2 = GPS off or missing (ask the user to open it).
     */
    public static int getGPSStatus(int amapGpsStatus) {
        switch (amapGpsStatus) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                return 1;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                return 2;
            // Every other status, including codes not listed here, counts as weak signal.
            default:
                return 0;
        }
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
