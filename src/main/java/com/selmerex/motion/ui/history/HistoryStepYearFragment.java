/*
 * Shows one year of type-1 run records as a twelve-bar chart of kilometres per month, with summary
 * cards listed below it. onResume runs getYearData on a ThreadManager worker. That worker queries
 * each month, sums distance into bar entries and builds year-wide cards, but never touches views:
 * it posts REFRE_DATA (redraw bars) and then REFRE_DATA_MONTH (swap in the cards) to MyHandler.
 * Tapping a bar with distance runs getMonthData to build that month's cards. Clearing the
 * selection reruns getYearData, which mFirstBar limits to the cards. The card list last swapped in
 * is what dealData posts when a share message arrives.
 */
package com.selmerex.motion.ui.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RunYearHistoryAdapter;
import com.selmerex.motion.bean.RunYearHistory;
import com.selmerex.motion.eventmsg.HistoryShareBeanMsg;
import com.selmerex.motion.eventmsg.HistoryShareMsg;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.RecycleViewDivider;
import com.selmerex.motion.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页->历史记录->年
 */

public class HistoryStepYearFragment extends BaseFragment {

    /**
     * Chart and list are looked up in onCreateView; every later method assumes both are set.
     */
    BarChart mRunMonthBr;

    private RunYearHistoryAdapter mAdapter;
    RecyclerView mRunYearRv;

    /**
     * Cards currently shown; the handler replaces the whole list rather than editing it, and
     * dealData posts it as is.
     */
    private List<RunYearHistory> mDayDatas;

