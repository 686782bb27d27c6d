/*
 * Animated progress ring driven by a main-thread Handler. setProgressNum records the target,
 * duration and start time and posts mFrame. Each run of mFrame recomputes the progress from
 * elapsed uptime, redraws, and posts itself again 16 ms later until the duration is over. The last
 * run sets the final value and calls the listener once. cancle and detaching remove the pending
 * frame, so no listener call follows them.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selmerex.motion.R;

/**
 * Ring that fills clockwise from the top. setProgressNum fills it from 0 to the given progress
 * (100 = full ring) over the given time and then tells the finish listener; cancle stops the fill
 * and empties the ring without telling it.
 */
public class CircleBarView extends View {

    /**
     * Progress scale: onDraw maps this value to a full 360-degree sweep.
     */
    private static final float MAX_PROGRESS = 100f;
    /**
     * Delay between frames, roughly 60 per second.
     */
    private static final long FRAME_MS = 16;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;

    private OnFinishListener mOnFinishListener;
    private float mProgress;
    private float mTargetProgress;
    private long mStartTime;
    private int mDuration;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // Progress comes from the clock, not from a frame count, so late or dropped frames do
            // not stretch the fill.
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // With a duration of 0, an elapsed time of 0 already meets it, so the first frame
            // finishes and the division below never runs with 0.
            if (elapsed >= mDuration) {
                mProgress = mTargetProgress;
                invalidate();
                if (mOnFinishListener != null) {
                    mOnFinishListener.finished(true);
                }
            } else {
                // Linear in time: with target 80 and duration 2000 ms, a frame at 500 ms sets
                // progress 20.
                mProgress = mTargetProgress * elapsed / mDuration;
                invalidate();
                mHandler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = 4 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(mStrokeWidth);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.guide_sex_unselect));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.guide_bottom_color));
    }

    /**
     * Fills the ring from 0 to progress (of 100) in time ms, restarting any fill in progress.
     */
    public void setProgressNum(float progress, int time) {
        // Removing the pending frame first keeps two chains from running at once; the new fill
        // starts again from 0.
        mHandler.removeCallbacks(mFrame);
        // Values above 100 are capped, so the arc never sweeps more than one turn.
        mTargetProgress = Math.min(progress, MAX_PROGRESS);
        // Negative times become 0, which makes the first frame complete the fill at once.
        mDuration = Math.max(time, 0);
        mStartTime = SystemClock.uptimeMillis();
        mProgress = 0;
        invalidate();
        mHandler.post(mFrame);
    }

    /**
     * Stops the fill and empties the ring. The finish listener is not called.
     */
    public void cancle() {
        mHandler.removeCallbacks(mFrame);
        mProgress = 0;
        invalidate();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mOnFinishListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the frame chain so nothing keeps posting for a detached view; the finish listener
        // is then not called.
        mHandler.removeCallbacks(mFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke because a stroke is centred on its path; the inset
        // keeps the whole ring inside the square.
        float half = mStrokeWidth / 2;
        // The ring uses the largest square that fits in the padded area, centred on the longer
        // axis; a 200x100 padded area gives a 100 px square starting 50 px in from the left
        // padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mRect, mBgPaint);
        if (mProgress > 0) {
            // -90 degrees is twelve o'clock and a positive sweep runs clockwise; progress 25
            // sweeps 90 degrees, to three o'clock.
            canvas.drawArc(mRect, -90, 360 * mProgress / MAX_PROGRESS, false, mProgressPaint);
        }
    }

    public interface OnFinishListener {
        void finished(boolean isFinished);
    }
}
