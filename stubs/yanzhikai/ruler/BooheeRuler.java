package yanzhikai.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for BooheeRuler (yanzhikai.ruler): a horizontal ruler from 0 to 300, one tick per unit
 * every 10 dp, with the current value under a fixed pointer in the middle. Dragging sideways moves
 * the scale (dragging left raises the value by one unit per 10 dp) and reports every new value to
 * the RulerCallback; on release the value snaps to the nearest whole unit, which is reported too.
 */
public class BooheeRuler extends View {

    private static final float MIN_SCALE = 0f;

    private static final float MAX_SCALE = 300f;

    private static final float UNIT_DP = 10f;

    private float currentScale = MIN_SCALE;

    private RulerCallback callback;

    private float lastX;

    private final float unitPx;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BooheeRuler(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches View here; the library's BooheeRuler reads its range, start value and
     * drawing style from these XML attributes, while this stub always keeps 0 to 300 and its own
     * look.
     */
    public BooheeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        unitPx = UNIT_DP * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the scale to value (kept within 0..300) without telling the callback. */
    public void setCurrentScale(float value) {
        currentScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        invalidate();
    }

    /** Redraws the ruler at its current value. */
    public void refreshRuler() {
        invalidate();
    }

    public void setCallback(RulerCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(currentScale + (lastX - event.getX()) / unitPx);
                lastX = event.getX();
                return true;
            // On release this stub only snaps to the nearest unit, with no fling; the library's
            // ruler keeps scrolling with the finger's speed before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(Math.round(currentScale + (lastX - event.getX()) / unitPx));
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float value) {
        float old = currentScale;
        setCurrentScale(value);
        if (currentScale != old && callback != null) {
            callback.onScaleChanging(currentScale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        float height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        int first = (int) Math.max(MIN_SCALE, Math.floor(currentScale - center / unitPx));
        int last = (int) Math.min(MAX_SCALE, Math.ceil(currentScale + center / unitPx));
        for (int i = first; i <= last; i++) {
            float x = center + (i - currentScale) * unitPx;
            float tick = i % 10 == 0 ? height * 0.45f : i % 5 == 0 ? height * 0.3f : height * 0.2f;
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, 0, x, tick, paint);
            if (i % 10 == 0) {
                String text = String.valueOf(i);
                canvas.drawText(text, x - paint.measureText(text) / 2f, tick + paint.getTextSize() * 1.2f, paint);
            }
        }
        paint.setColor(Color.rgb(76, 175, 80));
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(center, 0, center, height * 0.55f, paint);
    }
}
