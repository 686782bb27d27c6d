/*
 * Shows one year of records whose Type is 3 as a bar chart of distance per month and a list of
 * summary items below it. onResume runs getYearData on a ThreadManager thread. It queries each
 * month of the year that holds HistoryFragment.curDay, fills dataList and totals, then posts
 * REFRE_DATA to build the chart and REFRE_DATA_MONTH with the item list. Tapping a bar that has
 * distance runs getMonthData for that month's items, and clearing the selection reloads the year
 * items. MyHandler applies every result on the main thread, and mFirstBar decides whether the
 * chart is rebuilt. A HistoryShareMsg event is answered with a sticky HistoryShareBeanMsg carrying
 * the items now shown.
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
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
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

public class HistoryMouYearFragment extends BaseFragment {
    /**
     * Both views are looked up in onCreateView and stay null until then.
     */
    BarChart mRunMonthBr;
    RecyclerView mRunYearRv;
    /**
     * Set in setX and setY. The handler later changes yAxis's maximum and axis line once a year
     * has loaded.
     */
    private YAxis yAxis;
    private XAxis xAxis;
    /**
     * Twelve BarEntry values with x = 1..12 for the month and y = that month's distance. The
     * worker writes it, and the handler reads it on the main thread.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    /**
     * Largest single-month distance from the last year load. It is reset to 0 at the start of each
     * load and sets the y-axis maximum.
     */
    private float maxMonth = 0;
    private BarData data;
    /**
     * Set once the chart has been given data. onResume clears it, so each resume rebuilds the bars
     * from the year it loads.
     */
    private boolean mFirstBar = false;
    private RunYearHistoryAdapter mAdapter;
    /**
     * Items shown in the RecyclerView, replaced by each REFRE_DATA_MONTH message. It is empty from
     * initData until the first load lands, and it is what dealData shares.
     */
    private List<RunYearHistory> mDayDatas;
    /**
     * Created in initData; both runnables post to it, so it must exist before onResume starts a
     * load.
     */
    private MyHandler myHandler;
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;
    /**
     * Month number (1..12) of the last bar tapped. The listener writes it on the main thread, and
     * getMonthData reads it on a worker.
     */
    private int x;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_history_year, container, false);
        return view;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // Registration here pairs with the unregister in onDestroyView, so dealData only receives
        // events while the view exists.
        EventBus.getDefault().register(this);
        mRunMonthBr = view.findViewById(R.id.bc_year);
        mRunYearRv = view.findViewById(R.id.rv_history_year);
        return view;
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(this);
        mDayDatas = new ArrayList<>();
        // The divider is added once here; later refreshes replace only the adapter and the layout
        // manager.
        mRunYearRv.addItemDecoration(new RecycleViewDivider(this.getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
        // The chart is configured before any data arrives. setY leaves the y range at 0..0 with
        // labels and axis line hidden until a load sets the maximum.
        setBarchart();
        setX();
        setY();
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries use x = month index + 1, so tapping the third bar gives x = 3.
                // getMonthData then asks for month index x - 1 = 2.
                x = (int) e.getX();
                // Months with no distance are ignored, so getMonthData only runs for a month
                // whose bar shows a distance.
                if (e.getY() > 0) {
                    Log.d("motiondebug", "HistoryMouYearFragment 选择了" + x + "月数据:");
                    ThreadManager.getProxy().execute(getMonthData);
                }
            }

            @Override
            public void onNothingSelected() {
                // mFirstBar is already true after the resume load, so this reload refreshes only
                // the items; the bars are left as they are.
                ThreadManager.getProxy().execute(getYearData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the bars and cards follow changes to HistoryFragment.curDay
        // and to the records.
        mFirstBar = false;
        ThreadManager.getProxy().execute(getYearData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a worker thread. It reads mFirstBar and writes maxMonth and dataList, which the
     * handler reads afterwards on the main thread.
     */
    private Runnable getYearData = new Runnable() {
        @Override
        public void run() {
            Log.d("motiondebug", "HistoryRunYearFragment---加载数据");
            // dayStartTime starts at the beginning of curDay's year and moves forward one month
            // per loop pass.
            long yearStartTime = DateUtils.getYearStartTime(HistoryFragment.curDay);
            long dayStartTime = DateUtils.getDayStartTime(yearStartTime);
            long dayEndTime;
            int rateErrorCount = 0;
            float maxRate = 0;
            float minRate = 0;
            float aRate = 0;
            int deviceCount = 0;
            String year = DateUtils.getYearNoUnit(yearStartTime);
            // Without this reset, a year with less distance would keep the previous year's larger
            // axis maximum.
            maxMonth = 0;
            // A fresh list for the bars, so the chart keeps drawing the one it holds until the
            // handler hands it this one.
            if(!mFirstBar) {
                dataList = new ArrayList<>();
            }
            long timeCount = 0;
            float KimesCount = 0;
            int finishCount = 0;
            RunRecord maxKimRecord = null;
            RunRecord maxTimeRecord = null;
            RunRecord maxAltRecord = null;
            // Each of the twelve passes queries records with StartTime between that month's start
            // and end (inclusive, as SQL BETWEEN) and Type 3. It then folds them into both the
            // month sum and the year totals.
            for (int i = 0; i < 12; i++) {
                long monthStartTime = DateUtils.getMonthStartDate(dayStartTime);
                dayEndTime = DateUtils.getMonthEndData(dayStartTime);
                List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(monthStartTime, dayEndTime),
                        RunRecordDao.Properties.Type.eq(3)).list();
                Log.d("motiondebug", "HistoryRunYearFragment dayStartTime:" + monthStartTime + " dayEndTime:" + dayEndTime + " recordList:" + recordList.toString());
                float monthKmes = 0;
                for (RunRecord runRecord : recordList) {
                    monthKmes += runRecord.getKilometres();
                    KimesCount += runRecord.getKilometres();
                    timeCount += runRecord.getTotalTime();
                    finishCount++;
                    rateErrorCount += runRecord.getRateError();
                    maxRate = Math.max(maxRate, runRecord.getMaxRate());
                    // Zero minimum rates are skipped, and the first positive one seeds minRate.
                    // For example, minimums of 0, 90 and 80 give 80.
                    if(runRecord.getMinRate() > 0) {
                        if(minRate <= 0) {
                            minRate = runRecord.getMinRate();
                        }
                        minRate = Math.min(minRate, runRecord.getMinRate());
                    }
                    // aRate adds every record's value, but it is later divided only by the count
                    // of records with a device.
                    aRate += runRecord.getARate();

                    if(runRecord.getHasDevice())
                        deviceCount++;

                    // The best-record picks use a strict <, so on a tie the record returned first
                    // by the query is kept.
                    if (maxKimRecord == null) {
                        maxKimRecord = runRecord;
                    } else {
                        if (maxKimRecord.getKilometres() < runRecord.getKilometres()) {
                            maxKimRecord = runRecord;
                        }
                    }

                    if (maxTimeRecord == null) {
                        maxTimeRecord = runRecord;
                    } else {
                        if (maxTimeRecord.getTotalTime() < runRecord.getTotalTime()) {
                            maxTimeRecord = runRecord;
                        }
                    }

                    // This pick compares getRate, and the item shows that record's rate and start
                    // date.
                    if (maxAltRecord == null) {
                        maxAltRecord = runRecord;
                    } else {
                        if (maxAltRecord.getRate() < runRecord.getRate()) {
                            maxAltRecord = runRecord;
                        }
                    }
                }

                maxMonth = Math.max(maxMonth, monthKmes);
                // Bars are collected only when the handler will rebuild the chart from this list.
                if(!mFirstBar) {
                    dataList.add(new BarEntry(i + 1, monthKmes));
                }

                dayStartTime = DateUtils.getNextMonth(dayStartTime);
            }

            // A fresh list for the handler: no other load and no adapter sees it half built.
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            RunYearHistory mdata = new RunYearHistory();
            // First item: year distance, record count, total time and the getKari value computed
            // from the distance.
            mdata.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_mountain));
            mdata.setKim(DateUtils.getFloatTwo(KimesCount) + UIUtils.getString((R.string.kilometres)));
            mdata.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            mdata.setValueOne(finishCount + "");
            mdata.setAttrTwo(UIUtils.getString(R.string.count_time));
            mdata.setValueTwo(DateUtils.getGapTime(timeCount));
            mdata.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            mdata.setValueThree(DateUtils.getKari(3, KimesCount) + "");
            mDayDatas.add(mdata);

            // Second item: the rate-error count, the highest and lowest rate, and the average
            // rate.
            RunYearHistory rateData = new RunYearHistory();
            rateData.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_rate_error));
            rateData.setKim(rateErrorCount + UIUtils.getString(R.string.count_rate_unit));
            rateData.setValueOne((int) maxRate + "");
            rateData.setValueTwo((int) minRate + "");
            rateData.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            rateData.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            // The cast binds to aRate before the division, so the result is integer division. For
            // example, aRate 301.7 with deviceCount 2 gives 301 / 2 = 150.
            if (deviceCount > 0)
                rateData.setValueThree(((int) aRate / deviceCount) + "");
            else
                rateData.setValueThree("--");
            rateData.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));

            // No record reported a max rate of 1 or more. The count, the high and the low are
            // shown as "--", while valueThree keeps what was set above.
            if (maxRate < 1) {
                rateData.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                rateData.setValueOne("--");
                rateData.setValueTwo("--");
            }
            mDayDatas.add(rateData);

            // The three best-record pointers are set together on the first record, so
            // maxTimeRecord and maxAltRecord are non-null whenever maxKimRecord is.
            if (maxKimRecord != null) {
                RunYearHistory mdata2 = new RunYearHistory();
                mdata2.setDay(UIUtils.getResources().getString(R.string.year_run_title, year) + "," + UIUtils.getString(R.string.count_run_best));
                mdata2.setValueOne(DateUtils.getFloatTwo(maxKimRecord.getKilometres()));
                mdata2.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                mdata2.setTimeOne(DateUtils.getYearMontDay(maxKimRecord.getStartTime()));
                mdata2.setValueTwo(DateUtils.getGapTime(maxTimeRecord.getTotalTime()));
                mdata2.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                mdata2.setTimeTwo(DateUtils.getYearMontDay(maxTimeRecord.getStartTime()));

                mdata2.setAttrThree(UIUtils.getString(R.string.count_run_long_alt));
                mdata2.setTimeThree(DateUtils.getYearMontDay(maxAltRecord.getStartTime()));

                mdata2.setValueThree((int) maxAltRecord.getRate() + "");
                mDayDatas.add(mdata2);
            }

            // Both messages go to the main looper in this order, so the chart is set before the
            // item list is replaced.
            myHandler.sendEmptyMessage(REFRE_DATA);
            //设置年数据
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };


    /**
     * Builds the same three kinds of items as getYearData, but only for month x of curDay's year.
     */
    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() {
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            // x - 1 turns the 1-based bar number into the month index these DateUtils calls take.
            long dayStartTime = DateUtils.getMonthStartTime(HistoryFragment.curDay.getTime(), x - 1);
            long dayEndTime = DateUtils.getMonthEndTime(HistoryFragment.curDay.getTime(), x - 1);
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStartTime, dayEndTime),
                    RunRecordDao.Properties.Type.eq(3)).list();
            Log.d("motiondebug", "HistoryRunYearFragment getDayRecord() dayStartTime:" + dayStartTime + " dayEndTime:" + dayEndTime + " recordList:" + recordList.toString());
            RunYearHistory mdata;
            RunYearHistory mdata2;

            int finishTimes = 0;
            float finishKme = 0;
            long finishTime = 0;
            float maxRate = 0;
            float minRate = 0;
            float aRate = 0;
            int rateErrorCount = 0;
            RunRecord maxKimRecord = null;
            RunRecord maxTimeRecord = null;
            RunRecord maxAltRecord = null;
            int deviceCount = 0;
            // The same accumulation as the year loop, including the positive-only minimum rate and
            // the strict < tie rule.
            for (RunRecord recorde : recordList) {
                finishKme += recorde.getKilometres();
                finishTime += recorde.getTotalTime();

                finishTimes++;

                aRate += recorde.getARate();
                rateErrorCount += recorde.getRateError();
                maxRate = Math.max(maxRate, recorde.getMaxRate());
                if(recorde.getMinRate() > 0) {
                    if (minRate <= 0) {
                        minRate = recorde.getMinRate();
                    }
                    minRate = Math.min(minRate, recorde.getMinRate());
                }
                if(recorde.getHasDevice())
                    deviceCount++;

                //统计最长距离
                if (maxKimRecord == null) {
                    maxKimRecord = recorde;
                } else {
                    if (maxKimRecord.getKilometres() < recorde.getKilometres()) {
                        maxKimRecord = recorde;
                    }
                }

                //时间
                if (maxTimeRecord == null) {
                    maxTimeRecord = recorde;
                } else {
                    if (maxTimeRecord.getTotalTime() < recorde.getTotalTime()) {
                        maxTimeRecord = recorde;
                    }
                }

                //海拔
                if (maxAltRecord == null) {
                    maxAltRecord = recorde;
                } else {
                    if (maxAltRecord.getRate() < recorde.getRate()) {
                        maxAltRecord = recorde;
                    }
                }
            }

            // Labels come from the start time of the queried month, not from x.
            String month = DateUtils.getMontNoUnit(dayStartTime);
            String year = DateUtils.getYearNoUnit(dayStartTime);

            mdata = new RunYearHistory();
            mdata.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, month) + "," + UIUtils.getString(R.string.count_mountain));
            mdata.setKim(DateUtils.getFloatTwo(finishKme) + UIUtils.getString(R.string.kilometres));
            mdata.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            mdata.setValueOne(finishTimes + "");
            mdata.setAttrTwo(UIUtils.getString(R.string.count_time));
            mdata.setValueTwo(DateUtils.getGapTime(finishTime));
            mdata.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            mdata.setValueThree(DateUtils.getKari(3, finishKme) + "");
            mDayDatas.add(mdata);

            RunYearHistory rateData = new RunYearHistory();
            rateData.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, month) + "," + UIUtils.getString(R.string.count_rate_error));
            rateData.setKim(rateErrorCount + UIUtils.getString(R.string.count_rate_unit));
            rateData.setValueOne((int) maxRate + "");//最大心率
            rateData.setValueTwo((int) minRate + "");//最低心率
            rateData.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            rateData.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            if (deviceCount > 0)
                rateData.setValueThree(((int) aRate / deviceCount) + "");
            else
                rateData.setValueThree("--");
            rateData.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));

            // Unlike the year item, valueThree is also set to "--" here.
            if (maxRate < 1) {
                rateData.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                rateData.setValueOne("--");
                rateData.setValueTwo("--");
                rateData.setValueThree("--");
            }
            mDayDatas.add(rateData);

            // A bar tapped before the reload redrew it can stand for a month that has no records
            // now. Then there are no best records and, as in the year view, no card for them.
            if (maxKimRecord == null) {
                myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
                return;
            }
            mdata2 = new RunYearHistory();
            mdata2.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, year, month) + "," + UIUtils.getString(R.string.count_run_best));
            mdata2.setValueOne(DateUtils.getFloatTwo(maxKimRecord.getKilometres()));
            mdata2.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
            mdata2.setTimeOne(DateUtils.getYearMontDay(maxKimRecord.getStartTime()));
            mdata2.setValueTwo(DateUtils.getGapTime(maxTimeRecord.getTotalTime()));
            mdata2.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
            mdata2.setTimeTwo(DateUtils.getYearMontDay(maxTimeRecord.getStartTime()));
            mdata2.setTimeThree(DateUtils.getYearMontDay(maxAltRecord.getStartTime()));
            mdata2.setAttrThree(UIUtils.getString(R.string.count_run_long_alt));
            mdata2.setValueThree((int) maxAltRecord.getRate() + "");
            mDayDatas.add(mdata2);
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };


    /**
     * Static, holding the fragment only through a WeakReference, so queued messages do not keep it
     * reachable. A message is dropped once the fragment is collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HistoryMouYearFragment> reference;

        public MyHandler(HistoryMouYearFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryMouYearFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case REFRE_DATA:
                    // Chart data is set once per load from onResume. Reloads from clearing the
                    // selection refresh only the cards.
                    if (!fragment.mFirstBar) {
                        if(fragment.maxMonth > 0) {
                            // The top of the axis is the whole part of the best month plus 5. For
                            // example, 42.7 km gives a maximum of 47, split into 8 forced labels.
                            fragment.yAxis.setAxisMaximum((int) fragment.maxMonth + 5);
                        }else{
                            // With no distance in the year, the bars are empty and the axis line
                            // stays hidden.
                            fragment.yAxis.setDrawAxisLine(false);
                        }
                        // create a dataset and give it a type
                        BarDataSet dataSet = new BarDataSet(fragment.dataList, "年跑步数据");
                        dataSet.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                        dataSet.setDrawValues(false);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(dataSet);
                        fragment.data = new BarData(dataSets);
                        // Each bar takes half of the one-unit gap between months.
                        fragment.data.setBarWidth(0.5f);
                        fragment.data.setValueTextSize(10f);
                        fragment.mRunMonthBr.setData(fragment.data);
                        fragment.mRunMonthBr.invalidate();
                        // Later year reloads skip this block until onResume clears the flag again.
                        fragment.mFirstBar = true;
                    }
                    break;
                case REFRE_DATA_MONTH:
                    // A new adapter and layout manager are set on each refresh, over the list the
                    // load handed on.
                    fragment.mDayDatas = (List<RunYearHistory>) msg.obj;
                    fragment.mAdapter = new RunYearHistoryAdapter(fragment.mDayDatas);
                    fragment.mRunYearRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.mRunYearRv.setAdapter(fragment.mAdapter);
                    fragment.mRunYearRv.setNestedScrollingEnabled(false);
                    break;
            }
        }
    }

    /**
     * The chart draws nothing before data (the no-data text is empty), and it hides the
     * description and legend. Zoom is turned off.
     */
    private void setBarchart() {
        mRunMonthBr.setNoDataText("");
        mRunMonthBr.setDrawBarShadow(false);
        Description description = mRunMonthBr.getDescription();
        description.setEnabled(false);
        mRunMonthBr.setDrawGridBackground(false);
        //取消双指缩放
        mRunMonthBr.setScaleEnabled(false);
        mRunMonthBr.setPinchZoom(false);
        Legend l = mRunMonthBr.getLegend();
        l.setEnabled(false);
        // Pads the x range by half a bar width, so the bars for months 1 and 12 are not clipped.
        mRunMonthBr.setFitBars(true);
    }

    /**
     * The x axis is fixed to 1..12 with granularity 1 and exactly 12 labels, so there is one label
     * per month whatever the data holds.
     */
    private void setX() {
        Log.d("motiondebug", "HistoryRunYearFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1);
        xAxis.setLabelCount(12, true);
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(12);
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    /**
     * The y range starts at 0..0 with labels, grid and axis line hidden, and the right axis is
     * disabled. Only the handler widens the range.
     */
    private void setY() {
        Log.d("motiondebug", "HistoryRunYearFragment---绘制Y轴");
        yAxis = mRunMonthBr.getAxisLeft();
        yAxis.setLabelCount(8, true);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(0);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        YAxis rightAxis = mRunMonthBr.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Runs on the main thread, like the handler, so it sees whichever item list (year or month)
     * was last set. It is posted sticky, so a subscriber that registers later still receives it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mDayDatas));
    }
}
