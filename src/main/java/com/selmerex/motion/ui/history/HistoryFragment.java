/*
 * Shows the history screen for one sport and one period. A radio group picks month, year or total,
 * a popup list picks the sport, and arrows step the date by a month or a year. All three choices
 * live in static fields (chooseDayType, chooseReportType, curDay), so they outlast this fragment
 * and are shared by every instance. After each change the handler updates the title or date label,
 * then switchFragment puts a new child fragment from HistoryFragmentFactory into fl_data. The
 * share icon posts a HistoryShareMsg on the EventBus before opening HistoryShareActivity.
 */
package com.selmerex.motion.ui.history;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RunTypeDataAdapter;
import com.selmerex.motion.eventmsg.HistoryShareBeanMsg;
import com.selmerex.motion.eventmsg.HistoryShareMsg;
import com.selmerex.motion.ui.run.HistoryShareActivity;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.UIUtils;
import com.zyyoona7.popup.EasyPopup;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 运动历史记录类
 */
public class HistoryFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_detail_type)
    TextView mTitleTv;
    @BindView(R.id.rg_history_run)
    RadioGroup magicIndicator;
    @BindView(R.id.ll_date)
    View mDateLl;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.img_pre)
    ImageView mPreDateImg;
    @BindView(R.id.img_next)
    ImageView mNextDateImg;
    @BindView(R.id.img_detial_type)
    ImageView imgDetialType;
    @BindView(R.id.img_run_share)
    ImageView mShareImg;
    @BindView(R.id.ll_run_type)
    LinearLayout mRunTypeLl;
    @BindView(R.id.bg_view)
    View mView;
    private Unbinder mBinder;
    private String[] mTypes;
    /**
     * Being static, the chosen period survives the fragment's destruction. Its value also equals
     * the child index of the matching radio button, which initData relies on.
     */
    public static int chooseDayType = 2;   //0-月  1-年  2-总
    /**
     * Indexes both mTypes and the sport constants in HistoryFragmentFactory, so the
     * run_type_history array must list the sports in that order.
     */
    public static int chooseReportType = 0;    //0-跑步 1-步行 2-骑行 3-登山
    private RecyclerView recyclerView;

    /**
     * Anchor date for the month and year views: preDate and nextDate move it, and setGoneNextImg
     * measures the next period from it.
     */
    public static Date curDay;

    private FragmentManager fragmentManager;

    private View popView;

    /**
     * Rebuilt on each tap of the sport row; the adapter's item listener dismisses it, which can
     * only happen after such a tap has created it.
     */
    private EasyPopup mCirclePop;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the @BindView fields from the returned view, and the Unbinder is kept so
        // onDestroyView can clear them.
        mBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        fragmentManager = getChildFragmentManager();
        mTypes = getActivity().getResources().getStringArray(R.array.run_type_history);
        mTitleTv.setText(mTypes[chooseReportType]);
        // Inflates the popup list now, so the first tap on the sport row has a content view to
        // show.
        initRunType();

        Calendar calendar = Calendar.getInstance();
        // Sets the time of day to 00:00:00 and keeps today's date.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        //若当前时间小于12:00 则日期为前一天
        Calendar realCal = Calendar.getInstance();
        // At 09:30 curDay becomes yesterday at midnight; at 14:00 it stays today at midnight.
        if (realCal.get(Calendar.HOUR_OF_DAY) < 12) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        curDay = calendar.getTime();
        mDateTv.setText(DateUtils.getYearMontNoUnint(curDay.getTime()));

        // The next arrow starts hidden and only preDate makes it visible again; setGoneNextImg
        // changes just its image and enabled state.
        mNextDateImg.setVisibility(View.INVISIBLE);

        // A radio button is checked here only for the total period, and the date row is hidden
        // because total has no date to step.
        if (chooseDayType == 2) {
            mDateLl.setVisibility(View.GONE);
            ((RadioButton) magicIndicator.getChildAt(chooseDayType)).setChecked(true);
        }
        switchFragment();
        setGoneNextImg();
    }

    @Override
    protected void initEvent() {
        mRunTypeLl.setOnClickListener(this);
        mPreDateImg.setOnClickListener(this);
        mNextDateImg.setOnClickListener(this);
        mShareImg.setOnClickListener(this);

        // Each check change sets chooseDayType, updates the label for the new period, refreshes
        // the arrow state and then replaces the child fragment. curDay is not touched, so
        // switching between month and year keeps the same anchor date.
        magicIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_history_month) {
                    chooseDayType = 0;
                    mDateTv.setText(DateUtils.getYearMontNoUnint(curDay.getTime()));
                    mDateLl.setVisibility(View.VISIBLE);

                } else if (i == R.id.rb_history_year) {
                    chooseDayType = 1;
                    // checkLanguage decides whether the localized year string follows the year
                    // number.
                    if (DateUtils.checkLanguage())
                        mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()) + UIUtils.getString(R.string.year));
                    else
                        mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()));
                    mDateLl.setVisibility(View.VISIBLE);

                } else if (i == R.id.rb_history_total) {
                    chooseDayType = 2;
                    mDateLl.setVisibility(View.GONE);
                }
                setGoneNextImg();
                switchFragment();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field. The unbinder throws if it is called twice, so this must
        // run exactly once per view.
        mBinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_run_type://运动类型选择
                // A new popup is built on every tap around the same popView, which initRunType
                // inflated once; its width matches the parent.
                mCirclePop = EasyPopup.create()
                        .setContentView(popView)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(false)
                        .setDimValue(0.4f)
                        .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .apply();
                //显示在锚点视图下方
                mCirclePop.showAtAnchorView(mRunTypeLl, 2, 0, 0, 0);
                // mView is shown while the popup is open and hidden in this listener, including
                // when an outside touch closes the popup.
                mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mView.setVisibility(View.GONE);
                    }
                });
                mView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_run_share://分享
                // The event is posted before the share screen is started; the view shown answers
                // with its cards, and a view without cards leaves none from an earlier share.
                EventBus.getDefault().removeStickyEvent(HistoryShareBeanMsg.class);
                EventBus.getDefault().post(new HistoryShareMsg());
                startActivity(HistoryShareActivity.class);
                break;
            case R.id.img_pre://上一日期
                preDate();
                break;
            case R.id.img_next://下一日期
                nextDate();
                break;
        }
    }

    /**
     * 上一日期
     */
    private void preDate() {
        // Stepping back makes the next arrow visible; setGoneNextImg below still decides whether
        // it is enabled.
        mNextDateImg.setVisibility(View.VISIBLE);
        // In total mode curDay is not moved, but the child fragment is still replaced.
        if (chooseDayType == 0) {
            curDay = DateUtils.getPreMonth(curDay);
            mDateTv.setText(DateUtils.getYearMontNoUnint(curDay.getTime()));
        } else if (chooseDayType == 1) {
            curDay = DateUtils.getPreYear(curDay);
            if (DateUtils.checkLanguage())
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()) + UIUtils.getString(R.string.year));
            else
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()));
        }
        switchFragment();
        setGoneNextImg();
    }

    /**
     * 下一日期
     */
    private void nextDate() {
        // No limit check happens here. setGoneNextImg disables the arrow when the following period
        // starts after now, and a disabled view does not deliver clicks.
        if (chooseDayType == 0) {
            curDay = DateUtils.getNextMonth(curDay);
            mDateTv.setText(DateUtils.getYearMontNoUnint(curDay.getTime()));
        } else if (chooseDayType == 1) {
            curDay = DateUtils.getNextYear(curDay);
            if (DateUtils.checkLanguage())
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()) + UIUtils.getString(R.string.year));
            else
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()));
        }
        switchFragment();
        setGoneNextImg();
    }


    /**
     * 判断下一月或年是否可被设置
     */
    private void setGoneNextImg() {
        // The arrow is disabled once the month (year) after curDay starts in the future. If curDay
        // is in the current month (year), next is blocked. Total mode compares curDay itself.
        long nextDate = curDay.getTime();
        if (chooseDayType == 0) {

            nextDate = DateUtils.getNextMonth(curDay).getTime();
        } else if (chooseDayType == 1) {
            nextDate = DateUtils.getNextYear(curDay).getTime();
            // Year mode also rewrites the label here, while the month label is left to the caller.
            if (DateUtils.checkLanguage())
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()) + UIUtils.getString(R.string.year));
            else
                mDateTv.setText(DateUtils.getYearNoUnit(curDay.getTime()));
        }

        // ic_arrowright01 is the disabled arrow and ic_arrowright02 the enabled one.
        if (nextDate > System.currentTimeMillis()) {
            mNextDateImg.setImageResource(R.mipmap.ic_arrowright01);
            mNextDateImg.setEnabled(false);
        } else {
            mNextDateImg.setImageResource(R.mipmap.ic_arrowright02);
            mNextDateImg.setEnabled(true);
        }
    }

    /**
     * 初始化运动类型选择
     */
    private void initRunType() {
        // Inflated with no parent because the popup supplies the window it is shown in.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_run_type, null, false);
        recyclerView = popView.findViewById(R.id.recycleView_menu);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RunTypeDataAdapter adapter = new RunTypeDataAdapter(mTypes);
        // pos indexes mTypes and becomes chooseReportType directly. A sport change keeps the
        // period and the date, and mCirclePop is the popup built by the last tap on the sport row.
        adapter.setOnItemClickListener(new RunTypeDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                mTitleTv.setText(mTypes[pos]);
                chooseReportType = pos;
                switchFragment();
                mCirclePop.dismiss();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 根据条件切换fragment
     */
    private void switchFragment() {
        Log.d("tracer","-----------chooseDayType:"+chooseDayType+"  chooseReportType:"+chooseReportType);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fresh fragment replaces whatever fl_data holds, even when the choices are unchanged;
        // for a chooseReportType outside 0 to 3 the factory returns null.
        transaction.replace(R.id.fl_data, HistoryFragmentFactory.createFragment(chooseDayType, chooseReportType));
        // Each switch adds an entry to the child manager's back stack, so popping it restores the
        // previous child fragment.
        transaction.addToBackStack(null);
        // commit() schedules the transaction on the main thread and throws if the host's state has
        // already been saved.
        transaction.commit();
    }
}
