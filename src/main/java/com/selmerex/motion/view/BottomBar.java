/*
 * Horizontal LinearLayout that holds BottomBarTab children and acts as a single-choice tab row.
 * addItem wires each tab's click to setCurrentItem with the tab's index. setCurrentItem keeps
 * mCurrentPosition, the tabs' selected state and the optional listener in step. A position other
 * than 0 can only be selected once that many tabs exist, because out-of-range positions are
 * ignored.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide tabs. The first tab starts selected. Selecting a tab, by a tap or through
 * setCurrentItem, marks it and tells the listener.
 */
public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        // The index is captured when the tab is added; the bar offers no way to remove or reorder
        // tabs, so it stays valid.
        final int position = mTabs.size();
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // Only the tab at mCurrentPosition (0 at first) starts selected; later tabs start grey.
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        // Width 0 with weight 1 splits the bar evenly: with four tabs, each gets a quarter.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /**
     * Selects the tab at position. The listener gets onTabSelected(position, previous) and
     * onTabUnselected(previous), or onTabReselected when it is already the selected one.
     */
    public void setCurrentItem(int position) {
        // Out-of-range positions, including any call before tabs are added, are ignored without
        // notice.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int prePosition = mCurrentPosition;
        if (position == prePosition) {
            if (mListener != null) {
                mListener.onTabReselected(position);
            }
            return;
        }
        mCurrentPosition = position;
        mTabs.get(prePosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        if (mListener != null) {
            // Both calls come after the tab states have changed, selected first; tapping tab 2
            // while on 0 gives onTabSelected(2, 0) and then onTabUnselected(0).
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
