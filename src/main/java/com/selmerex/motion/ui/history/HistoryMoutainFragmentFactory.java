/*
 * Maps a page position to a newly created history fragment: MONTH, YEAR or COUNT. Any other
 * position returns null.
 */
package com.selmerex.motion.ui.history;

import com.selmerex.motion.BaseFragment;

public class HistoryMoutainFragmentFactory {
    public static final int MONTH = 0;
    public static final int YEAR = 1;
    public static final int COUNT = 2;

    /**
     * Creates a new instance on each call; nothing is cached or reused.
     */
    public static BaseFragment createFragment(int postion) {
        BaseFragment fragment = null;
        switch (postion) {
            case MONTH:
                fragment = new HistoryMouMonthFragment();
                break;
            case YEAR:
                fragment = new HistoryMouYearFragment();
                break;
            case COUNT:
                fragment = new HistoryMouCountFragment();
                break;
        }
        return fragment;
    }
}
