/*
 * Shows a year of ride records as twelve monthly bars plus a list of summary cards, and switches
 * the cards to one month when a bar is tapped. onResume queues getYearData on a ThreadManager
 * worker; it queries each month of the year of HistoryFragment.curDay, adds up distances into bar
 * entries and year totals into up to three cards, then posts both to MyHandler. MyHandler, running
 * on the thread that built it in initData, draws the bars once per load and swaps in a new card
 * adapter. Tapping a non-empty bar runs getMonthData for that month, and clearing the selection
 * reruns getYearData. The fields dataList, maxMonth, x and mFirstBar carry state between the
 * listener, the two runnables and the handler, and dealData shares the cards currently shown over
 * EventBus.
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

public class HistoryRideYearFragment extends BaseFragment {
    BarChart mRunMonthBr;
    RecyclerView mRunYearRv;

    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;
    private XAxis xAxis;
    private YAxis yAxis;
    private MyHandler myHandler;
    private RunYearHistoryAdapter mAdapter;
    private List<RunYearHistory> mDayDatas;
    /**
     * One entry per month, at x 1 to 12; replaced by a new list at the start of each load that
     * follows onResume, and read by MyHandler when it builds the chart data.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    /**
     * Written on the main thread by the chart listener and read later by getMonthData on a worker
     * thread, which turns it into a month with x - 1.
     */
    private int x; //点击的x轴
    /**
     * Reset to 0 at the start of every year load and raised to the largest monthly sum; MyHandler
     * uses it to set the top of the y axis.
     */
    private float maxMonth = 0; // 最大月跑量
    private BarData data;
    /**
     * False means the next year load rebuilds dataList and MyHandler redraws the bars; MyHandler
     * sets it true after drawing, and onResume sets it back to false.
     */
    private boolean mFirstBar = false;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_history_year, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mRunMonthBr=view.findViewById(R.id.bc_year);
        mRunYearRv=view.findViewById(R.id.rv_history_year);
        return view;
    }

    @Override
    protected void initData() {
        // A Handler made with no looper argument binds to the looper of the calling thread, so
        // results from the worker runnables are handled back on that thread. This method needs
        // mRunMonthBr and mRunYearRv already found, since it configures both.
        myHandler = new MyHandler(this);
        mDayDatas = new ArrayList<>();
        mRunYearRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
        setBarchart();
        setX();
        setY();
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x is the bar position 1 to 12 set in getYearData, so the cast gives
                // a month number.
                x = (int) e.getX();
                // Bars of height zero start no month load; the cards keep whatever they last
                // showed.
                if (e.getY() > 0) {
                    Log.d("chenxi", "HistoryRideYearFragment 选择了" + x + "月数据:");
                    // 获取月数据
                    ThreadManager.getProxy().execute(getMonthData);
                }
            }

            @Override
            public void onNothingSelected() {
                // 获取年数据
                ThreadManager.getProxy().execute(getYearData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bars and the summary for the year of HistoryFragment.curDay each time the
        // fragment resumes.
        mFirstBar = false;
        ThreadManager.getProxy().execute(getYearData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private Runnable getYearData = new Runnable() {
        @Override
        public void run() {
            Log.d("chenxi", "HistoryRunYearFragment---加载数据");
            // The year comes from the static HistoryFragment.curDay, so whatever date that holds
            // when the worker runs decides which year is loaded.
            long yearStartTime = DateUtils.getYearStartTime(HistoryFragment.curDay);// 获取第一个月的起始时间
            long dayStartTime = DateUtils.getDayStartTime(yearStartTime);
            String year = DateUtils.getYearNoUnit(yearStartTime);
            maxMonth = 0;
            // Bar entries are rebuilt on each load from onResume, into a fresh list, so the chart
            // keeps drawing the one it holds until the handler hands it this one. Runs from
            // deselecting a bar refresh the cards and maxMonth but leave the drawn bars unchanged.
            if (!mFirstBar) {
                dataList = new ArrayList<>();
            }
            long dayEndTime;
            List<RunRecord> recordList;
            RunRecord longTimeRecord = null;
            RunRecord longDisRecord = null;
            RunRecord fastSdRecord = null;
            float totalKm = 0;
            long totalTime = 0;
            int finishCount = 0;
            int rateErrorCount = 0;
            float hRate = 0;
            float lRate = 0;
            float aRate = 0;
            int hasRateCount = 0;
            // Twelve passes, one per month: each takes the month bounds of dayStartTime and then
            // steps dayStartTime to the next month.
            for (int i = 0; i < 12; i++) {
                long monthStartTime = DateUtils.getMonthStartDate(dayStartTime);
                dayEndTime = DateUtils.getMonthEndData(dayStartTime);
                // Only records whose StartTime falls inside the month and whose Type equals 2 are
                // counted; an empty result gives a zero bar for that month.
                recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(monthStartTime, dayEndTime), RunRecordDao.Properties.Type.eq(2)).list();
                Log.d("chenxi", "HistoryRunYearFragment dayStartTime:" + monthStartTime + " dayEndTime:" + dayEndTime
                        + " recordList:" + recordList.toString());
                float montRun = 0f;
                for (RunRecord r : recordList) {
                    montRun += r.getKilometres();
                    totalKm += r.getKilometres();
                    totalTime += r.getTotalTime();
                    finishCount++;
                    rateErrorCount += r.getRateError();
                    aRate += r.getARate();
                    hRate = Math.max(hRate, r.getMaxRate());
                    // Zero minimum rates are skipped, and the first positive one seeds lRate so
                    // the later Math.min never picks the 0 start value; for minima 0, 72, 65 the
                    // result is 65.
                    if (r.getMinRate() > 0) {
                        if (lRate <= 0) {
                            lRate = r.getMinRate();
                        }
                        lRate = Math.min(lRate, r.getMinRate());
                    }
                    if (r.getHasDevice()) {
                        hasRateCount++;
                    }
                    // The three best records are all set by the first record seen, so after the
                    // loop they are either all null or all non-null. The strict less-than keeps
                    // the earlier record on a tie.
                    if (longDisRecord == null || longDisRecord.getKilometres() < r.getKilometres()) {
                        longDisRecord = r;
                    }
                    if (longTimeRecord == null || longTimeRecord.getTotalTime() < r.getTotalTime()) {
                        longTimeRecord = r;
                    }
                    if (fastSdRecord == null || fastSdRecord.getRate() < r.getRate()) {
                        fastSdRecord = r;
                    }
                }
                maxMonth = Math.max(maxMonth, montRun);
                if (!mFirstBar) {
                    // x is i + 1 so bars line up with the axis range 1 to 12 set in setX.
                    BarEntry barEntry = new BarEntry(i + 1, montRun);
                    dataList.add(barEntry);
                }
                dayStartTime = DateUtils.getNextMonth(dayStartTime);

            }
            // A fresh list for the handler: no other load and no adapter sees it half built.
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            RunYearHistory day1 = new RunYearHistory();
            day1.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_ride));
            day1.setKim(DateUtils.getFloatTwo(totalKm) + UIUtils.getString(R.string.kilometres));
            day1.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            day1.setValueOne(finishCount + "");
            day1.setAttrTwo(UIUtils.getString(R.string.count_time));
            day1.setValueTwo(DateUtils.getGapTime(totalTime));
            day1.setAttrThree(UIUtils.getString(R.string.count_run_avg_speed));
            // Dividing totalTime by 3.6E06 and then dividing totalKm by the result; for 30 km and
            // a totalTime of 7.2E06 that is 30 / 2 = 15.
            day1.setValueThree(DateUtils.getFloatTwo(totalKm / (totalTime / 3.6E06F)) + "");
            day1.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            day1.setValueFour(DateUtils.getKari(2, totalKm) + "");
            // With no records totalTime is 0, so the speed above is a float 0/0 (NaN); these lines
            // replace it and the time and calorie values with fixed text.
            if (finishCount < 1) {
                day1.setValueTwo("00:00:00");
                day1.setValueThree("--");
                day1.setValueFour("0");
            }
            mDayDatas.add(day1);
            RunYearHistory day2 = new RunYearHistory();
            day2.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_rate_error));
            day2.setKim(rateErrorCount + UIUtils.getString(R.string.count_rate_unit));
            day2.setValueOne((int) hRate + "");
            day2.setValueTwo((int) lRate + "");
            day2.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            day2.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            // The cast binds to aRate alone, so this is integer division of the truncated sum:
            // 301.5 over 2 records gives 301 / 2 = 150. The sum takes every record's ARate, but
            // the count takes only records with getHasDevice true.
            if (hasRateCount > 0) {
                day2.setValueThree((int) aRate / hasRateCount + "");
            } else {
                day2.setValueThree("--");
            }
            day2.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // A highest rate under 1 means no record reported a maximum rate, so the error count
            // and the high and low rates are shown as dashes.
            if (hRate < 1) {
                day2.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                day2.setValueOne("--");
                day2.setValueTwo("--");
            }
            mDayDatas.add(day2);
            RunYearHistory day3 = new RunYearHistory();
            // The best-records card is added only when the year has at least one record;
            // longTimeRecord and fastSdRecord are then non-null as well.
            if (longDisRecord != null) {
                day3.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_run_best));
                day3.setValueOne(DateUtils.getFloatTwo(longDisRecord.getKilometres()));
                day3.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                day3.setTimeOne(DateUtils.getYearMontDay(longDisRecord.getStartTime()));
                day3.setValueTwo(DateUtils.getGapTime(longTimeRecord.getTotalTime()));
                day3.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                day3.setTimeTwo(DateUtils.getYearMontDay(longTimeRecord.getStartTime()));
                day3.setAttrThree(UIUtils.getString(R.string.run_detail_fast_sd));
                day3.setTimeThree(DateUtils.getYearMontDay(fastSdRecord.getStartTime()));
                day3.setValueThree(DateUtils.getFloatTwo(fastSdRecord.getRate()));
                mDayDatas.add(day3);
            }
            // Both messages go to the same handler and are handled in order, so the chart is drawn
            // before the cards are replaced.
            myHandler.sendEmptyMessage(REFRE_DATA);
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };


    /**
     * Builds the cards for the month of the tapped bar in the year of HistoryFragment.curDay and
     * posts them as REFRE_DATA_MONTH; it never touches the bars.
     */
    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() {
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            // x is read when this runs, so a later tap before it starts changes which month is
            // loaded; the bar position less one is passed to both DateUtils calls.
            long dayStartTime = DateUtils.getMonthStartTime(HistoryFragment.curDay.getTime(), x - 1);
            long dayEndTime = DateUtils.getMonthEndTime(HistoryFragment.curDay.getTime(), x - 1);
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStartTime, dayEndTime), RunRecordDao.Properties.Type.eq(2)).list();
            Log.d("chenxi", "HistoryRunYearFragment getDayRecord() dayStartTime:" + dayStartTime + " dayEndTime:" + dayEndTime
                    + " recordList:" + recordList.toString());
            String mont = DateUtils.getMontNoUnit(dayStartTime);
            String year = DateUtils.getYearNoUnit(dayStartTime);
            int finishCount = 0;
            int rateErrorCount = 0;
            float totalKm = 0;
            long totalTime = 0;
            float hRate = 0;
            float lRate = 0;
            float aRate = 0;
            float aRateIndex = 0;
            int hasRateCount = 0;
            RunRecord longTimeRecord = null;
            RunRecord longDisRecord = null;
            RunRecord fastSdRecord = null;
            for (RunRecord r : recordList) {
                totalKm += r.getKilometres();
                totalTime += r.getTotalTime();
                finishCount++;
                aRate += r.getRate();
                aRateIndex += r.getARate();
                rateErrorCount += r.getRateError();
                hRate = Math.max(hRate, r.getMaxRate());
                if (r.getMinRate() > 0) {
                    if (lRate <= 0) {
                        lRate = r.getMinRate();
                    }
                    lRate = Math.min(lRate, r.getMinRate());
                }
                if (r.getHasDevice()) {
                    hasRateCount++;
                }
                if (longDisRecord == null || longDisRecord.getKilometres() < r.getKilometres()) {
                    longDisRecord = r;
                }
                if (longTimeRecord == null || longTimeRecord.getTotalTime() < r.getTotalTime()) {
                    longTimeRecord = r;
                }
                if (fastSdRecord == null || fastSdRecord.getRate() < r.getRate()) {
                    fastSdRecord = r;
                }
            }
            RunYearHistory day1 = new RunYearHistory();
            day1.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, mont) + "," + UIUtils.getString(R.string.count_ride));
            day1.setKim(DateUtils.getFloatTwo(totalKm) + UIUtils.getString(R.string.kilometres));
            day1.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            day1.setValueOne(finishCount + "");
            day1.setAttrTwo(UIUtils.getString(R.string.count_time));
            day1.setValueTwo(DateUtils.getGapTime(totalTime));
            day1.setAttrThree(UIUtils.getString(R.string.count_run_avg_speed));
            // Same speed formula as the year view; with no records it yields NaN, which the block
            // below replaces with dashes.
            day1.setValueThree(DateUtils.getFloatTwo(totalKm / (totalTime / 3.6E06F)) + "");
            day1.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            day1.setValueFour(DateUtils.getKari(2, totalKm) + "");
            if (finishCount < 1) {
                day1.setValueTwo("00:00:00");
                day1.setValueThree("--");
                day1.setValueFour("0");
            }
            mDayDatas.add(day1);
            RunYearHistory day2 = new RunYearHistory();
            day2.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, mont) + "," + UIUtils.getString(R.string.count_rate_error));
            day2.setKim(rateErrorCount + UIUtils.getString(R.string.count_rate_unit));
            day2.setValueOne((int) hRate + "");
            day2.setValueTwo((int) lRate + "");
            day2.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            day2.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            if (hasRateCount > 0) {
                // Averages the summed ARate values over records with a device, with the same
                // integer division as the year view.
                day2.setValueThree((int) aRateIndex / hasRateCount + "");
            } else {
                day2.setValueThree("--");
            }
            day2.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // Unlike the year view, the average rate is blanked here too when no maximum rate was
            // reported.
            if (hRate < 1) {
                day2.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                day2.setValueOne("--");
                day2.setValueTwo("--");
                day2.setValueThree("--");
            }
            mDayDatas.add(day2);
            // A bar tapped before the reload redrew it can stand for a month that has no records
            // now. Then there are no best records and, as in the year view, no card for them.
            if (longDisRecord == null) {
                myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
                return;
            }
            RunYearHistory day3 = new RunYearHistory();
            day3.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, mont) + "," + UIUtils.getString(R.string.count_run_best));
            day3.setValueOne(DateUtils.getFloatTwo(longDisRecord.getKilometres()));
            day3.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
            day3.setTimeOne(DateUtils.getYearMontDay(longDisRecord.getStartTime()));
            day3.setValueTwo(DateUtils.getGapTime(longTimeRecord.getTotalTime()));
            day3.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
            day3.setTimeTwo(DateUtils.getYearMontDay(longTimeRecord.getStartTime()));
            day3.setTimeThree(DateUtils.getYearMontDay(fastSdRecord.getStartTime()));
            day3.setAttrThree(UIUtils.getString(R.string.run_detail_fast_sd));
            day3.setValueThree(DateUtils.getFloatTwo(fastSdRecord.getRate()));

            mDayDatas.add(day3);
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };

    /**
     * 设置Bar显示
     */
    private void setBarchart() {
        // An empty no-data text keeps the chart blank until MyHandler sets data.
        mRunMonthBr.setNoDataText("");
        mRunMonthBr.setDrawBarShadow(false);
        mRunMonthBr.getDescription().setEnabled(false);
        mRunMonthBr.setDrawGridBackground(false);
        // Scaling and pinch zoom are off, so the twelve bars always fill the fixed width.
        mRunMonthBr.setScaleEnabled(false);
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);
        mRunMonthBr.setFitBars(true);
    }

    /**
     * 设置X坐标轴显示的东西
     */
    private void setX() {
        Log.d("chenxi", "HistoryRunYearFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 month
        // Forcing exactly 12 labels over the range 1 to 12 gives one label per month.
        xAxis.setLabelCount(12, true);
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(12);
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    /**
     * 设置Y坐标轴显示的东西
     */
    private void setY() {
        Log.d("chenxi", "HistoryRunYearFragment---绘制Y轴");
        yAxis = mRunMonthBr.getAxisLeft();
        yAxis.setLabelCount(8, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Both ends start at 0; MyHandler raises the maximum once a year load finds a month with
        // distance above zero.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(0);
        mRunMonthBr.getAxisRight().setEnabled(false);
    }


    /**
     * 防止内存泄漏
     */
    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are still queued;
         * messages that arrive after that are dropped by the null check below.
         */
        private WeakReference<HistoryRideYearFragment> reference;

        public MyHandler(HistoryRideYearFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRideYearFragment fragment = reference.get();
            if (fragment != null) {
                // REFRE_DATA builds the chart once per load from onResume; REFRE_DATA messages of
                // loads from deselecting a bar do nothing because mFirstBar is already true.
                if (msg.what == REFRE_DATA && !fragment.mFirstBar) {
                    if (fragment.maxMonth > 0) {
                        // The cast truncates before the margin is added, so a best month of 42.7
                        // km gives an axis top of 47.
                        fragment.yAxis.setAxisMaximum((int) fragment.maxMonth + 5);
                    } else {
                        // When every month is zero the axis maximum stays at the 0 set in setY.
                        fragment.yAxis.setDrawAxisLine(false);
                    }
                    // The label is never shown, since setBarchart turns the legend off.
                    BarDataSet barDataSet = new BarDataSet(fragment.dataList, "年跑步数据");
                    barDataSet.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                    barDataSet.setDrawValues(false);
                    ArrayList<IBarDataSet> dataSet = new ArrayList<>();
                    dataSet.add(barDataSet);
                    fragment.data = new BarData(dataSet);
                    // 设置柱形的宽度
                    fragment.data.setBarWidth(0.5f);
                    // 设置数字
                    fragment.data.setValueTextSize(10f);
                    fragment.mRunMonthBr.setData(fragment.data);
                    fragment.mRunMonthBr.invalidate();
                    // From here on, REFRE_DATA messages are ignored until onResume clears
                    // mFirstBar.
                    fragment.mFirstBar = true;
                } else if (msg.what == REFRE_DATA_MONTH) {
                    // A new adapter is created on each message. It wraps the list the load handed
                    // on.
                    fragment.mDayDatas = (List<RunYearHistory>) msg.obj;
                    fragment.mAdapter = new RunYearHistoryAdapter(fragment.mDayDatas);
                    // A new vertical layout manager is set with each new adapter, so every card
                    // refresh rebuilds the list from scratch.
                    fragment.mRunYearRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.mRunYearRv.setAdapter(fragment.mAdapter);
                    fragment.mRunYearRv.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    /**
     * Runs on the main thread whenever a HistoryShareMsg is posted, and only while the fragment is
     * registered between onCreateView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        // Posted sticky, so a subscriber that registers later still receives the cards; before the
        // first load finishes this is the empty list made in initData.
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mDayDatas));
    }
}
