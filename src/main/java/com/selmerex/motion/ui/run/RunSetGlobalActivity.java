/*
 * Edits the per-user goal for one activity type: a distance, a duration in minutes or a kari
 * amount. initData loads the RunSetting row for the user and type (or a default row), derives
 * mUnit and mValue from it, and then initWheelView and initText put them on screen. The radio
 * group, the two wheels and the buttons wired in initEvent change mUnit and mValue. These stay in
 * memory until saveGlobal or clearGlobal copies them into mSetting, writes the row and mirrors it
 * into User. initWheelView needs the string lists to be filled first, and the wheel listeners
 * index the string arrays by the selected position.
 */
package com.selmerex.motion.ui.run;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.wheelview.ArrayWheelAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.listener.OnItemSelectedListener;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;
import com.selmerex.motion.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RunSetGlobalActivity extends BaseActivity {

    @BindView(R.id.img_common_back)
    ImageView mBackImg;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.img_common_right)
    ImageView mRightImg;
    @BindView(R.id.tv_common_right)
    TextView mRightTv;
    @BindView(R.id.rg_run_global)
    RadioGroup mGlobalRg;
    @BindView(R.id.tv_run_global)
    TextView mGlobalTv;
    @BindView(R.id.wv_run_global)
    WheelView mGlobalWv;
    @BindView(R.id.wv_run_global_kari)
    WheelView mGlobalKariWv;
    @BindView(R.id.btn_global_save)
    Button mSaveBtn;

    private String mGlobalType = "";
    private float mValue; //总结的值
    private int mUnit; //总结的单位	type 0 公里 1 时间 (分钟) 2 kari
    /**
     * Kept in a field so the dialog's button handlers can dismiss it before finishing.
     */
    private Dialog mDialog;
    private int mRunType; //跑步类型 "type" 0跑步1走路2骑车3登山
    /**
     * The back button also compares against this object's stored value to decide whether to
     * prompt.
     */
    private RunSetting mSetting;

    private String[] mKimStrs, mTimeStrs, mKariStrs, mKariUnitStrs;
    private List<String> mTimes, mKims, mKaris, mKariUnits;

    /**
     * mKimAdapter is rebuilt for whatever list the main wheel shows, not only km; mUnitAdapter
     * feeds the second wheel in kari mode.
     */
    private ArrayWheelAdapter<String> mUnitAdapter, mKimAdapter;

    /**
     * While true, initWheelView moves the wheels to the saved value's position; once a radio
     * change clears it, they go to item 2 instead.
     */
    private boolean mFirst = true; //是否为首次初始化 wheelView
    @Override
    protected void initView() {
        setContentView(R.layout.activity_run_global);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleTv.setText(UIUtils.getString(R.string.run_global_title));
        mRightTv.setText(UIUtils.getString(R.string.run_global_clear));
        mRightImg.setVisibility(View.GONE);
        mRightTv.setVisibility(View.VISIBLE);

        // Type 4 shares the settings of type 0, so both read and write the same row.
        mRunType = getIntent().getIntExtra("type", 0);
        if (mRunType == 4)
            mRunType = 0;
        //从本地查询的方式调取设置的信息
        mSetting = GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().
                queryBuilder().where(RunSettingDao.Properties.Uid.eq(
                        User.getInstance().getId()), RunSettingDao.Properties.RunType
                        .eq(mRunType)).unique();
        // Without a stored row, a new one with the guide's defaults is kept. Saving or clearing
        // inserts it.
        if (mSetting == null)
            mSetting = RunSetting.newDefault(mRunType, User.getInstance().getId());
        // A stored value of 0 means cleared; in that case km with 5 is preselected, so a screen
        // reopened after clearGlobal starts on km with 5.
        if (mSetting != null && mSetting.getRValue() > 0) {
            mValue = mSetting.getRValue();
            mUnit = mSetting.getRType();
        } else {
            mUnit = 0;
            mValue = 5f;
        }

        mKimStrs = UIUtils.getStringArr(R.array.run_global_kim);
        mTimeStrs = UIUtils.getStringArr(R.array.run_global_time);
        mKariStrs = UIUtils.getStringArr(R.array.run_global_kari);
        mKariUnitStrs = UIUtils.getStringArr(R.array.run_global_kari_object);

        // The mutable copies feed the wheel adapters, while the wheel listeners still index the
        // arrays, so the arrays and the lists must keep the same order.
        mTimes = new ArrayList<>(Arrays.asList(mTimeStrs));
        mKims = new ArrayList<>(Arrays.asList(mKimStrs));
        mKaris = new ArrayList<>(Arrays.asList(mKariStrs));
        mKariUnits = new ArrayList<>(Arrays.asList(mKariUnitStrs));

        mGlobalWv.setDividerColor(getResources().getColor(R.color.line));
        mGlobalWv.setDividerType(WheelView.DividerType.FILL);
        mGlobalWv.setCyclic(false);
        mGlobalWv.setTextSize(48);
        mGlobalWv.setGravity(Gravity.CENTER);
        mGlobalWv.setTextColorCenter(getResources().getColor(R.color.guide_nickname_title));
        mGlobalWv.setTextColorOut(getResources().getColor(R.color.guide_nickname_tips));
        mGlobalKariWv.setDividerColor(getResources().getColor(R.color.bg_line));
        mGlobalKariWv.setCyclic(false);
        mGlobalWv.setDividerType(WheelView.DividerType.FILL);
        mGlobalKariWv.setTextSize(14);
        mGlobalWv.setGravity(Gravity.CENTER);
        mGlobalKariWv.setTextColorCenter(getResources().getColor(R.color.guide_nickname_title));
        mGlobalKariWv.setTextColorOut(getResources().getColor(R.color.guide_nickname_tips));

        // Ticks the radio button that matches the loaded unit; any unit other than 0 or 1 falls to
        // kari.
        if (mUnit == 0) {
            mGlobalRg.check(R.id.rb_global_kim);
        } else if (mUnit == 1) {
            mGlobalRg.check(R.id.rb_global_time);
        } else {
            mGlobalRg.check(R.id.rb_global_kar);
        }

        initWheelView();
        initText();
    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prompts only when a positive goal differs from the stored value; e.g. stored 5
                // with the wheel now on 10 asks, while no change or a cleared goal (mValue 0)
                // leaves at once. Both dialog choices finish the screen, and only the save choice
                // writes.
                if (mValue > 0 && mValue != mSetting.getRValue()) {
                    mDialog = DialogFactory.newPromptDailog(RunSetGlobalActivity.this, UIUtils.getString(R.string.run_global_update), UIUtils.getString(R.string.save), UIUtils.getString(R.string.quite), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveGlobal();
                            mDialog.dismiss();
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                            finish();
                        }
                    });
                    mDialog.show();
                } else {
                    finish();
                }

            }
        });
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearGlobal();
            }
        });
        // Saves without asking, then leaves.
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGlobal();
                finish();
            }
        });

        mGlobalRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The first check change ends the first-load phase, so initWheelView stops seeking
                // the saved value.
                if (mFirst) mFirst = false;
                Log.d("chenxi", "----------------------------------------");
                switch (checkedId) {
                    case R.id.rb_global_kim:
                        // Each unit restarts from its own default (5, 30 or 150) before the wheel
                        // is rebuilt; initWheelView then places the wheel on item 2, separately
                        // from that default.
                        mUnit = 0;
                        mValue = 5;
                        initWheelView();
                        initText();
                        break;
                    case R.id.rb_global_time:
                        mUnit = 1;
                        mValue = 30;
                        initWheelView();
                        initText();
                        break;
                    case R.id.rb_global_kar:
                        mUnit = 2;
                        mValue = 150;
                        initWheelView();
                        initText();
                        break;
                }


            }
        });

        mGlobalWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // In kari mode both wheels move together: the unit wheel follows the same index,
                // and the value comes from the kari array at that index.
                if (mUnit == 2) {
                    mGlobalKariWv.setCurrentItem(index);
                    mValue = Float.valueOf(mKariStrs[index]);
                } else if (mUnit == 0) {
                    // The last two km items take the fixed values 21.097 and 42.195 (half and full
                    // marathon in km) and show no unit label.
                    if (index == mKimStrs.length - 2) {
                        mValue = 21.097f;
                        mGlobalWv.setLabel("");
                        mGlobalWv.setCurrentItem(index);
                        mGlobalWv.invalidate();
                    } else if (index == mKimStrs.length - 1) {
                        mValue = 42.195f;
                        mGlobalWv.setLabel("");
                        mGlobalWv.setCurrentItem(index);
                        mGlobalWv.invalidate();
                    } else {
                        // Other items parse their text as a number.
                        mValue = Float.valueOf(mKimStrs[index]);
                        String string = getResources().getString(R.string.kilometres);
                        mGlobalWv.setLabel(string);
                        mGlobalWv.setCurrentItem(index);
                        mGlobalWv.invalidate();
                    }
                } else if (mUnit == 1) {
                    // Time items parse directly as minutes.
                    mValue = Float.valueOf(mTimeStrs[index]);
                }
                // The summary is refreshed after every pick.
                initText();
            }
        });

        mGlobalKariWv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Mirrors the main wheel so the pair stays aligned by position, and reads the
                // value the same way as the main wheel's kari branch.
                mGlobalWv.setCurrentItem(index);
                mValue = Float.valueOf(mKariStrs[index]);
                initText();
            }
        });
    }

    /**
     * 清空设置 保存到本地
     */
    private void clearGlobal() {

        // Clearing writes value 0 and type 0 at once, but mUnit and the wheels stay as they are,
        // so the summary shows 0 in the current unit.
        mValue = 0;
        mSetting.setRValue(0f);
        mSetting.setRType(0);
        // Writes through RunSettingDao, while saveGlobal goes through the session; greenDAO's
        // insertOrReplace inserts the row or overwrites the one with the same key.
        GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().insertOrReplace(mSetting);
        User.getInstance().setOtherSet(mSetting);
        ToastUtils.show(UIUtils.getString(R.string.run_global_cleared));
        initText();
    }

    /**
     * 保存设置 保存到本地
     */
    private void saveGlobal() {
        // Both fields are written before the write and the User mirror, so later readers never
        // see a new value with an old unit. A row not stored yet is inserted.
        mSetting.setRValue(mValue);
        mSetting.setRType(mUnit);
        GreenDaoUtils.getInstance().getmDaoSession().insertOrReplace(mSetting);
        User.getInstance().setOtherSet(mSetting);
    }

    /**
     * Builds the summary line from the activity-type name and the goal; an unknown run type leaves
     * the name empty.
     */
    private void initText() {
        String type = "";
        if (mRunType == 0) {
            type = UIUtils.getString(R.string.run);
        } else if (mRunType == 1) {
            type = UIUtils.getString(R.string.on_foot);
        } else if (mRunType == 2) {
            type = UIUtils.getString(R.string.riding);
        } else if (mRunType == 3) {
            type = UIUtils.getString(R.string.mountaineering);
        }

        if (mUnit == 0) {
            // Only the two fixed race distances keep their decimals; other km values are
            // truncated, e.g. 5.0 shows "5" and 21.097 shows "21.097".
            if (mValue == 21.097f || mValue == 42.195f) {
                mGlobalTv.setText(getResources().getString(R.string.run_global_kim, type, String.valueOf(mValue)));
            } else {
                mGlobalTv.setText(getResources().getString(R.string.run_global_kim, type, String.valueOf((int) mValue)));
            }
        } else if (mUnit == 1) {
            mGlobalTv.setText(getResources().getString(R.string.run_global_time_unit, type, String.valueOf((int) mValue)));
        } else if (mUnit == 2) {
            mGlobalTv.setText(getResources().getString(R.string.run_global_kari, type, String.valueOf((int) mValue)));
        }
    }


    /**
     * Points the main wheel at the list for mUnit, sets its label, and shows the second wheel only
     * in kari mode.
     */
    private void initWheelView() {
        int index = 0;

        if (mUnit == 0) {//根据不同选项  初始化掉本地存储得value值
            mGlobalKariWv.setVisibility(View.GONE);
            String string = getResources().getString(R.string.kilometres);
            mKimAdapter = new ArrayWheelAdapter<>(mKims);
            mGlobalWv.setAdapter(mKimAdapter);
            // The scan stops before the last two items, which getIndex reaches only through the
            // fixed values; an index in that range means a race distance, so the km label is
            // dropped.
            index = getIndex(mValue, mKims, mKims.size() - 2);
            if (index >= mKims.size() - 2) {
                mGlobalWv.setLabel("");
            } else {
                mGlobalWv.setLabel(string);
            }
        } else if (mUnit == 1) {
            mGlobalKariWv.setVisibility(View.GONE);
            String timeMas = getResources().getString(R.string.run_minute);
            mGlobalWv.setLabel(timeMas);
            mKimAdapter = new ArrayWheelAdapter<>(mTimes);
            mGlobalWv.setAdapter(mKimAdapter);
            index = getIndex(mValue, mTimes, mTimes.size());

        } else if (mUnit == 2) {
            mKimAdapter = new ArrayWheelAdapter<>(mKaris);
            mGlobalWv.setAdapter(mKimAdapter);
            index = getIndex(mValue, mKaris, mKaris.size());

            String kari = getResources().getString(R.string.run_kari_unit);
            mGlobalWv.setLabel(kari);

            mGlobalKariWv.setVisibility(View.VISIBLE);
            mUnitAdapter = new ArrayWheelAdapter<>(mKariUnits);
            mGlobalKariWv.setAdapter(mUnitAdapter);
        }

        // On first load the wheels jump to the saved value's position; after a unit switch they go
        // to item 2.
        if (mFirst) {
            if (mUnit == 2)
                mGlobalKariWv.setCurrentItem(index);
            mGlobalWv.setCurrentItem(index);
        } else {
            if (mUnit == 2)
                mGlobalKariWv.setCurrentItem(2);
            mGlobalWv.setCurrentItem(2);
        }
    }


    /**
     * 找出与传入数值相匹配的 集合中的数值位置
     */
    private int getIndex(float value, List<String> list, int size) {
        // The fixed race values map to the last two positions of whichever list is passed.
        if (value == 42.195f) {
            return list.size() - 1;
        } else if (value == 21.097f) {
            return list.size() - 2;
        }
        // Otherwise only the first size items are parsed and compared exactly; e.g. value 30
        // against an item "30" at position 4 returns 4.
        for (int i = 0; i < size; i++) {
            if (value == Float.valueOf(list.get(i))) {
                return i;
            }
        }
        // With no match the result is position 2, the same item used after a unit switch.
        return 2;
    }
}
