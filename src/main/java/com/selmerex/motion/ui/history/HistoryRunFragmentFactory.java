/*
 * Maps a history tab index to a new fragment: MONTH gives the month view, YEAR the year view, and
 * COUNT the totals view.
 */
package com.selmerex.motion.ui.history;

import com.selmerex.motion.BaseFragment;

public class HistoryRunFragmentFactory {
    public static final int MONTH = 0;
    public static final int YEAR = 1;
    public static final int COUNT = 2;

    /**
     * Each call creates a new instance, and any other index returns null.
     */
    public static BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case MONTH:
                fragment = new HistoryRunMonthFragment();
                break;
            case YEAR:
                fragment = new HistoryRunYearFragment();
                break;
            case COUNT:
                fragment = new HistoryRunCountFragment();
                break;
        }
        return fragment;
    }
}
