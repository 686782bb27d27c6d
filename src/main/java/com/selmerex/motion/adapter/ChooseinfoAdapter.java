/*
 * Supplies the guide's five pages to a pager. The page fragments are created once, with the
 * adapter, and are then handed out by index.
 */
package com.selmerex.motion.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selmerex.motion.ui.welcome.ChooseBirthdayFragment;
import com.selmerex.motion.ui.welcome.ChooseHeightFragment;
import com.selmerex.motion.ui.welcome.ChooseNameFragment;
import com.selmerex.motion.ui.welcome.ChooseSexFragment;
import com.selmerex.motion.ui.welcome.ChooseWeightFragment;

/**
 * Pages of the first-launch guide, walked in this order: name, sex, birthday, height, weight.
 */
public class ChooseinfoAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;

    public ChooseinfoAdapter(FragmentManager fm) {
        super(fm);
        // The order of this array sets both the page order and the count that getItem and getCount
        // read.
        mFragments = new Fragment[]{new ChooseNameFragment(), new ChooseSexFragment(),
                new ChooseBirthdayFragment(), new ChooseHeightFragment(), new ChooseWeightFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 to getCount() - 1, that is 0 to 4. Any other index throws
        // ArrayIndexOutOfBoundsException.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
