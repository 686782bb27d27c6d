/*
 * Item decoration that reserves room after each child in getItemOffsets and paints a solid
 * rectangle into that room in onDraw. Both methods branch on the same orientation and thickness,
 * so they always agree. The Paint is built once with the resolved colour and reused for every
 * frame.
 */
package com.selmerex.motion.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid divider lines of a given thickness and colour. LinearLayoutManager.HORIZONTAL (0) draws a
 * horizontal line under every row of a vertical list; VERTICAL (1) draws a vertical line right of
 * every column.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only against LinearLayoutManager.HORIZONTAL; any other value takes the
     * vertical-line path.
     */
    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    /**
     * @param dividerHeight thickness in px
     * @param dividerColor  colour resource id
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // The colour resource is resolved once here, not on each draw.
        mPaint.setColor(ContextCompat.getColor(context, dividerColor));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Every item, the last included, gets the extra bottom space, so the list also ends
            // with a line; with dividerHeight 2, a 100 px row takes 102 px.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                // Starting below the bottom margin and following translationY keeps the line
                // attached to its row while the row animates; the line spans the parent's width
                // inside its horizontal padding.
                float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDividerHeight, mPaint);
            } else {
                // The same on the x axis: the line sits just right of the right margin and spans
                // the parent's padded height.
                float left = child.getRight() + params.rightMargin + child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop(), left + mDividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