    /**
     * Bar entries, one per month at x 1 to 12; getYearData writes them on the worker and the
     * handler reads them on the main thread when it builds the data set.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    private BarData data;
    private YAxis yAxis;
    private XAxis xAxis;
    /**
     * Largest monthly kilometre total from the last year load; the handler turns it into the top
     * of the y axis.
     */
    private float maxMonth = 0;
    /**
     * Month number (1 to 12) of the last tapped bar; it is set on the main thread and read by
     * getMonthData on the worker.
     */
    private int x;
    /**
     * This becomes true after each chart build, and onResume clears it. While it is true
     * getYearData does not refill dataList, and the handler skips REFRE_DATA: loads from clearing
     * the selection refresh only the cards.
     */
    private boolean mFirstBar = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        //初始化界面
        return inflater.inflate(R.layout.fragment_history_year, container, false);
    }

    /**
     * Registers with EventBus here and unregisters in onDestroyView, so each view lifetime holds
     * one registration; the lookups need the view returned by the superclass call to contain
     * bc_year and rv_history_year.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        mRunMonthBr = (BarChart) view.findViewById(R.id.bc_year);
        mRunYearRv = (RecyclerView) view.findViewById(R.id.rv_history_year);
        return view;
    }

    @Override
    protected void initData() {
        // Both loads post through myHandler, so it must exist before onResume starts getYearData;
        // the handler runs messages on the looper of the thread that builds it here.
        myHandler = new MyHandler(this);
        mDayDatas = new ArrayList<>();
        mRunYearRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));

        // Axes are configured once; later loads change only the y maximum and the data.
        setBarchart();
        setX();
        setY();
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars sit at x 1 to 12, so the cast gives the month number; it is stored before
                // the worker starts, so getMonthData reads this tap.
                x = (int) e.getX();
                // A bar above zero had at least one run summed into it when it was drawn.
                if (e.getY() > 0) {
                    Log.d("histlog", "HistoryStepYearFragment 选择了" + x + "月数据:");
                    // Tapping a zero bar starts no load, so the cards keep whatever was last
                    // loaded.
                    ThreadManager.getProxy().execute(getMonthData);
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection reloads the year; mFirstBar is still true from the last
                // build, so only the cards return to the year view.
                ThreadManager.getProxy().execute(getYearData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The year is reloaded on every resume, bars too, so runs saved elsewhere show up.
        mFirstBar = false;
        ThreadManager.getProxy().execute(getYearData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setBarchart() {
        // Empty text leaves the chart blank instead of showing a message before the first data set
        // arrives.
        mRunMonthBr.setNoDataText("");
        // 关闭柱形图上面的阴影
        mRunMonthBr.setDrawBarShadow(false);
        mRunMonthBr.getDescription().setEnabled(false);
        //设置是否显示表格颜色
        mRunMonthBr.setDrawGridBackground(false);
        //缩放
        mRunMonthBr.setScaleEnabled(false);

        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);

        mRunMonthBr.setFitBars(true);

    }


    private void setX() {
        Log.d("histlog", "HistoryRunYearFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        //设置X轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // 设置坐标最小数字隔
        xAxis.setGranularity(1f);
        // 设置数量
        xAxis.setLabelCount(12, true);
        // 设置最大最小值
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(12f);
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    private void setY() {
        Log.d("histlog", "HistoryRunYearFragment---绘制Y轴");
        //获取左轴
        yAxis = mRunMonthBr.getAxisLeft();
        // 设置Y轴个数
        yAxis.setLabelCount(8, true);
        // 设置左边Y轴网格线不显示
        yAxis.setDrawGridLines(false);
        //不绘制坐标轴线
        yAxis.setDrawAxisLine(false) ;
        //不绘制坐标数字
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0f);
        // The maximum stays 0 until the handler sees a month with distance. With no runs, the axis
        // keeps its last maximum and the bars are empty.
        yAxis.setAxisMaximum(0f);
        //不绘制右边坐标
        mRunMonthBr.getAxisRight().setEnabled(false);
    }

    private Runnable getYearData = new Runnable() {
        @Override
        public void run() {
            Log.d("histlog", "HistoryRunYearFragment---加载数据");
            long dayStartTime ;
            long dayEndTime;
            // The year comes from HistoryFragment.curDay, a static shared with other history
            // views; the month queries below step forward from the start of that year.
            long curYear = DateUtils.getYearStartTime(HistoryFragment.curDay);

            dayStartTime = DateUtils.getDayStartTime(curYear);
            String curYearStr = DateUtils.getYearNoUnit(curYear);

            // Reset before the loop so the maximum reflects this year only, whether or not the
            // bars are rebuilt.
            maxMonth = 0.0f;

            // A fresh list for the bars, so the chart keeps drawing the one it holds until the
            // handler hands it this one.
            if (!mFirstBar) {
                dataList = new ArrayList<>();
            }

            //最长里程
            RunRecord maxRunRecordK = null;
            //最长时间
            RunRecord maxRunRecoredT = null;
            // The first record seen sets all three best records, so whenever maxRunRecordK is
            // non-null the other two are too; strict comparisons keep the earliest record on ties.
            RunRecord highRunRecorde = null;
            float k = 0;
            int i = 0;
            long t = 0;
            //月跑量
            float monthKim;
            int rateError = 0;
            float rateMax = 0;
            float rateMin = 0;
            int devices = 0;
            float arate = 0;
            // Twelve passes, one query each; dayStartTime advances a month per pass, so entry m +
            // 1 holds that month's total.
            for (int m = 0; m < 12; m++) {
                long monthStartDate = DateUtils.getMonthStartDate(dayStartTime);
                dayEndTime = DateUtils.getMonthEndData(dayStartTime);
                // Only records of type 1 whose start time falls in the month's range are counted.
                List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder()
                        .where(RunRecordDao.Properties.StartTime.between(monthStartDate, dayEndTime),
                                RunRecordDao.Properties.Type.eq(1)).list();
                Log.d("histlog", "HistoryRunYearFragment " + "dayStartTime:" + monthStartDate + " dayEndTime:" + dayEndTime + " recordList:" + recordList.toString());
                monthKim = 0.0f;
                for (RunRecord recode : recordList) {
                    monthKim += recode.getKilometres();
                    // k, t and i accumulate over the whole year. monthKim restarts every
                    // month.
                    k += recode.getKilometres();
                    t += recode.getTotalTime();
                    i++;
                    rateError += recode.getRateError();
                    rateMax = Math.max(rateMax, recode.getMaxRate());
                    // Min rates of zero are skipped, and the first positive value seeds rateMin:
                    // for min rates 0, 62, 55 the card shows 55.
                    if (recode.getMinRate() > 0) {
                        if (rateMin <= 0) {
                            rateMin = recode.getMinRate();
                        }
                        rateMin = Math.min(rateMin, recode.getMinRate());
                    }
                    if (recode.getHasDevice()) {
                        devices++;
                    }
                    // ARate is summed over every record, but later divided only by the count of
                    // records with a device.
                    arate += recode.getARate();
                    if (maxRunRecordK == null || maxRunRecordK.getKilometres() < recode.getKilometres()) {
                        maxRunRecordK = recode;
                    }
                    if (maxRunRecoredT == null || maxRunRecoredT.getTotalTime() < recode.getTotalTime()) {
                        maxRunRecoredT = recode;
                    }
                    if (highRunRecorde == null || highRunRecorde.getRate() < recode.getRate()) {
                        highRunRecorde = recode;
                    }
                }

                // maxMonth is tracked even when the bars are not rebuilt.
                maxMonth = Math.max(maxMonth, monthKim);

                if (!mFirstBar) {
                    // m + 1 puts the first month at x 1, matching the axis range set in setX.
                    BarEntry entry = new BarEntry(m + 1, monthKim);
                    dataList.add(entry);
                }
                dayStartTime = DateUtils.getNextMonth(dayStartTime);
            }

            // A fresh list is filled on the worker thread, then handed to a new adapter by the
            // handler: no other load and no adapter sees it half built.
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            //全年数据
            RunYearHistory myRunHistoryStatistics = new RunYearHistory();
            // First card: the year's distance, run count, total time, and the value
            // DateUtils.getKari gives for that distance.
            myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_run_title, curYearStr) + "," + UIUtils.getString(R.string.count_step));
            myRunHistoryStatistics.setKim(DateUtils.getFloatTwo(k) + UIUtils.getString(R.string.kilometres));
            myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            myRunHistoryStatistics.setValueOne("" + i);
            myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.count_time));
            myRunHistoryStatistics.setValueTwo(DateUtils.getGapTime(t));
            myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            myRunHistoryStatistics.setValueThree("" + DateUtils.getKari(1, k));
            mDayDatas.add(myRunHistoryStatistics);

            // Second card: summed rate errors, highest and lowest rate, and average rate.
            myRunHistoryStatistics = new RunYearHistory();
            myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_run_title, curYearStr) + "," + UIUtils.getString(R.string.count_rate_error));
            myRunHistoryStatistics.setKim(rateError + UIUtils.getString(R.string.count_rate_unit));
            myRunHistoryStatistics.setValueOne("" + (int) rateMax);
            myRunHistoryStatistics.setValueTwo("" + (int) rateMin);
            myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            // Integer average: arate 301 over 2 devices gives 150; with no device records the
            // value shows --.
            if (devices > 0) {
                myRunHistoryStatistics.setValueThree("" + (int) arate / devices);
            } else {
                myRunHistoryStatistics.setValueThree("--");
            }
            myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // If no record reported a max rate of 1 or more, every value on this card is replaced
            // by --, whatever was set above.
            if (rateMax < 1) {
                myRunHistoryStatistics.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                myRunHistoryStatistics.setValueOne("--");
                myRunHistoryStatistics.setValueTwo("--");
                myRunHistoryStatistics.setValueThree("--");
            }
            mDayDatas.add(myRunHistoryStatistics);
            //最佳成绩统计
            if(maxRunRecordK != null) {
                myRunHistoryStatistics = new RunYearHistory();
                myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_run_title, curYearStr) + "," + UIUtils.getString(R.string.count_run_best));
                myRunHistoryStatistics.setValueOne(DateUtils.getFloatTwo(maxRunRecordK.getKilometres()));
                myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                // Each best value carries the date of the record it came from.
                myRunHistoryStatistics.setTimeOne(DateUtils.getYearMontDay(maxRunRecordK.getStartTime()));
                myRunHistoryStatistics.setValueTwo(DateUtils.getGapTime(maxRunRecoredT.getTotalTime()));
                myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                myRunHistoryStatistics.setTimeTwo(DateUtils.getYearMontDay(maxRunRecoredT.getStartTime()));
                myRunHistoryStatistics.setTimeThree(DateUtils.getYearMontDay(highRunRecorde.getStartTime()));
                myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.count_step_high));
                myRunHistoryStatistics.setValueThree("" + (int) highRunRecorde.getRate());
                mDayDatas.add(myRunHistoryStatistics);
            }
            // Both messages go to the same handler in this order, so the bars are handled before
            // the cards are swapped in.
            myHandler.sendEmptyMessage(REFRE_DATA);
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };

    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() {
            // As in the year load, a new list is built here and handed to the handler.
            List<RunYearHistory> mDayDatas = new ArrayList<>();

            // x - 1 turns the tapped month number into the offset passed to DateUtils, so bar 1
            // maps to offset 0 within the year of curDay.
            long monthStartTime = DateUtils.getMonthStartTime(HistoryFragment.curDay.getTime(), x - 1);
            long monthEndTime = DateUtils.getMonthEndTime(HistoryFragment.curDay.getTime(), x - 1);
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder()
                    .where(RunRecordDao.Properties.StartTime.between(monthStartTime, monthEndTime),
                            RunRecordDao.Properties.Type.eq(1)).list();

            Log.d("histlog", "HistoryRunYearFragment getDayRecord() dayStartTime:" + monthStartTime + " dayEndTime:" + monthEndTime + " recordList:" + recordList.toString());

            String curMon = DateUtils.getMontNoUnit(monthStartTime);
            String curYear = DateUtils.getYearNoUnit(monthStartTime);

            RunRecord maxRunRecordK = null;
            RunRecord maxRunRecoredT = null;
            RunRecord highRunRecorde = null;

            float k = 0;
            int i = 0;
            long t = 0;
            int rateError = 0;
            float rateMax = 0;
            float rateMin = 0;
            int devices = 0;
            float arate = 0;
            // One pass gathers the same totals, rate extremes and best records as the year loop,
            // for this month only.
            for (RunRecord recode : recordList) {
                k += recode.getKilometres();
                t += recode.getTotalTime();
                i++;
                arate += recode.getARate();
                rateError += recode.getRateError();
                rateMax = Math.max(rateMax, recode.getMaxRate());
                if (recode.getMinRate() > 0) {
                    if (rateMin <= 0) {
                        rateMin = recode.getMinRate();
                    }
                    rateMin = Math.min(rateMin, recode.getMinRate());
                }
                if (recode.getHasDevice()) {
                    devices++;
                }
                if (maxRunRecordK == null || maxRunRecordK.getKilometres() < recode.getKilometres()) {
                    maxRunRecordK = recode;
                }
                if (maxRunRecoredT == null || maxRunRecoredT.getTotalTime() < recode.getTotalTime()) {
                    maxRunRecoredT = recode;
                }
                if (highRunRecorde == null || highRunRecorde.getRate() < recode.getRate()) {
                    highRunRecorde = recode;
                }
            }

            //整月数据
            RunYearHistory myRunHistoryStatistics = new RunYearHistory();
            // The cards keep the year layout, titled with year and month instead of the year
            // alone.
            myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, curYear, curMon) + "," + UIUtils.getString(R.string.count_step));
            myRunHistoryStatistics.setKim(DateUtils.getFloatTwo(k) + UIUtils.getString(R.string.kilometres));
            myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            myRunHistoryStatistics.setValueOne("" + i);
            myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.count_time));
            myRunHistoryStatistics.setValueTwo(DateUtils.getGapTime(t));
            myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            myRunHistoryStatistics.setValueThree("" + DateUtils.getKari(1, k));
            mDayDatas.add(myRunHistoryStatistics);
            //整月数据
            myRunHistoryStatistics = new RunYearHistory();
            myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, curYear, curMon) + "," + UIUtils.getString(R.string.count_rate_error));
            myRunHistoryStatistics.setKim(rateError + UIUtils.getString(R.string.count_rate_unit));
            myRunHistoryStatistics.setValueOne("" + (int) rateMax);
            myRunHistoryStatistics.setValueTwo("" + (int) rateMin);
            myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            if (devices > 0) {
                // Same integer average as the year card: the ARate sum divided by the number of
                // records with a device.
                myRunHistoryStatistics.setValueThree("" + (int) arate / devices);
            } else {
                myRunHistoryStatistics.setValueThree("--");
            }
            myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            if (rateMax < 1) {
                myRunHistoryStatistics.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                myRunHistoryStatistics.setValueOne("--");
                myRunHistoryStatistics.setValueTwo("--");
                myRunHistoryStatistics.setValueThree("--");
            }
            mDayDatas.add(myRunHistoryStatistics);
            // A bar tapped before the reload redrew it can stand for a month that has no records
            // now. Then there are no best records and, as in the year view, no card for them.
            if (maxRunRecordK == null) {
                myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
                return;
            }
            //最佳成绩统计
            myRunHistoryStatistics = new RunYearHistory();
            myRunHistoryStatistics.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, curYear, curMon) + "," + UIUtils.getString(R.string.count_run_best));
            myRunHistoryStatistics.setValueOne(DateUtils.getFloatTwo(maxRunRecordK.getKilometres()));
            myRunHistoryStatistics.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
            myRunHistoryStatistics.setTimeOne(DateUtils.getYearMontDay(maxRunRecordK.getStartTime()));
            myRunHistoryStatistics.setValueTwo(DateUtils.getGapTime(maxRunRecoredT.getTotalTime()));
            myRunHistoryStatistics.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
            myRunHistoryStatistics.setTimeTwo(DateUtils.getYearMontDay(maxRunRecoredT.getStartTime()));
            myRunHistoryStatistics.setTimeThree(DateUtils.getYearMontDay(highRunRecorde.getStartTime()));
            myRunHistoryStatistics.setAttrThree(UIUtils.getString(R.string.count_step_high));
            myRunHistoryStatistics.setValueThree("" + (int) highRunRecorde.getRate());
            mDayDatas.add(myRunHistoryStatistics);

            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };
    /**
     * Set in initData; both runnables post through it.
     */
    private MyHandler myHandler;
    /**
     * Message codes: REFRE_DATA redraws the bars from dataList and maxMonth, and REFRE_DATA_MONTH
     * replaces the cards with the list in msg.obj.
     */
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;

    private static class MyHandler extends Handler {

        /**
         * Held weakly, so a queued message does not keep the fragment alive; messages that arrive
         * after it is collected are dropped.
         */
        private WeakReference<HistoryStepYearFragment> reference;

        public MyHandler(HistoryStepYearFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryStepYearFragment fragment = reference.get();
            if (fragment != null) {
                // REFRE_DATA is ignored while mFirstBar is set, so year loads from clearing the
                // selection only update the list.
                if (msg.what == REFRE_DATA && !fragment.mFirstBar) {
                    // The top is the whole part of the largest month plus 5: for 12.7 km the axis
                    // runs from 0 to 17.
                    if (fragment.maxMonth > 0) {
                        fragment.yAxis.setAxisMaximum((int) fragment.maxMonth + 5);
                    } else {
                        fragment.yAxis.setDrawAxisLine(false);
                    }

                    // The data set wraps the dataList object built by the last getYearData that
                    // ran with mFirstBar false.
                    BarDataSet barDataSet = new BarDataSet(fragment.dataList, "年跑步数据");
                    barDataSet.setColor(UIUtils.getColor(R.color.guide_bottom_color));//设置柱形图颜色
                    //不显示值
                    barDataSet.setDrawValues(false);
                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(barDataSet);

                    fragment.data = new BarData(dataSets);
                    //设置宽度
                    fragment.data.setBarWidth(0.5f);
                    fragment.data.setValueTextSize(10f);
                    fragment.mRunMonthBr.setData(fragment.data);
                    fragment.mRunMonthBr.invalidate();
                    // Once this is set, later REFRE_DATA messages are ignored until onResume
                    // clears it.
                    fragment.mFirstBar = true;
                } else if (msg.what == REFRE_DATA_MONTH) {
                    // A new adapter is built each time rather than notifying the old one. The list
                    // then matches the cards the load just built.
                    fragment.mDayDatas = (List<RunYearHistory>) msg.obj;
                    fragment.mAdapter = new RunYearHistoryAdapter(fragment.mDayDatas);
                    fragment.mRunYearRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.mRunYearRv.setAdapter(fragment.mAdapter);
                    fragment.mRunYearRv.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    /**
     * Runs on the main thread, where mDayDatas is replaced, and posts the cards as a sticky event
     * so a subscriber that registers later still receives them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mDayDatas));
    }
}
