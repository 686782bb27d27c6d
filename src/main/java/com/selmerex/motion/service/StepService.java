/*
 * Picks one step sensor in onCreate and listens to it until onDestroy, keeping a running stepCount
 * and a moving flag that both feed report. Sensor events set moving and report at once; the
 * checkStill runnable, posted on the main looper every two seconds, clears moving and reports once
 * steps have stopped. Callers bind, take the service from StepBinder and register an
 * UpdateUiCallBack to receive reports.
 */
package com.selmerex.motion.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts steps with the phone's step counter (or its step detector when there is no counter)
 * while bound, and reports them to the registered callback: each step reports the running total
 * and isMoving=true; a check every few seconds reports isMoving=false once steps have stopped.
 */
public class StepService extends Service implements SensorEventListener {
    /** No step for this long means the user stopped. */
    private static final long STILL_AFTER_MS = 5000;
    private static final long CHECK_EVERY_MS = 2000;

    private final StepBinder binder = new StepBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    private int sensorType;
    private UpdateUiCallBack callBack;
    /**
     * -1 means no step-counter reading has arrived yet.
     */
    private float firstCount = -1;
    private int stepCount;
    private boolean moving;
    private long lastStepTime;

    private final Runnable checkStill = new Runnable() {
        @Override
        public void run() {
            // Example: last step at 10000 ms; checks at 12000 and 14000 see gaps under 5000, the
            // one at 16000 sees 6000 and reports stopped, so the stop shows 5 to 7 s after the
            // last step.
            if (moving && SystemClock.elapsedRealtime() - lastStepTime >= STILL_AFTER_MS) {
                moving = false;
                report();
            }
            // Reposts itself on every run, so the check keeps going until onDestroy removes it.
            handler.postDelayed(this, CHECK_EVERY_MS);
        }
    };

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        // With neither sensor present nothing is registered, sensorType stays 0, moving never
        // turns true and no report is ever made.
        if (sensor != null) {
            sensorType = sensor.getType();
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        handler.postDelayed(checkStill, CHECK_EVERY_MS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(UpdateUiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorType == Sensor.TYPE_STEP_COUNTER) {
            // The counter gives the total since the phone booted; the first value is the base.
            if (firstCount < 0) {
                firstCount = event.values[0];
                return;
            }
            // Example: base 12000 and a reading of 12035 give stepCount 35; the reading that set
            // the base is not itself reported.
            stepCount = (int) (event.values[0] - firstCount);
        } else {
            // The detector fires once per step, so the service keeps its own count.
            stepCount++;
        }
        lastStepTime = SystemClock.elapsedRealtime();
        moving = true;
        report();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void report() {
        if (callBack != null) {
            callBack.updateUi(stepCount, moving);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkStill);
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
