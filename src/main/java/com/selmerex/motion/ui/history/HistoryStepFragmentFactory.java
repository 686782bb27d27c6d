/*
 * Maps the MONTH, YEAR and COUNT type codes to a new month, year or all-time history fragment.
 */
package com.selmerex.motion.ui.history;

import com.selmerex.motion.BaseFragment;

public class HistoryStepFragmentFactory {

    public static final int MONTH = 0;//月
    public static final int YEAR = 1;//年
    public static final int COUNT = 2;//总

    /**
     * Any code other than the three constants returns null.
     */
    public static BaseFragment createFragment(int type) {
        //声明一个基类fragment对象
        BaseFragment fragment = null;
        switch (type) {
            case MONTH:
                fragment = new HistoryStepMonthFragment();
                break;
            case YEAR:
                fragment = new HistoryStepYearFragment();
                break;
            case COUNT:
                fragment = new HistoryStepCountFragment();
                break;
        }
        return fragment;
    }
}
