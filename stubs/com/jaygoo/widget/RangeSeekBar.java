package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Stand-in for RangeSeekBar (com.jaygoo.widget): a horizontal track with two thumbs that pick a
 * range between min and max, the thumbs at least minInterval apart, each labelled with its value.
 * The track runs from getPaddingLeft() + 12 dp to getWidth() - getPaddingRight() - 12 dp. A touch
 * grabs the nearer thumb (onStartTrackingTouch), dragging moves it and reports
 * onRangeChanged(..., true), lifting ends it (onStopTrackingTouch). setProgress reports
 * onRangeChanged(..., false). A disabled bar ignores touches.
 */
public class RangeSeekBar extends View {

    private static final float THUMB_RADIUS_DP = 12f;

    private float min = 0f;

    private float max = 100f;

    private float minInterval = 0f;

    private float leftValue = 0f;

    private float rightValue = 100f;

    private DecimalFormat indicatorFormat = new DecimalFormat("0");

    private OnRangeChangedListener listener;

    /** Thumb being dragged: true for the left one. */
    private boolean draggingLeft;

    private final float density;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Attributes from the layout XML go only to View, so the range, colours and other settings
        // keep their defaults in this stub, whereas RangeSeekBar reads its own XML attributes in
        // its constructor.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    /** Sets the range and minimum gap, and moves the thumbs inside it. */
    public void setRange(float min, float max, float minInterval) {
        // No values are checked in this stub, unlike RangeSeekBar, which throws
        // IllegalArgumentException when max is not greater than min; here such a range puts both
        // thumbs at the left end of the track.
        this.min = min;
        this.max = max;
        this.minInterval = minInterval;
        place(leftValue, rightValue);
    }

    /** Pattern (java.text.DecimalFormat) of the value labels above the thumbs. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
        invalidate();
    }

    /** Moves both thumbs, kept inside the range and minInterval apart, and reports the change. */
    public void setProgress(float left, float right) {
        place(left, right);
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void place(float left, float right) {
        leftValue = clamp(left, min, max - minInterval);
        rightValue = clamp(right, leftValue + minInterval, max);
        invalidate();
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    private float trackLeft() {
        return getPaddingLeft() + THUMB_RADIUS_DP * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - THUMB_RADIUS_DP * density;
    }

    private float xOf(float value) {
        float span = max - min;
        return trackLeft() + (span > 0 ? (value - min) / span : 0f) * (trackRight() - trackLeft());
    }

    private float valueAt(float x) {
        float width = trackRight() - trackLeft();
        return min + (width > 0 ? (x - trackLeft()) / width : 0f) * (max - min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(x - xOf(leftValue)) <= Math.abs(x - xOf(rightValue));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTo(x);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return true;
        }
    }

    private void dragTo(float x) {
        float value = valueAt(x);
        float oldLeft = leftValue;
        float oldRight = rightValue;
        if (draggingLeft) {
            leftValue = clamp(value, min, rightValue - minInterval);
        } else {
            rightValue = clamp(value, leftValue + minInterval, max);
        }
        if (leftValue != oldLeft || rightValue != oldRight) {
            invalidate();
            if (listener != null) {
                listener.onRangeChanged(this, leftValue, rightValue, true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = THUMB_RADIUS_DP * density;
        float y = getHeight() - getPaddingBottom() - radius;
        int accent = isEnabled() ? Color.rgb(76, 175, 80) : Color.GRAY;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(accent);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        for (float value : new float[]{leftValue, rightValue}) {
            float x = xOf(value);
            paint.setColor(accent);
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius - 2 * density, paint);
            String text = indicatorFormat.format(value);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, x - paint.measureText(text) / 2f, y - radius - 4 * density, paint);
        }
    }
}
