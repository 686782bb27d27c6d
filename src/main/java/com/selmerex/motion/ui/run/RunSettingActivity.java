/*
 * Shows and edits the per-type sound and heart-rate alert settings. initData loads or creates the
 * RunSetting row for the user and type, sets the switches and the rate range from it, and fills a
 * fixed list of five rate zones. initEvent then writes each switch flip and range change straight
 * back through save, which also mirrors the row into User. The heart-rate controls depend on the
 * device: the range bar is enabled, and the rate switch accepts touches, only when device info
 * exists and reports online 1. The speech switch also starts or stops the application's speech
 * timer.
 */
package com.selmerex.motion.ui.run;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RateTipsAdapter;
import com.selmerex.motion.bean.RateTipNBean;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.SpeechUtils;
import com.selmerex.motion.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RunSettingActivity extends BaseActivity {

    @BindView(R.id.img_common_back)
    ImageView mBackImg;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.sv_speech)
    SwitchView mSpeechSv;
    @BindView(R.id.sv_rate)
    SwitchView mRateSv;
    @BindView(R.id.tb_rate)
    RangeSeekBar mRateTb;
    @BindView(R.id.rv_rate_tips)
    RecyclerView mRateTipsRv;

    private RunSetting mSetting;
    private int mRunType;
    RateTipsAdapter mAdapter;
    List<RateTipNBean> mTips;
    String[] mTitleStr, mValueStr;
    /**
     * One shape per rate-zone row; its length sets the row count, so the title and value arrays
     * need at least as many entries.
     */
    int[] mIcons = new int[]{R.drawable.rate_blue_shape,
            R.drawable.rate_green_shape, R.drawable.rate_yello_shape, R.drawable.rate_orange_shape,
            R.drawable.rate_red_shape};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_run_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The heart-rate range spans 40 to 220 in steps of 1 and is shown without decimals.
        mRateTb.setRange(40, 220, 1);
        mRateTb.setIndicatorTextDecimalFormat("0");
        mTips = new ArrayList<>();
        mTitleStr = getResources().getStringArray(R.array.rate_tips_title);
        mValueStr = getResources().getStringArray(R.array.rate_tips_value);

        mRunType = getIntent().getIntExtra("type", 0);
        // Type 4 uses the type 0 row, as on the goal screen.
        if (mRunType == 4)
            mRunType = 0;
        if (mRunType == 0) {
            mTitleTv.setText(UIUtils.getString(R.string.run_set));
        } else if (mRunType == 1) {
            mTitleTv.setText(UIUtils.getString(R.string.on_foot_set));
        } else if (mRunType == 2) {
            mTitleTv.setText(UIUtils.getString(R.string.riding_set));
        } else if (mRunType == 3) {
            mTitleTv.setText(UIUtils.getString(R.string.mountaineering_set));
        }
        //从本地查询的方式调取设置的信息
        mSetting = GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().
                queryBuilder().where(RunSettingDao.Properties.Uid.eq(
                        User.getInstance().getId()), RunSettingDao.Properties.RunType
                        .eq(mRunType)).unique();
        // Without a stored row, a new one with the guide's defaults is shown; save() inserts it.
        if (mSetting == null)
            mSetting = RunSetting.newDefault(mRunType, User.getInstance().getId());
        if (mSetting != null) {
            mSpeechSv.setOpened(mSetting.getIsound());
            mRateSv.setOpened(mSetting.getIsRatemind());
            mRateTb.setProgress(mSetting.getMinRate(), mSetting.getMaxRate());
            // With alerts off, the bar and the zone list stay hidden, but INVISIBLE keeps their
            // space in the layout.
            if (!mSetting.getIsRatemind()) {
                mRateTb.setVisibility(View.INVISIBLE);
                mRateTipsRv.setVisibility(View.INVISIBLE);
            }
            // The range bar can be dragged only while the device reports online; otherwise it
            // shows the stored range without accepting changes.
            if (User.getInstance().getDeviceInfo() == null || User.getInstance().getDeviceInfo().getOnline() != 1) {
                mRateTb.setEnabled(false);
            } else {
                mRateTb.setEnabled(true);
            }
        }

        // Each row pairs the i-th icon with the i-th title and value string.
        for (int i = 0; i < mIcons.length; i++) {
            RateTipNBean item = new RateTipNBean();
            item.setIcon(mIcons[i]);
            item.setTitle(mTitleStr[i]);
            item.setValue(mValueStr[i]);
            mTips.add(item);
        }
        mAdapter = new RateTipsAdapter(mTips);
        mRateTipsRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRateTipsRv.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //语音总开关
        mSpeechSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                mSetting.setIsound(true);
                save();
                // Turning sound on empties the queued speech list before the timer restarts.
                SpeechUtils.speeches.clear();
                MyApplication.getInstance().initSpeechTimer();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                mSetting.setIsound(false);
                save();
                MyApplication.getInstance().destorySpeechTimer();
            }
        });
        //心率总开关
        mRateSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.setOpened(true);
                mSetting.setIsRatemind(true);
                // Turning alerts on resets RunActivity's static rate-error flag.
                RunActivity.rateErrorYes = false;
                save();
                mRateTb.setVisibility(View.VISIBLE);
                mRateTipsRv.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.setOpened(false);
                mSetting.setIsRatemind(false);
                save();
                mRateTb.setVisibility(View.INVISIBLE);
                mRateTipsRv.setVisibility(View.INVISIBLE);
            }
        });
        mRateTb.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // isFromUser is not checked, so every range callback overwrites both bounds and
                // writes the row; the values are truncated to int, e.g. 152.0 becomes 152.
                mSetting.setMaxRate(((int) rightValue));
                mSetting.setMinRate(((int) leftValue));
                Log.d("chenxi", "-----------leftValue:" + leftValue + " rightValue:" + rightValue);

                save();
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        //心率手环未连接时不可设置
        mRateSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the rate switch can't be flipped unless
                // the device is online; while it is online the switch handles the event normally.
                if (User.getInstance().getDeviceInfo() != null && User.getInstance().getDeviceInfo().getOnline() == 1) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 更新本地数据
     */
    private void save() {
        // Writes the whole row (inserting it the first time), then mirrors it into User so other
        // screens read the new setting.
        GreenDaoUtils.getInstance().getmDaoSession().insertOrReplace(mSetting);

        User.getInstance().setOtherSet(mSetting);
    }

}
