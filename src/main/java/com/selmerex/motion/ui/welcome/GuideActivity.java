/*
 * Runs a multi-page setup wizard shown in a view pager whose pages come from ChooseinfoAdapter.
 * The Next button moves forward one page at a time, but only once the shared User singleton holds
 * a non-empty name. On the last page, Next copies the collected User fields into a new UserInfo
 * row and four default RunSetting rows, then opens MainActivity. NameMsg events from EventBus turn
 * the Next button on or off and recolour it.
 */
package com.selmerex.motion.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.selmerex.motion.BaseAppCompatActivity;
import com.selmerex.motion.MainActivity;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.ChooseinfoAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.databinding.ActivityGuideBinding;
import com.selmerex.motion.eventmsg.NameMsg;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseAppCompatActivity {

    private ActivityGuideBinding mBinding;
    private ChooseinfoAdapter mPagerAdapter;
    /**
     * Page total, cached once in initEvent; Next compares position with count - 1 to detect the
     * last page.
     */
    private int count;
    /**
     * Index of the current page, starting at 0; only the Next and back listeners change it, and
     * each passes it straight to setCurrentItem.
     */
    int position = 0;

    @Override
    protected void initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_guide);
        // Registration lets setEnable receive NameMsg events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The back arrow starts hidden because the wizard opens on page 0; Next shows it after its
        // first step forward.
        mBinding.ilTop.imgCommonBack.setVisibility(View.INVISIBLE);
        initViewpager(getSupportFragmentManager());
    }

    private void initViewpager(FragmentManager fragmentManager) {
        mPagerAdapter = new ChooseinfoAdapter(fragmentManager);
        mBinding.viewpager.setAdapter(mPagerAdapter);
        // In this class, page changes go only through setCurrentItem from the two buttons, which
        // keeps position equal to the shown page.
        mBinding.viewpager.setScanScroll(false);
        mBinding.viewpager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on the first layout pass, so it fires once
                        // and does nothing else.
                        mBinding.viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        // This reads mPagerAdapter, so initViewpager must already have run; with three pages,
        // count is 3 and the last index is 2.
        count = mPagerAdapter.getCount();
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name check guards every step, including the final save, so nothing advances
                // or persists until a name is set.
                if (TextUtils.isEmpty(User.getInstance().getName())){
                    ToastUtils.show(UIUtils.getString(R.string.yourname));
                }else {
                    // Example with count 3: taps move position 0→1 and 1→2; the next tap finds 2 <
                    // 2 false and takes the save branch.
                    if (position < count - 1) {
                        position++;
                        mBinding.viewpager.setCurrentItem(position);
                        mBinding.ilTop.imgCommonBack.setVisibility(View.VISIBLE);
                        mPagerAdapter.notifyDataSetChanged();
                    } else {
                        // Builds the entity from the values the wizard pages left in the User
                        // singleton.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setWeight(User.getInstance().getWeight());
                        userInfo.setBirth(User.getInstance().getBirth());
                        userInfo.setHeight(User.getInstance().getHeight());
                        userInfo.setSex(User.getInstance().getSex());
                        userInfo.setName(User.getInstance().getName());
                        // The insert has to come before the RunSetting loop, which links each
                        // setting through userInfo.getId().
                        GreenDaoUtils.getInstance().getmDaoSession().insert(userInfo);
                        MyApplication.getInstance().getUser_2();
                        MyApplication.getInstance().getDeviceInfo();
                        // Creates one default RunSetting for each index 0 to 3, all tied to the
                        // new user.
                        for (int i = 0; i < 4; i++) {
                            GreenDaoUtils.getInstance().getmDaoSession().insert(RunSetting.newDefault(i, userInfo.getId()));
                        }
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        // Finishing removes the wizard from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                }

            }
        });
        mBinding.ilTop.imgCommonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page; on reaching page 0 (position < 1) the arrow hides again,
                // e.g. position 1 becomes 0 and the arrow disappears.
                position--;
                if (position < 1) {
                    mBinding.ilTop.imgCommonBack.setVisibility(View.INVISIBLE);
                }
                mBinding.viewpager.setCurrentItem(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBinding.unbind();
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // NameMsg.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEnable(NameMsg msg) {
        mBinding.btnNext.setEnabled(msg.isYes());
        if (msg.isYes()) {
            mBinding.btnNext.setBackgroundColor(UIUtils.getColor(R.color.guide_bottom_color));
        } else {
            mBinding.btnNext.setBackgroundColor(UIUtils.getColor(R.color.guide_sex_unselect));
        }
    }
}
