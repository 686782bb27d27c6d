/*
 * Lets the user set a weight on a ruler widget, shows it through the binding and stores it in the
 * shared User instance as the ruler moves. A stored weight above zero seeds the ruler; otherwise
 * 60 is shown and written to User.
 */
package com.selmerex.motion.ui.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.FragmentChooseweightBinding;

import yanzhikai.ruler.RulerCallback;

public class ChooseWeightFragment extends BaseFragment {
    private FragmentChooseweightBinding mBinding;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chooseweight, container, false);
        return mBinding.getRoot();
    }
    @Override
    protected void initData() {
        super.initData();
        // Zero or a negative stored weight counts as unset.
        if(User.getInstance().getWeight() > 0) {
            mBinding.setWeight(User.getInstance().getWeight());
            mBinding.ruler.setCurrentScale(User.getInstance().getWeight());
        } else {
            mBinding.setWeight(60);
            mBinding.ruler.setCurrentScale(60);
            User.getInstance().setWeight(60);
        }
        // Redraws the ruler so that it shows the scale set above.
        mBinding.ruler.refreshRuler();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBinding.ruler.setCallback(new MyHandler());
    }

    public class MyHandler implements RulerCallback {
        @Override
        public void onScaleChanging(float scale) {
            // The float scale is cut to an int for both the binding and User; for example, 64.9
            // becomes 64.
            mBinding.setWeight((int) scale);
            User.getInstance().setWeight((int) scale);
        }
    }
}
