/*
 * Keeps location updates running in a foreground service: onCreate posts the notification, then
 * builds and starts an AMapLocationClient with this service as its listener. Each fix passes
 * through onLocationChanged, which drops failures and forwards successes; onDestroy stops and
 * releases the client.
 */
package com.selmerex.motion.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selmerex.motion.utils.AMapSerivceUtils;

/**
 * Foreground service that runs the AMap location client (GPS only, a fix every 2 s) and hands
 * each good fix to the listener held by AMapSerivceUtils.
 */
public class AMapLocationService extends Service implements AMapLocationListener {
    private static final String TAG = "AMapLocationService";
    private static final String CHANNEL_ID = "location";
    private static final int NOTIFICATION_ID = 1;
    private static final long INTERVAL_MS = 2000;

    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService on O+, so it must go to the foreground at once.
        startForeground(NOTIFICATION_ID, buildNotification());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(INTERVAL_MS);
        option.setOnceLocation(false);
        // Created once per service instance in onCreate, so repeated start commands do not add
        // more clients.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service by itself if the process
        // is killed; location resumes only when it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null or failed results are only logged; nothing is forwarded, so the listener never sees
        // an error code.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Log.d(TAG, "no fix: " + (aMapLocation == null ? null : aMapLocation.getErrorInfo()));
            return;
        }
        // The listener is fetched on every fix, so one set or replaced after the service started
        // gets the later fixes, and with none set the fix is dropped.
        AMapSerivceUtils.onLocationListener listener = AMapSerivceUtils.getOnLocationListener();
        if (listener != null) {
            listener.getData(aMapLocation);
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // Channels exist only on Android O and later, and the channel must be created before a
        // builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(true)
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding: other components control this service only by starting and stopping it.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // The client is stopped before it is released, and both only if onCreate got as far as
            // creating it.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        stopForeground(true);
        super.onDestroy();
    }
}
