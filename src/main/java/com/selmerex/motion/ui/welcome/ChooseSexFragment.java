/*
 * Lets the user choose male or female by tapping one of two images and keeps the choice in the
 * shared User instance as "M" or "W". initData shows a stored choice by setting both images'
 * backgrounds, the sex label and two text colors; with no recognised value it selects male and
 * stores "M". The click handlers apply the same visual states and store the matching code, so the
 * display and User stay in step.
 */
package com.selmerex.motion.ui.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.FragmentChoosesexBinding;
import com.selmerex.motion.utils.UIUtils;

public class ChooseSexFragment extends BaseFragment {
    private FragmentChoosesexBinding mBinding;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choosesex, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        // Comparing from the literal side means a null sex throws no NullPointerException and
        // reaches the default branch instead.
        if("M".equals(User.getInstance().getSex())) {
            mBinding.imgMale.setBackgroundResource(R.mipmap.ic_male01);
            mBinding.imgFemale.setBackgroundResource(R.mipmap.ic_female02);
            mBinding.setSex(UIUtils.getString(R.string.man));
            mBinding.textView10.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
            mBinding.textView11.setTextColor(UIUtils.getColor(R.color.guide_sex_unselect));
        } else if("W".equals(User.getInstance().getSex())) {
            mBinding.imgMale.setBackgroundResource(R.mipmap.ic_male02);
            mBinding.imgFemale.setBackgroundResource(R.mipmap.ic_female01);
            mBinding.setSex(UIUtils.getString(R.string.woman));
            mBinding.textView11.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
            mBinding.textView10.setTextColor(UIUtils.getColor(R.color.guide_sex_unselect));
        } else {
            mBinding.setSex(getResources().getString(R.string.man));
            mBinding.textView10.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
            User.getInstance().setSex("M");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Produces the same visual state as the "M" branch of initData and also stores "M"; the
        // female handler below mirrors the "W" branch.
        mBinding.imgMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.imgMale.setBackgroundResource(R.mipmap.ic_male01);
                mBinding.imgFemale.setBackgroundResource(R.mipmap.ic_female02);
                mBinding.setSex(UIUtils.getString(R.string.man));
                mBinding.textView10.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
                mBinding.textView11.setTextColor(UIUtils.getColor(R.color.guide_sex_unselect));
                User.getInstance().setSex("M");
            }
        });

        mBinding.imgFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.imgMale.setBackgroundResource(R.mipmap.ic_male02);
                mBinding.imgFemale.setBackgroundResource(R.mipmap.ic_female01);
                mBinding.setSex(UIUtils.getString(R.string.woman));
                mBinding.textView11.setTextColor(UIUtils.getColor(R.color.guide_nickname_title));
                mBinding.textView10.setTextColor(UIUtils.getColor(R.color.guide_sex_unselect));
                User.getInstance().setSex("W");
            }
        });
    }
}
