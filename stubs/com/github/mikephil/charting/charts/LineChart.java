package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: each data set is a path through its entries (in list
 * order), straight in LINEAR mode and a horizontal Bezier curve in both curve modes, with optional
 * circles, fill and value labels. All sets are drawn against the left axis. A tap selects the
 * entry nearest in x, marked by a vertical line.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas, Highlight selected) {
        float base = basePixel();
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            int shown = Math.min(entries.size(), (int) Math.ceil(entries.size() * phaseX));
            if (shown == 0) {
                continue;
            }
            Path path = new Path();
            float firstX = 0f, lastX = 0f, lastY = 0f;
            for (int j = 0; j < shown; j++) {
                float x = xPixel(entries.get(j).getX());
                float y = yPixel(entries.get(j).getY() * phaseY);
                if (j == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(x, y);
                } else {
                    float mid = (lastX + x) / 2f;
                    path.cubicTo(mid, lastY, mid, y, x, y);
                }
                lastX = x;
                lastY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, base);
                fill.lineTo(firstX, base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            for (int j = 0; j < shown; j++) {
                float x = xPixel(entries.get(j).getX());
                float y = yPixel(entries.get(j).getY() * phaseY);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    drawValueText(canvas, entries.get(j).getY(), x, y - 4 * density);
                }
            }
        }
        // Only a dark grey vertical line marks the selection, where MPAndroidChart's line data
        // sets draw both a vertical and a horizontal highlight line by default.
        if (selected != null) {
            float x = xPixel(selected.getX());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    @Override
    protected Highlight highlightAt(float x) {
        Highlight nearest = null;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                // The entry is chosen by x distance alone, over all sets; the first one found wins
                // a tie, and there is no distance limit. MPAndroidChart also weighs the y distance
                // and ignores taps farther away than its maximum highlight distance.
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return nearest;
    }
}
