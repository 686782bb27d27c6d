/*
 * Keeps a base time and a running flag. A main-thread Handler reposts mTickRunnable, and each tick
 * updates the text, calls the listener and schedules the next tick. stop and onDetachedFromWindow
 * remove the pending post, and attaching clears any pending post before ticking, so chains do not
 * pile up.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Count-up timer text like android.widget.Chronometer. The base is a SystemClock.elapsedRealtime()
 * value. While started it shows the time since the base as HH:mm:ss and calls the tick listener on
 * the UI thread once on start and then each time a whole second has passed; a listener may set its
 * own text.
 */
public class MyChronometer extends TextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * An elapsedRealtime value, so the count keeps going through deep sleep.
     */
    private long mBase;
    private boolean mRunning;
    private OnChronometerTickListener mOnChronometerTickListener;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag check means a post that outlives a stop does no work.
            if (mRunning) {
                tick();
            }
        }
    };

    public MyChronometer(Context context) {
        this(context, null);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    public long getBase() {
        return mBase;
    }

    public void setBase(long base) {
        mBase = base;
        // Only the text is redrawn; while running, the tick already scheduled keeps the timing
        // worked out from the old base.
        updateText(SystemClock.elapsedRealtime());
    }

    public void start() {
        // A second start while running is ignored, so no second tick chain begins.
        if (!mRunning) {
            mRunning = true;
            tick();
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTickRunnable);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops posting; it resumes on the next attach if still started.
        mHandler.removeCallbacks(mTickRunnable);
    }

    private void tick() {
        long now = SystemClock.elapsedRealtime();
        updateText(now);
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
        // The next tick falls when the elapsed time reaches the next whole second.
        long elapsed = now - mBase;
        // The double modulo keeps the remainder non-negative when the base lies in the future:
        // elapsed 3400 gives a delay of 600, and elapsed -300 gives a remainder of 700 and so a
        // delay of 300, landing exactly on 0.
        long delay = 1000 - (elapsed % 1000 + 1000) % 1000;
        mHandler.postDelayed(mTickRunnable, delay);
    }

    private void updateText(long now) {
        // A negative elapsed time shows 00:00:00, and hours are not wrapped, so 100 hours shows as
        // 100:00:00.
        long seconds = Math.max(0, (now - mBase) / 1000);
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public interface OnChronometerTickListener {
        void onChronometerTick(MyChronometer chronometer);
    }
}
