/*
 * Maps a sport code to one of four sport-specific factories and passes the period type on to it.
 * The codes 0 to 3 match chooseReportType in HistoryFragment, and any other code returns null.
 */
package com.selmerex.motion.ui.history;

import com.selmerex.motion.BaseFragment;

/**
 * 根据类型分发切换fragment
 */
public class HistoryFragmentFactory {
    /**
     * These values are the same indexes HistoryFragment uses into the run_type_history array for
     * its title and popup list.
     */
    public static final int RUN = 0;
    public static final int STEP = 1;
    public static final int RIDE = 2;
    public static final int MOUNTAIN = 3;

    public static BaseFragment createFragment(int dayType, int reportType) {
        BaseFragment fragment = null;
        switch (reportType) {
            case RUN://跑步
                fragment = HistoryRunFragmentFactory.createFragment(dayType);
                break;
            case STEP://步行
                fragment = HistoryStepFragmentFactory.createFragment(dayType);
                break;
            case RIDE://骑乘
                fragment = HistoryRideFragmentFactory.createFragment(dayType);
                break;
            case MOUNTAIN://登山
                fragment = HistoryMoutainFragmentFactory.createFragment(dayType);
                break;
        }
        return fragment;
    }
}
