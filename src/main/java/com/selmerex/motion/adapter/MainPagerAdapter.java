/*
 * Feeds the three main-screen pages to a pager and creates each fragment only once. When the data
 * set is reported changed, only the history page is rebuilt.
 */
package com.selmerex.motion.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmerex.motion.ui.history.HistoryFragment;
import com.selmerex.motion.ui.mine.MineFragment;
import com.selmerex.motion.ui.run.RunFragment;

/**
 * Pages of the main screen in bottom-tab order: 0 run, 1 history, 2 me.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // The array index is the tab position, so reordering this array changes which tab opens
        // which page.
        mFragments = new Fragment[]{new RunFragment(), new HistoryFragment(), new MineFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    /**
     * On notifyDataSetChanged the history page is rebuilt (detached and attached again), so it
     * shows the sport and range last set for it; the other pages stay as they are.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The check is by type, so every HistoryFragment is rebuilt whatever its position. For
        // example, after notifyDataSetChanged page 1 is rebuilt while pages 0 and 2 are kept.
        return object instanceof HistoryFragment ? POSITION_NONE : POSITION_UNCHANGED;
    }
}
