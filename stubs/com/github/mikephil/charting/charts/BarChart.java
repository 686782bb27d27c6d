package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarChart: one rectangle per entry, centred on its x and
 * getBarWidth() x units wide, from y = 0 to its y. A tap on a bar's column (anywhere in the
 * content area between the bar's left and right edges, so bars of height 0 can be tapped too)
 * selects that entry; the selected bar is drawn darker.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow = false;

    private boolean fitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a light column behind each bar, over the full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Widens the x range by half a bar on each side, so the first and last bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas, Highlight selected) {
        float half = mData.getBarWidth() / 2f;
        float base = basePixel();
        List<IBarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            for (BarEntry e : set.getEntries()) {
                paint.setStyle(Paint.Style.FILL);
                float left = xPixel(e.getX() - half);
                float right = xPixel(e.getX() + half);
                float top = Math.min(yPixel(e.getY() * phaseY), base);
                float bottom = Math.max(yPixel(e.getY() * phaseY), base);
                if (drawBarShadow) {
                    // Always this fixed light grey. MPAndroidChart takes the colour from the data
                    // set's bar shadow colour, which by default is a darker grey.
                    paint.setColor(Color.rgb(230, 230, 230));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, paint);
                if (selected != null && selected.getDataSetIndex() == i
                        && selected.getX() == e.getX() && selected.getY() == e.getY()) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, right, bottom, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // The label always goes 2 dp above the rectangle's top edge, and for a
                    // negative value that edge is the zero line. MPAndroidChart draws a negative
                    // bar's value below the bar instead.
                    drawValueText(canvas, e.getY(), (left + right) / 2f, top - 2 * density);
                }
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x) {
        float half = mData.getBarWidth() / 2f;
        List<IBarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (BarEntry e : sets.get(i).getEntries()) {
                if (Math.abs(e.getX() - x) <= half) {
                    return new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return null;
    }
}
