/*
 * Lets the user set a height on a ruler widget, shows it through the binding and stores it in the
 * shared User instance as the ruler moves. A stored height above zero seeds the ruler; otherwise
 * 170 is shown and written to User.
 */
package com.selmerex.motion.ui.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.FragmentChooseheightBinding;

import yanzhikai.ruler.RulerCallback;

public class ChooseHeightFragment extends BaseFragment {
    private FragmentChooseheightBinding mBinding;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chooseheight, container, false);
        return mBinding.getRoot();
    }
    @Override
    protected void initData() {
        super.initData();
        // Zero or a negative stored height counts as unset.
        if(User.getInstance().getHeight() > 0) {
            mBinding.setHeight(User.getInstance().getHeight());
            mBinding.ruler.setCurrentScale(User.getInstance().getHeight());
        } else {
            mBinding.setHeight(170);
            mBinding.ruler.setCurrentScale(170);
            User.getInstance().setHeight(170);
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
            // The float scale is cut to an int for both the binding and User; for example, 172.8
            // becomes 172.
            mBinding.setHeight((int) scale);
            User.getInstance().setHeight((int) scale);
        }
    }
}
