/*
 * Picker whose scroll position is one float, mTotalScrollY, which onDraw, getCurrentItem, touch
 * handling, settle and InertiaTimerTask all read or write. The UI thread owns touches, drawing and
 * the slide animation, mSettleFrame, which is reposted on mHandler every 10 ms. A fling hands the
 * motion to the shared background executor through mFuture. cancelFuture stops both a fling and a
 * slide and runs before every new motion. setAdapter and setCurrentItem fold the position into
 * mInitPosition and reset the scroll to 0.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selmerex.motion.adapter.wheelview.WheelAdapter;
import com.selmerex.motion.listener.OnItemSelectedListener;
import com.selmerex.motion.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Vertical picker wheel. It draws the adapter's items in rows, the centre row between two divider
 * lines in the centre colour (with the label after it) and the others in the outer colour.
 * <p>
 * The position is initPosition (set by setCurrentItem) plus totalScrollY / itemHeight: a positive
 * totalScrollY brings later items to the centre. A drag moves totalScrollY with the finger; a fling
 * runs an InertiaTimerTask on a background executor, which posts 1000 (redraw) after each step and
 * 2000 when it ends. When the finger is lifted without a fling, or on 2000, the wheel slides to the
 * nearest row (a tap without a drag slides the tapped row to the centre), and once there it tells
 * the OnItemSelectedListener.
 */
public class WheelView extends View {

    /**
     * FILL draws the divider lines across the whole width; WRAP limits them to the centre text and
     * label plus an 8 dp margin on each side.
     */
    public enum DividerType {
        FILL, WRAP
    }

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SETTLE = 2000;
    /**
     * Number of rows the measured height allows for: with text at 18 dp and density 2, a row is 72
     * px and the view asks for 360 px plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Row height as a multiple of the text size.
     */
    private static final float ROW_HEIGHT = 2f;
    /**
     * Delay between InertiaTimerTask runs, counted from the end of one run to the start of the
     * next.
     */
    private static final long FLING_PERIOD_MS = 5;
    private static final long SETTLE_FRAME_MS = 10;

