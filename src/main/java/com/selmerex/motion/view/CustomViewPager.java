/*
 * Puts both ViewPager touch paths behind one flag that is true by default.
 */
package com.selmerex.motion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off with setScanScroll(false). Pages then change
 * only through setCurrentItem, and the touches go to the page's own views.
 */
public class CustomViewPager extends ViewPager {

    private boolean mScanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is off, the superclass is never called, so the pager never starts a drag
        // and child views keep every touch.
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, the event is also reported as unconsumed, so it goes back up to the parent.
        return mScanScroll && super.onTouchEvent(ev);
    }
}
