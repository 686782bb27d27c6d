/*
 * Collects a nickname and stores valid entries in the shared User instance. It also posts a
 * NameMsg on the default EventBus that tells subscribers whether the current entry is acceptable.
 * A name already stored is shown and reported as valid when the data loads.
 */
package com.selmerex.motion.ui.welcome;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.FragmentChoosenameBinding;
import com.selmerex.motion.eventmsg.NameMsg;

import org.greenrobot.eventbus.EventBus;

public class ChooseNameFragment extends BaseFragment {
    private FragmentChoosenameBinding mBinding;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choosename, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initData() {

        if(!TextUtils.isEmpty(User.getInstance().getName())) {
            mBinding.setName(User.getInstance().getName());
            EventBus.getDefault().post(new NameMsg(true));
        }

    }

    @Override
    protected void initEvent() {
        mBinding.etNickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed first, so leading and trailing spaces count toward neither the length
                // nor the underscore rule.
                String name = s.toString().trim();

                if(name.length() > 1
                        && name.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5\\s]+$")) {
                    EventBus.getDefault().post(new NameMsg(true));
                    User.getInstance().setName(name);
                } else {
                    EventBus.getDefault().post(new NameMsg(false));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
