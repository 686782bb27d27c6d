/*
 * Holds a description and a legend but never draws either, whereas MPAndroidChart's chart draws a
 * legend and a description text by default.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: what BarChart and LineChart share. It keeps the
 * data, axes and settings, lays out the content area (the view less a 10 dp margin and the room
 * the axis labels take), draws the axes, and turns a tap (ACTION_UP inside the view) into a
 * selection reported to the OnChartValueSelectedListener: a tap inside the content area on an
 * entry (as the subclass's highlightAt finds it) selects it, any other tap, or a second tap on the
 * selected entry, selects nothing. Subclasses draw the entries. It does not zoom or drag.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    private static final float MARGIN_DP = 10f;

    private static final float LABEL_GAP_DP = 4f;

    private static final float LABEL_TEXT_DP = 10f;

    protected T mData;

    private String noDataText = "No chart data available";

    private final Description description = new Description();

    private final Legend legend = new Legend();

    private final XAxis xAxis = new XAxis();

    private final YAxis axisLeft = new YAxis();

    private final YAxis axisRight = new YAxis();

    private boolean drawGridBackground = true;

    private boolean drawBorders = false;

    private boolean touchEnabled = true;

    private OnChartValueSelectedListener selectionListener;

    private Highlight selected;

    /** Animation progress from 0 to 1: the share of entries drawn, and the scale of their y. */
    protected float phaseX = 1f;

    protected float phaseY = 1f;

    /** Where the entries are drawn; set by layoutChart. */
    protected final RectF content = new RectF();

    /** Axis ranges as set by layoutChart; xPad widens the x range on both sides. */
    private float xMin, xMax, xPad, yMin, yMax, rightMin, rightMax;

    protected final float density;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
    }

    public void setData(T data) {
        mData = data;
        selected = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Accepted and ignored: this chart never scales. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Accepted and ignored: this chart never zooms. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Accepted and ignored: this chart never drags. */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * When off, taps select nothing and reach the listener no more.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Reveals the entries from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    /** Grows the entries from the bottom over durationMillis. */
    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (alongX) {
                    phaseX = phase;
                } else {
                    phaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** How far, in x units, the x range reaches past the axis minimum and maximum. */
    protected abstract float xPadding();

    protected abstract void drawData(Canvas canvas, Highlight selected);

    /** The entry a tap at x value x lands on, or null. */
    protected abstract Highlight highlightAt(float x);

    /**
     * Computes the axis ranges (the set axis minimum/maximum, else the data's) and the content
     * area from getWidth()/getHeight(). Drawing and taps both use it.
     */
    protected void layoutChart() {
        float margin = MARGIN_DP * density;
        float gap = LABEL_GAP_DP * density;
        textPaint.setTextSize(LABEL_TEXT_DP * density);
        xPad = xPadding();
        xMin = xAxis.resolveMinimum(mData.getXMin());
        xMax = xAxis.resolveMaximum(mData.getXMax());
        // The y ranges are the bare data bounds. Unlike MPAndroidChart's YAxis, no 10% space is
        // added above and below, and a range whose minimum equals its maximum is not widened.
        yMin = axisLeft.resolveMinimum(mData.getYMin());
        yMax = axisLeft.resolveMaximum(mData.getYMax());
        rightMin = axisRight.resolveMinimum(mData.getYMin());
        rightMax = axisRight.resolveMaximum(mData.getYMax());
        float left = margin;
        float right = getWidth() - margin;
        float bottom = getHeight() - margin;
        if (showsLabels(axisLeft)) {
            left += labelColumnWidth(axisLeft, yMin, yMax) + gap;
        }
        if (showsLabels(axisRight)) {
            right -= labelColumnWidth(axisRight, rightMin, rightMax) + gap;
        }
        if (showsLabels(xAxis)) {
            bottom -= textPaint.getTextSize() + gap;
        }
        content.set(left, margin, right, bottom);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelColumnWidth(YAxis axis, float min, float max) {
        float width = 0f;
        for (float v : axis.getLabelValues(min, max)) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return axis.getMaxWidth() > 0 ? Math.min(width, axis.getMaxWidth() * density) : width;
    }

    protected float xPixel(float x) {
        float span = xMax - xMin + 2 * xPad;
        return content.left + (x - xMin + xPad) / (span > 0 ? span : 1f) * content.width();
    }

    private float xValue(float pixel) {
        float span = xMax - xMin + 2 * xPad;
        return xMin - xPad + (pixel - content.left) / content.width() * (span > 0 ? span : 1f);
    }

    /** Pixel row of y on the left axis, which all data sets use. */
    protected float yPixel(float y) {
        return yPixel(y, yMin, yMax);
    }

    private float yPixel(float y, float min, float max) {
        float span = max - min;
        return content.bottom - (y - min) / (span > 0 ? span : 1f) * content.height();
    }

    /** Pixel row the bars and fills start from: y = 0, kept inside the left axis range. */
    protected float basePixel() {
        return yPixel(Math.max(yMin, Math.min(0f, yMax)));
    }

    /** Draws value as a label centred on x with its baseline at y, in the data's value size. */
    protected void drawValueText(Canvas canvas, float value, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(mData.getValueTextSize() * density);
        String text = new DecimalFormat("0.#").format(value);
        canvas.drawText(text, x - paint.measureText(text) / 2f, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (!TextUtils.isEmpty(noDataText)) {
                textPaint.setTextSize(LABEL_TEXT_DP * density);
                canvas.drawText(noDataText, (getWidth() - textPaint.measureText(noDataText)) / 2f,
                        getHeight() / 2f, textPaint);
            }
            return;
        }
        layoutChart();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, yMin, yMax, false);
        drawYAxis(canvas, axisRight, rightMin, rightMax, true);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas, selected);
        canvas.restore();
        if (drawBorders) {
            linePaint(Color.BLACK);
            canvas.drawRect(content, paint);
        }
    }

    private void linePaint(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(color);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float baseline = content.bottom + LABEL_GAP_DP * density + textPaint.getTextSize();
        for (float v : xAxis.getLabelValues(xMin, xMax)) {
            float x = xPixel(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String text = xAxis.getFormattedLabel(v);
                float width = textPaint.measureText(text);
                float left = x - width / 2f;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    left = Math.max(0f, Math.min(left, getWidth() - width));
                }
                canvas.drawText(text, left, baseline, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            linePaint(Color.GRAY);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max, boolean right) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = right ? content.right : content.left;
        float gap = LABEL_GAP_DP * density;
        for (float v : axis.getLabelValues(min, max)) {
            float y = yPixel(v, min, max);
            if (axis.isDrawGridLinesEnabled()) {
                linePaint(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String text = axis.getFormattedLabel(v);
                float x = right ? edge + gap : edge - gap - textPaint.measureText(text);
                canvas.drawText(text, x, y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(Color.GRAY);
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Any release inside the view counts as a tap, even after the finger has moved or been
        // held. MPAndroidChart highlights only on a single tap as Android's GestureDetector
        // reports it.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            selectAt(event.getX(), event.getY());
        }
        return true;
    }

    private void selectAt(float x, float y) {
        layoutChart();
        Highlight h = content.contains(x, y) ? highlightAt(xValue(x)) : null;
        if (h != null && selected != null && h.getDataSetIndex() == selected.getDataSetIndex()
                && h.getX() == selected.getX() && h.getY() == selected.getY()) {
            // A second tap on the selected entry clears the selection.
            h = null;
        }
        selected = h;
        invalidate();
        if (selectionListener == null) {
            return;
        }
        if (h == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(entryFor(h), h);
        }
    }

    private Entry entryFor(Highlight h) {
        for (Entry e : mData.getDataSets().get(h.getDataSetIndex()).getEntries()) {
            if (e.getX() == h.getX() && e.getY() == h.getY()) {
                return e;
            }
        }
        return null;
    }
}
