/*
 * Keeps the state in one flag that only setOpened changes and draws from it: a green track with
 * the knob on the right when on, grey with the knob on the left when off. A disabled switch
 * returns false and ignores touches.
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SwitchView (ch.ielse.view): an on/off switch drawn as a rounded track with a knob.
 * A tap (ACTION_DOWN, then ACTION_UP inside the view) does not flip it by itself: it asks the
 * OnStateChangedListener, toggleToOn when it is off and toggleToOff when it is on, and the listener
 * calls setOpened. The tap is handled in onTouchEvent, so an OnTouchListener returning true vetoes
 * it.
 */
public class SwitchView extends View {

    /** Told of a tap that asks to turn the switch on or off. */
    public interface OnStateChangedListener {

        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private boolean opened = false;

    private OnStateChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF track = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight() && listener != null) {
            if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        track.set(0, 0, getWidth(), height);
        paint.setColor(opened ? Color.rgb(76, 175, 80) : Color.rgb(200, 200, 200));
        canvas.drawRoundRect(track, height / 2f, height / 2f, paint);
        float radius = height / 2f - 2 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? getWidth() - height / 2f : height / 2f, height / 2f, radius, paint);
    }
}