    /**
     * One daemon thread runs the flings of all wheels; each wheel keeps its own future.
     */
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "WheelView-fling");
                    // A daemon thread, so the idle executor never keeps the process from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Bound to the main looper, so messages sent from the executor thread do their view work on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                // A finished fling settles on the nearest row, with no extra steps.
                settle(0);
            }
        }
    };

    private final Runnable mSettleFrame = new Runnable() {
        @Override
        public void run() {
            // Eases out: each frame covers 20% of the remaining distance, at least 1 px, and snaps
            // once within 1 px; from 100 px away the moves are 20, 16, 12.8 px and so on.
            float remain = mSettleTarget - mTotalScrollY;
            if (Math.abs(remain) <= 1f) {
                mTotalScrollY = mSettleTarget;
                invalidate();
                // The listener is called on the UI thread, only when a slide completes;
                // setCurrentItem and a cancelled slide never call it.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(getCurrentItem());
                }
                return;
            }
            float step = remain * 0.2f;
            if (Math.abs(step) < 1f) {
                step = remain > 0 ? 1f : -1f;
            }
            mTotalScrollY += step;
            invalidate();
            mHandler.postDelayed(this, SETTLE_FRAME_MS);
        }
    };

    private final GestureDetector mGestureDetector;
    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * How far the finger must move from the down point before the gesture counts as a drag rather
     * than a tap.
     */
    private final int mTouchSlop;

    private WheelAdapter<?> mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Set and cleared on the UI thread; volatile, like mTotalScrollY, because the fling runs on
     * the executor thread.
     */
    private volatile ScheduledFuture<?> mFuture;

    private DividerType mDividerType = DividerType.WRAP;
    private String mLabel;
    private int mGravity = Gravity.CENTER;
    private boolean mLoop;
    private float mItemHeight;
    private int mInitPosition;
    /**
     * Scroll offset in pixels from mInitPosition, one row per mItemHeight; it is unbounded when
     * cyclic.
     */
    private volatile float mTotalScrollY;
    /**
     * Pixel value that mSettleFrame moves mTotalScrollY toward; settle always sets it to a whole
     * number of rows.
     */
    private float mSettleTarget;

    /**
     * mLastY drives the scrolling on each move; mDownY only decides whether the gesture has gone
     * past the touch slop.
     */
    private float mLastY;
    private float mDownY;
    private boolean mDragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaintOuterText.setColor(0xFFA8A8A8);
        mPaintCenterText.setColor(0xFF2A2A2A);
        mPaintLabel.setColor(0xFF2A2A2A);
        mPaintDivider.setColor(0xFFD5D5D5);
        mPaintDivider.setStrokeWidth(Math.max(1f, mDensity));
        // Default size of 18 dp; this also sets mItemHeight, which all scroll arithmetic divides
        // by.
        setTextSize(18);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        // Keeps the current row, or the last one when the new adapter is shorter.
        mInitPosition = getCurrentItem();
        // Folding the scroll into mInitPosition and zeroing it keeps the same row centred while
        // restarting from a whole row.
        mTotalScrollY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Puts the item at index in the centre at once, without telling the listener.
     */
    public void setCurrentItem(int index) {
        cancelFuture();
        int count = getItemsCount();
        // Clamped to the items when there are any, so 12 with 10 items becomes 9; with no items
        // the index is kept as given.
        mInitPosition = count > 0 ? Math.max(0, Math.min(index, count - 1)) : index;
        mTotalScrollY = 0;
        invalidate();
    }

    /**
     * The item nearest to the centre.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest row: with 72 px rows, a scroll of 100 px is 1.39 rows and adds 1,
        // while 110 px adds 2.
        int index = mInitPosition + Math.round(mTotalScrollY / mItemHeight);
        if (mLoop) {
            // The double modulo keeps negative indexes in range: -1 with 10 items gives 9.
            return (index % count + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mLoop = cyclic;
        invalidate();
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(float size) {
        float px = size * mDensity;
        mPaintOuterText.setTextSize(px);
        mPaintCenterText.setTextSize(px);
        // The label is drawn at half the item text size.
        mPaintLabel.setTextSize(px / 2);
        // Row height follows the text size, so this also sets how many pixels of scroll make one
        // row.
        mItemHeight = ROW_HEIGHT * px;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        mPaintCenterText.setColor(color);
        mPaintLabel.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        mPaintOuterText.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    /**
     * Horizontal placement of the text: Gravity.LEFT, RIGHT or CENTER.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    /**
     * Unit drawn after the centre item; null or "" for none.
     */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    // ---- state read and written by InertiaTimerTask (from the executor thread) ----

    /**
     * Stops a running fling or slide.
     */
    public void cancelFuture() {
        ScheduledFuture<?> future = mFuture;
        if (future != null) {
            // cancel(false) lets a step already running finish but stops further runs; removing
            // the slide frame as well means a fling and a slide never run together.
            future.cancel(false);
            mFuture = null;
        }
        mHandler.removeCallbacks(mSettleFrame);
    }

    /**
     * The wheel's own UI-thread handler: 1000 redraws, 2000 slides to the nearest item.
     */
    @Override
    public Handler getHandler() {
        // Overrides View.getHandler, which returns null while the view is detached, so this one
        // handler is available at any time.
        return mHandler;
    }

    public float getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        // Sets the offset only, with no bounds check and no redraw.
        mTotalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return mLoop;
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public int getItemsCount() {
        // 0 without an adapter, which makes getCurrentItem return 0 and onDraw draw only the
        // dividers.
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    // ---- motion ----

    private void fling(float velocityY) {
        cancelFuture();
        // Runs at once and then again 5 ms after each run ends, until cancelled; the single shared
        // thread runs the flings of all wheels in turn.
        mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0,
                FLING_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Slides to the row steps rows away from the nearest one (kept within the items unless cyclic),
     * then tells the listener.
     */
    private void settle(int steps) {
        cancelFuture();
        // Example: with 72 px rows, a scroll of 100 px rounds to row 1, so 0 steps targets 72 px
        // and 2 steps targets 216 px.
        float target = (Math.round(mTotalScrollY / mItemHeight) + steps) * mItemHeight;
        if (!mLoop) {
            // Without cycling, the scroll runs from the first item (-mInitPosition rows) to the
            // last (count-1-mInitPosition rows): at initPosition 3 of 10 items with 72 px rows,
            // that is -216 to 432 px.
            float top = -mInitPosition * mItemHeight;
            float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
            target = Math.max(top, Math.min(target, bottom));
        }
        mSettleTarget = target;
        mHandler.post(mSettleFrame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, the wheel leaves touches to View's default handling.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // Every event goes to the detector first; flung is true when its listener handled the
        // event, which on UP means onFling started a fling, so no slide is started below.
        boolean flung = mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any fling or slide, so the wheel follows the finger from
                // where it is.
                cancelFuture();
                mLastY = event.getY();
                mDownY = mLastY;
                mDragged = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag; released again
                    // on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which raises the scroll and brings
                // later items to the centre.
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                // Measured from the down point, so small slow moves still add up to a drag.
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                float scrollY = mTotalScrollY + dy;
                if (!mLoop) {
                    float top = -mInitPosition * mItemHeight;
                    float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
                    scrollY = Math.max(top, Math.min(scrollY, bottom));
                }
                mTotalScrollY = scrollY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    int steps = 0;
                    // A cancelled gesture is never taken as a tap; it only slides to the nearest
                    // row.
                    if (!mDragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // A tap: the tapped row comes to the centre.
                        steps = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    }
                    // Tap example: in a 360 px view with 72 px rows, a tap at y 260 is 80 px below
                    // the centre, so steps is 1 and the next item slides to the centre.
                    settle(steps);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
        }
        // Always consumes the event, so the rest of the gesture keeps coming here.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
    }

    // ---- size and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // The width fits the widest item plus the label and 16 dp; every item is measured, so a
        // long adapter makes measuring take longer.
        for (int i = 0; i < getItemsCount(); i++) {
            textWidth = Math.max(textWidth, mPaintCenterText.measureText(getText(i)));
        }
        float labelWidth = TextUtils.isEmpty(mLabel) ? 0 : mPaintLabel.measureText(" " + mLabel);
        int width = (int) (textWidth + labelWidth + 16 * mDensity) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private String getText(int index) {
        Object item = mAdapter.getItem(index);
        // A null item shows as empty text.
        return item == null ? "" : item.toString();
    }

    private float getTextX(float textWidth, float labelWidth) {
        int horizontal = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
            return getPaddingLeft();
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            return getWidth() - getPaddingRight() - textWidth - labelWidth;
        }
        // Centre gravity centres the item text alone, leaving the label out of the width, so the
        // label hangs to the right of the centred text.
        return (getWidth() - textWidth) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerY = height / 2f;
        float firstLineY = centerY - mItemHeight / 2;
        float secondLineY = centerY + mItemHeight / 2;
        String label = TextUtils.isEmpty(mLabel) ? "" : " " + mLabel;
        float labelWidth = label.isEmpty() ? 0 : mPaintLabel.measureText(label);
        Paint.FontMetrics metrics = mPaintCenterText.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred on the row's centre
        // line.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;

        int count = getItemsCount();
        float centreTextX = width / 2f;
        float centreTextWidth = 0;
        if (count > 0) {
            // Splits the scroll into whole rows (base) and a pixel remainder (offset): 100 px with
            // 72 px rows gives base 1 and offset 28.
            float scrolled = mTotalScrollY / mItemHeight;
            int base = (int) Math.floor(scrolled);
            float offset = (scrolled - base) * mItemHeight;
            // Rows on each side reach from the centre to the edge plus one more: a 360 px view
            // with 72 px rows draws k from -4 to 4.
            int range = (int) Math.ceil(centerY / mItemHeight) + 1;
            int centreIndex = getCurrentItem();
            for (int k = -range; k <= range; k++) {
                int index = mInitPosition + base + k;
                if (mLoop) {
                    index = (index % count + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                String text = getText(index);
                float textWidth = mPaintCenterText.measureText(text);
                float x = getTextX(textWidth, labelWidth);
                // Row k sits k rows from the centre, moved up by the remainder offset.
                float baseline = centerY + k * mItemHeight - offset + baselineShift;
                // Each row is drawn three times under three clips: outer colour above the top
                // divider and below the bottom one, centre colour between them, so a row crossing
                // a divider changes colour at the line.
                drawClipped(canvas, text, x, baseline, mPaintOuterText, 0, firstLineY);
                drawClipped(canvas, text, x, baseline, mPaintOuterText, secondLineY, height);
                drawClipped(canvas, text, x, baseline, mPaintCenterText, firstLineY, secondLineY);
                // Records where the centred item was drawn, so the label and a WRAP divider follow
                // it; with no items the label is skipped and the WRAP divider is placed around
                // mid-width.
                if (index == centreIndex) {
                    centreTextX = x;
                    centreTextWidth = textWidth;
                }
            }
            if (!label.isEmpty()) {
                // Drawn once, on the fixed centre row rather than at the item's scrolled position.
                canvas.drawText(label, centreTextX + centreTextWidth, centerY + baselineShift, mPaintLabel);
            }
        }

        float left = 0;
        float right = width;
        if (mDividerType == DividerType.WRAP) {
            float padding = 8 * mDensity;
            left = Math.max(0, centreTextX - padding);
            right = Math.min(width, centreTextX + centreTextWidth + labelWidth + padding);
        }
        canvas.drawLine(left, firstLineY, right, firstLineY, mPaintDivider);
        canvas.drawLine(left, secondLineY, right, secondLineY, mPaintDivider);
    }

    private void drawClipped(Canvas canvas, String text, float x, float baseline, Paint paint,
                             float top, float bottom) {
        int save = canvas.save();
        // The clip spans the full width between top and bottom; the save and restore drop it after
        // this one draw.
        canvas.clipRect(0, top, getWidth(), bottom);
        canvas.drawText(text, x, baseline, paint);
        canvas.restoreToCount(save);
    }
}
