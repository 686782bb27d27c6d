/*
 * Maps one of three int constants to a new instance of the matching ride-history fragment: month,
 * year or count.
 */
package com.selmerex.motion.ui.history;

import com.selmerex.motion.BaseFragment;

public class HistoryRideFragmentFactory {
    public static final int MONTH = 0;
    public static final int YEAR = 1;
    public static final int COUNT = 2;

    public static BaseFragment createFragment(int type) {
        BaseFragment fragment = null;
        switch (type) {
            case MONTH:
                fragment = new HistoryRideMonthFragment();
                break;
            case YEAR:
                fragment = new HistoryRideYearFragment();
                break;
            case COUNT:
                fragment = new HistoryRideCountFragment();
                break;
            // Any other value leaves fragment null, so callers receive null for an unknown type.
            default:
                break;
        }
        return fragment;
    }
}
