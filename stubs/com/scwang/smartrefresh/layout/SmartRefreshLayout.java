package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a FrameLayout around the
 * content that refreshes on a pull down. When a touch moves down by more than the touch slop while
 * the first child cannot scroll up, the layout takes the gesture and moves its children down by
 * half the drag, with a ring drawn in the gap. Released at 60 dp or more of that offset, it stays
 * open at 60 dp and calls OnRefreshListener.onRefresh; finishRefresh closes it. Less than that
 * springs back. It has no load-more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float TRIGGER_DP = 60f;

    private boolean enableRefresh = true;

    private boolean refreshing = false;

    private boolean pulling = false;

    private float downY;

    private float offset = 0f;

    private OnRefreshListener onRefreshListener;

    private final int touchSlop;

    private final float triggerPx;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF ring = new RectF();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // Attributes from the layout XML are not read in this stub, whereas SmartRefreshLayout
        // reads its own XML attributes in its constructor.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        triggerPx = TRIGGER_DP * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Accepted and ignored: this layout has no load-more. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored and the content jumps back at once in this stub, whereas
        // SmartRefreshLayout tells its header whether the refresh succeeded and animates the
        // close.
        refreshing = false;
        setOffset(0f);
        return this;
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && isEnabled();
    }

    private boolean contentAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && event.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                downY = event.getY();
                pulling = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!pulling && canPull() && dy > touchSlop) {
                    pulling = true;
                }
                if (pulling) {
                    setOffset(Math.max(0f, dy / 2f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (offset >= triggerPx) {
                        refreshing = true;
                        setOffset(triggerPx);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        // Jumps back at once, without the animated rebound SmartRefreshLayout
                        // uses.
                        setOffset(0f);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = Math.min(offset / 2f - paint.getStrokeWidth(), triggerPx / 5f);
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = offset / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = refreshing ? 360f : 360f * Math.min(1f, offset / triggerPx);
        canvas.drawArc(ring, -90f, sweep, false, paint);
    }
}
