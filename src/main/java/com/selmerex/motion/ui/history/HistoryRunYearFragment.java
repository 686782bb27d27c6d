/*
 * Shows a year of running history: a twelve-bar chart of monthly distance and a list of summary
 * cards for the year that holds HistoryFragment.curDay. Each resume runs getYearData on a
 * ThreadManager worker. It queries RunRecord through greenDAO month by month, sums distance, time,
 * heart-rate and best-run figures, and posts the bars and cards to MyHandler, which builds the
 * chart and swaps the RecyclerView adapter. Tapping a bar with distance stores its month in x and
 * runs getMonthData, which builds the same cards for that one month; deselecting reruns the year
 * load. The loaders and the handler share dataList, maxMonth and mFirstBar, and a HistoryShareMsg
 * event makes the fragment post the cards on show as a sticky HistoryShareBeanMsg.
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryRunYearFragment extends BaseFragment {

    /**
     * Looked up in onCreateView; it holds one bar per month at x = 1 to 12, matching the range set
     * in setX.
     */
    BarChart mRunMonthBr;
    /**
     * Shows the cards; every REFRE_DATA_MONTH message gives it a new adapter and layout manager.
     */
    RecyclerView mRunYearRv;

    /**
     * Message codes: REFRE_DATA builds the bars from dataList and maxMonth, and REFRE_DATA_MONTH
     * carries a card list in msg.obj. The year load sends both, in that order; the month load
     * sends only the second.
     */
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;
    /**
     * Created in initData; both runnables post to it, so it must exist before either of them runs.
     */
    private MyHandler myHandler; // 定义Handler
    private RunYearHistoryAdapter mAdapter;

    /**
     * The card list last handed to the adapter, which dealData shares. It is the empty list from
     * initData until the first load arrives.
     */
    private List<RunYearHistory> mDayDatas;
    /**
     * Kept so the handler can raise the axis maximum once the monthly totals are known.
     */
    private YAxis yAxis;
    private XAxis xAxis;
    private BarData data;
    /**
     * Bar entries written by getYearData on a worker thread and read by the handler when it builds
     * the data set.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    /**
     * Largest monthly distance from the last year load; it sets the y-axis maximum.
     */
    private float maxMonth;
    /**
     * False until the handler has built the bars after a resume. While it is true, year loads
     * leave dataList alone.
     */
    private boolean mFirstBar = false;
    /**
     * Month of the last bar tapped, 1 to 12, read by getMonthData when it runs.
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        mRunMonthBr = view.findViewById(R.id.bc_year);
        mRunYearRv = view.findViewById(R.id.rv_history_year);
        return view;
    }

    @Override
    protected void initData() {
        // A Handler built without a looper argument delivers messages on the thread that created
        // it, so the loaders' results come back there.
        myHandler = new MyHandler(this);
        mDayDatas = new ArrayList<>();
        // Added once; later refreshes swap the adapter but keep this decoration.
        mRunYearRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
        // The chart and axes are set up once, before any data. After that the handler only changes
        // the data set and the y maximum.
        setBarchart();
        setX();
        setY();
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // e.getX() is the bar's month, 1 to 12, as given by BarEntry(i + 1, ...) in the
                // year load.
                x = (int) e.getX();
                // Only bars with distance load a month. A tap on an empty month changes x but
                // leaves the cards as they are.
                if (e.getY() > 0){
                    Log.d("devlog", "HistoryRunYearFragment 选择了" + x +"月数据:");
                    ThreadManager.getProxy().execute(getMonthData);
                }
            }

            @Override
            public void onNothingSelected() {
                // Deselecting puts the cards back to the year totals; with mFirstBar already true,
                // the bars stay as drawn.
                ThreadManager.getProxy().execute(getYearData);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the yearly summary and rebuilds the bars.
        mFirstBar = false;
        ThreadManager.getProxy().execute(getYearData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a ThreadManager worker. It walks twelve months, sums each month's records, and posts
     * REFRE_DATA for the bars and REFRE_DATA_MONTH with three cards, or two when the year has no
     * records.
     */
    private Runnable getYearData = new Runnable() {
        @Override
        public void run() {
            Log.d("devlog", "HistoryRunYearFragment---加载数据");

            // dayStartTime is the point each pass measures its month from; getNextMonth moves it
            // on at the end of every pass.
            long year = DateUtils.getYearStartTime(HistoryFragment.curDay);
            long dayStartTime = DateUtils.getDayStartTime(year);
            // Used only in the card titles.
            String yearNoUnit = DateUtils.getYearNoUnit(year);
            // Reset on every run, but it is only read when the chart is built.
            maxMonth = 0;

            // Once the chart has been built (mFirstBar is true), the bars are rebuilt only by the
            // next load from onResume, into a fresh list, so the chart keeps drawing the one it
            // holds until the handler hands it this one. Other runs only refresh the list below.
            if(!mFirstBar) {
                dataList = new ArrayList<>();
            }

            List<RunRecord> recordList;

            long nextDay; // 开始时间
            long nextEndDay; // 结束时间
            float kim = 0; // 里程
            long time = 0; // 累计时间
            int count = 0; // 总次数
            float allRate = 0; // 总心率
            float pace; // 配速
            float maxRate = 0; // 最大心率
            float minRate = 0; // 最小心率
            int rateError = 0; // 总异常
            int deviceCount = 0; // 有手环计数
            float aRate = 0;// 平均心率
            // barValue holds one month's distance and is cleared after each pass; kim keeps the
            // year total.
            float barValue = 0; // 数据值

            // Best records over the whole year: the farthest, the longest in time, and the one
            // with the lowest positive getRate.
            RunRecord runRecord1 = null;  // 路程第一
            RunRecord runRecord2 = null; // 花费时间第一
            RunRecord runRecord3 = null; // 配速最快

            // Twelve passes, one per month; pass i makes the bar at x = i + 1.
            for (int i = 0; i < 12; i++) {
                // Bounds of the month that holds dayStartTime; greenDAO's between includes both
                // ends.
                nextDay = DateUtils.getMonthStartDate(dayStartTime); // 开始时间
                nextEndDay = DateUtils.getMonthEndData(dayStartTime); // 结束时间

                // 每月数据
                recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(nextDay, nextEndDay), RunRecordDao.Properties.Type.notEq(1),RunRecordDao.Properties.Type.notEq(3),RunRecordDao.Properties.Type.notEq(2)).list();
                // The query above keeps records whose start time falls in the month and whose type
                // is not 1, 2 or 3.
                Log.d("devlog", "HistoryRunYearFragment dayStartTime:"+nextDay+" dayEndTime:"+nextEndDay+" recordList:"+recordList.toString());
                for (RunRecord runRecord : recordList) {
                    // 计数
                    count ++;
                    // 时间
                    long curTime = runRecord.getTotalTime();
                    time += curTime;

                    // 里程
                    float curKim = runRecord.getKilometres();
                    kim += curKim;
                    barValue += curKim; // 月里程

                    // 心率
                    pace = runRecord.getRate();
                    allRate += pace;
                    rateError += runRecord.getRateError();
                    // maxRate starts at 0, so a year whose records all report 0 keeps it at 0,
                    // which later turns the heart-rate card into dashes.
                    maxRate = Math.max(maxRate, runRecord.getMaxRate());

                    // deviceCount becomes the divisor of the average heart rate, while aRate sums
                    // over every record.
                    if (runRecord.getHasDevice()) {//利用是否带手环判断是否有心率
                        deviceCount++;
                    }

                    // 最小
                    float curXinlv = runRecord.getMinRate();
                    // Min rates of 0 are skipped and the first positive one seeds minRate, so 0,
                    // 62 and 55 give 55. With no positive value, minRate stays 0.
                    if (curXinlv > 0) {
                        if (minRate <= 0) {
                            minRate = runRecord.getMinRate();
                        }
                        minRate = Math.min(minRate, runRecord.getMinRate());
                    }
                    aRate += runRecord.getARate();

                    // The strict comparison keeps the earlier record on a tie, in query order; the
                    // first record always fills an empty slot.
                    if (runRecord1 == null || runRecord1.getKilometres() < curKim) {
                        runRecord1 = runRecord;
                    }
                    if (runRecord2 == null || runRecord2.getTotalTime() < curTime) {
                        runRecord2 = runRecord;
                    }
                    // Only a positive getRate can count as fastest. The lowest wins, and a tie
                    // keeps the earlier record.
                    if (runRecord.getRate() > 0) {
                        if (runRecord3 == null || runRecord3.getRate() > runRecord.getRate()) {
                            runRecord3 = runRecord;
                        }
                    }
                }

                // Updated on every run, but the handler reads it only when it builds the bars.
                maxMonth = Math.max(maxMonth, barValue);
                if(!mFirstBar) {
                    BarEntry barEntry = new BarEntry(i+1, barValue);
                    dataList.add(barEntry);
                }

                barValue = 0;
                // Moves to the next month; barValue was cleared above, so each bar holds a single
                // month.
                dayStartTime = DateUtils.getNextMonth(dayStartTime);
            }

            // A fresh list for the handler: no other load and no adapter sees it half built.
            List<RunYearHistory> mDayDatas = new ArrayList<>();
            // First card: the year's distance, number of runs, time, pace and calories.
            RunYearHistory bean1 = new RunYearHistory();
            bean1.setDay(UIUtils.getResources().getString(R.string.year_run_title, yearNoUnit) + "," + UIUtils.getString(R.string.count_kim));
            bean1.setKim(DateUtils.getFloatTwo(kim) + UIUtils.getString(R.string.kilometres));
            bean1.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            bean1.setValueOne(count + "");
            bean1.setAttrTwo(UIUtils.getString(R.string.count_time));
            bean1.setValueTwo(DateUtils.getGapTime(time));
            bean1.setAttrThree(UIUtils.getString(R.string.avg_altitude));
            // Pace is minutes per kilometre, taking time as milliseconds. 3,675,000 over 10 km
            // gives 6.125, which is cut to 6 minutes; 0.125 × 60 = 7.5 seconds, cut to 7 and
            // padded, so it shows as 6'07''.
            if (kim > 0) {
                float speedf = time / 60000f / kim;
                BigDecimal bg = BigDecimal.valueOf(speedf);
                float minute = bg.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                float second = (bg.floatValue() - minute) * 60;
                String fen = (int) minute + "'" + (second < 10 ? ("0" + (int) second) : (((int) second) + "")) + "''";
                bean1.setValueThree(fen);
            }
            bean1.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            bean1.setValueFour(DateUtils.getKari(0, kim) + "");

            // With no records, time, calories and pace are overwritten with fixed placeholders,
            // whatever was set above.
            if (count < 1) {
                bean1.setValueTwo("00:00:00");
                bean1.setValueFour("0");
                bean1.setValueThree("--");
            }
            mDayDatas.add(bean1);

            // Second card: heart-rate figures, headed by the rate error total.
            RunYearHistory run = new RunYearHistory();
            run.setDay(UIUtils.getResources().getString(R.string.year_run_title, yearNoUnit) + "," + UIUtils.getString(R.string.count_rate_error));
            run.setKim(rateError + UIUtils.getString(R.string.count_rate_unit));
            run.setValueOne((int) maxRate + "");
            run.setValueTwo((int) minRate + "");
            run.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            run.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            if (deviceCount > 0) {
                // The cast applies to aRate before the division, so both operands are integers and
                // the result truncates: 301.7 over 2 gives 150. The divisor counts only records
                // with a device.
                run.setValueThree(((int) aRate / deviceCount) + "");
            } else {
                run.setValueThree("--");
            }
            run.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));

            // maxRate below 1 means no record reported a maximum heart rate. Every figure on this
            // card then becomes dashes, the error count included, even when deviceCount is
            // positive.
            if (maxRate < 1) {
                run.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                run.setValueOne("--");
                run.setValueTwo("--");
                run.setValueThree("--");
            }
            mDayDatas.add(run);

            // runRecord1 is set only when the year has at least one record, and the same loop then
            // sets runRecord2 as well. runRecord3 stays null when no record has a rate above 0.
            if (null != runRecord1) {
                RunYearHistory bean2 = new RunYearHistory();
                bean2.setDay(UIUtils.getResources().getString(R.string.year_run_title, yearNoUnit) + "," + UIUtils.getString(R.string.count_run_best));
                bean2.setValueOne(DateUtils.getFloatTwo(runRecord1.getKilometres()));
                bean2.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                bean2.setTimeOne(DateUtils.getYearMontDay(runRecord1.getStartTime()));
                bean2.setValueTwo(DateUtils.getGapTime(runRecord2.getTotalTime()));
                bean2.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                bean2.setTimeTwo(DateUtils.getYearMontDay(runRecord2.getStartTime()));
                bean2.setTimeThree(runRecord3 == null ? "" : DateUtils.getYearMontDay(runRecord3.getStartTime()));
                bean2.setAttrThree(UIUtils.getString(R.string.run_detail_fast_speed));
                // With no runRecord3 this formats 0, but the line below shows dashes instead. A
                // rate of 5.5 shows as 5'30''.
                BigDecimal bg = BigDecimal.valueOf(runRecord3 == null ? 0 : runRecord3.getRate());
                float minute = bg.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                float second = (bg.floatValue() - minute) * 60;
                String fen = (int) minute + "'" + (second < 10 ? ("0" + (int) second) : (((int) second) + "")) + "''";
                bean2.setValueThree(runRecord3 == null ? "--" : fen);
                mDayDatas.add(bean2);
            }

            // REFRE_DATA is queued before the card list, so the handler builds the bars before it
            // swaps the cards.
            myHandler.sendEmptyMessage(REFRE_DATA);
            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };

    /**
     * Makes the same sums as one pass of the year loop, for the month of the last tapped bar. It
     * posts only REFRE_DATA_MONTH, so the bars are not touched.
     */
    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() {
            List<RunYearHistory> mDayDatas = new ArrayList<>();

            // Bar 1 passes 0 and bar 12 passes 11, together with the time of curDay.
            long monthStartTime = DateUtils.getMonthStartTime(HistoryFragment.curDay.getTime(), x - 1);
            long monthEndTime = DateUtils.getMonthEndTime(HistoryFragment.curDay.getTime(), x - 1);

            // Same filters as the year query: start time within the month and type not 1, 2 or 3.
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.StartTime.between(monthStartTime, monthEndTime), RunRecordDao.Properties.Type.notEq(1),RunRecordDao.Properties.Type.notEq(3),RunRecordDao.Properties.Type.notEq(2)).list();
            Log.d("devlog", "HistoryRunYearFragment getDayRecord() dayStartTime:"+monthStartTime+" dayEndTime:"+monthEndTime+" recordList:"+recordList.toString());

            // Card titles use the month and year of the month's start.
            String montNoUnit = DateUtils.getMontNoUnit(monthStartTime);
            String yearNoUnit = DateUtils.getYearNoUnit(monthStartTime);
            float curKim = 0;
            long curTime = 0;
            int count = 0;
            float pace = 0;
            float allRate = 0;
            int rateError = 0;
            float maxRate = 0;
            float minRate = 0;
            int deviceCount = 0;
            float aRate = 0;

            RunRecord runRecord1 = null;
            RunRecord runRecord2 = null;
            RunRecord runRecord3 = null;

            for (RunRecord runRecord : recordList) {
                // 里程
                curKim += runRecord.getKilometres();
                // 时间
                curTime += runRecord.getTotalTime();
                // 计数
                count++;

                // 心率
                pace = runRecord.getRate();
                allRate += runRecord.getRate();
                aRate += runRecord.getARate();

                // 异常
                rateError += runRecord.getRateError();

                // 最大
                maxRate = Math.max(maxRate, runRecord.getMaxRate());

                // 最小
                float curXinlv = runRecord.getMinRate();
                if (curXinlv > 0) {
                    if (minRate <= 0) {
                        minRate = runRecord.getMinRate();
                    }
                    minRate = Math.min(minRate, runRecord.getMinRate());
                }

                // 手环
                if (runRecord.getHasDevice()) {//利用是否带手环判断是否有心率
                    deviceCount++;
                }

                if (runRecord1 == null || runRecord1.getKilometres() < runRecord.getKilometres()) {
                    runRecord1 = runRecord;
                }
                if (runRecord2 == null || runRecord2.getTotalTime() < runRecord.getTotalTime()) {
                    runRecord2 = runRecord;
                }

                // pace is this record's getRate; the lowest positive value counts as fastest.
                if (pace > 0) {
                    if (runRecord3 == null || runRecord3.getRate() > pace) {
                        runRecord3 = runRecord;
                    }
                }
            }

            // The cards mirror the year load with this month's totals, and the pace and
            // placeholder rules are the same.
            RunYearHistory bean1 = new RunYearHistory();
            bean1.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, yearNoUnit, montNoUnit) + "," + UIUtils.getString(R.string.count_kim));
            bean1.setKim(DateUtils.getFloatTwo(curKim) + UIUtils.getString(R.string.kilometres));
            bean1.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            bean1.setValueOne(count + "");
            bean1.setAttrTwo(UIUtils.getString(R.string.count_time));
            bean1.setValueTwo(DateUtils.getGapTime(curTime));
            bean1.setAttrThree(UIUtils.getString(R.string.avg_altitude));
            if (curKim > 0) {
                float speedf = curTime / 60000f / curKim;
                BigDecimal bg = BigDecimal.valueOf(speedf);
                float minute = bg.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                float second = (bg.floatValue() - minute) * 60;
                String fen = (int) minute + "'" + (second < 10 ? ("0" + (int) second) : (((int) second) + "")) + "''";
                bean1.setValueThree(fen);
            }
            bean1.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            bean1.setValueFour(DateUtils.getKari(0, curKim) + "");

            if (count < 1) {
                bean1.setValueTwo("00:00:00");
                bean1.setValueFour("0");
                bean1.setValueThree("--");
            }
            mDayDatas.add(bean1);

            RunYearHistory run = new RunYearHistory();
            run.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, yearNoUnit, montNoUnit) + "," + UIUtils.getString(R.string.count_rate_error));
            run.setKim(rateError + UIUtils.getString(R.string.count_rate_unit));
            run.setValueOne((int) maxRate + "");
            run.setValueTwo((int) minRate + "");
            run.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            run.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            // Same integer division as in the year card: the sum over all records divided by the
            // count of records with a device.
            if (deviceCount > 0) {
                run.setValueThree(((int) aRate / deviceCount) + "");
            } else {
                run.setValueThree("--");
            }
            run.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));

            if (maxRate < 1) {
                run.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                run.setValueOne("--");
                run.setValueTwo("--");
                run.setValueThree("--");
            }
            mDayDatas.add(run);

            // A bar tapped before the reload redrew it can stand for a month that has no records
            // now. Then there are no best records and, as in the year view, no card for them.
            if (runRecord1 == null) {
                myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
                return;
            }
            RunYearHistory bean2 = new RunYearHistory();
            bean2.setDay(UIUtils.getResources().getString(R.string.year_month_run_title, yearNoUnit, montNoUnit) + "," + UIUtils.getString(R.string.count_run_best));
            bean2.setValueOne(DateUtils.getFloatTwo(runRecord1.getKilometres()));
            bean2.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
            bean2.setTimeOne(DateUtils.getYearMontDay(runRecord1.getStartTime()));
            bean2.setValueTwo(DateUtils.getGapTime(runRecord2.getTotalTime()));
            bean2.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
            bean2.setTimeTwo(DateUtils.getYearMontDay(runRecord2.getStartTime()));
            bean2.setTimeThree(runRecord3 == null ? "" : DateUtils.getYearMontDay(runRecord3.getStartTime()));
            bean2.setAttrThree(UIUtils.getString(R.string.run_detail_fast_speed));
            BigDecimal bg = BigDecimal.valueOf(runRecord3 == null ? 0 : runRecord3.getRate());
            float minute = bg.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float second = (bg.floatValue() - minute) * 60;
            String fen = (int) minute + "'" + (second < 10 ? ("0" + (int) second) : (((int) second) + "")) + "''";
            bean2.setValueThree(runRecord3 == null ? "--" : fen);
            mDayDatas.add(bean2);

            myHandler.obtainMessage(REFRE_DATA_MONTH, mDayDatas).sendToTarget();
        }
    };

    /**
     * Fixed look of the chart: no description, legend, grid background, shadows or zoom. The empty
     * no-data text leaves the area blank until the first data set.
     */
    private void setBarchart() {
        mRunMonthBr.setNoDataText("");
        mRunMonthBr.setDrawBarShadow(false); // 不绘制柱形阴影
        mRunMonthBr.getDescription().setEnabled(false);
        mRunMonthBr.setDrawGridBackground(false);
        mRunMonthBr.setScaleEnabled(false); //设置不可缩放
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);//不显示图列
        mRunMonthBr.setFitBars(true);
    }

    /**
     * The x range of 1 to 12, with granularity 1 and twelve forced labels, puts one label under
     * each bar at x = i + 1. HistoryValueFormatterX supplies the label text.
     */
    private void setX() {
        Log.d("devlog", "HistoryRunYearFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(12, true);
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(12);
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    /**
     * The left axis starts at 0 to 0 with its labels and line hidden, and the right axis is
     * switched off. The handler raises the maximum when the year has distance.
     */
    private void setY() {
        Log.d("devlog", "HistoryRunYearFragment---绘制Y轴");
        yAxis = mRunMonthBr.getAxisLeft();
        yAxis.setLabelCount(8, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0);
        // Stays 0 for a year with no distance, because the handler then leaves it unchanged.
        yAxis.setAxisMaximum(0);
        mRunMonthBr.getAxisRight().setEnabled(false);
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it reachable; once it is
     * gone, messages are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<HistoryRunYearFragment> reference;

        public MyHandler(HistoryRunYearFragment fragment){
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRunYearFragment fragment = reference.get();

            if (fragment != null) {
                if (msg.what == REFRE_DATA) {
                    // The chart is built on the first REFRE_DATA after each resume. Reloads from
                    // deselecting a bar leave the bars and the y-axis maximum as they were.
                    if(!fragment.mFirstBar) {
                        if(fragment.maxMonth > 0){ // 判断是否有数据
                            // This leaves headroom above the tallest bar: a peak of 42.7 km gives
                            // an axis maximum of 47. Without data the bars are empty.
                            fragment.yAxis.setAxisMaximum((int)fragment.maxMonth + 5);
                        } else {
                            // Without distance the maximum keeps the 0 from setY; only the axis
                            // line is set off again.
                            fragment.yAxis.setDrawAxisLine(false);
                        }
                        // Built from the current dataList. On the first REFRE_DATA after a resume,
                        // that is the list the year load just filled.
                        BarDataSet set = new BarDataSet(fragment.dataList, "年跑步数据");
                        set.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                        set.setDrawValues(false);
                        ArrayList<IBarDataSet> list = new ArrayList<>();
                        list.add(set);
                        fragment.data = new BarData(list);
                        // Half of the one-unit spacing between months, so neighbouring bars keep a
                        // gap.
                        fragment.data.setBarWidth(0.5f);
                        fragment.data.setValueTextSize(10f);
                        fragment.mRunMonthBr.setData(fragment.data);
                        fragment.mRunMonthBr.invalidate();
                        // Set only here, on the handler's thread, so year loads that start after
                        // this leave dataList alone until the next resume.
                        fragment.mFirstBar = true;
                    }
                }

                if (msg.what == REFRE_DATA_MONTH) {
                    // A fresh adapter and layout manager are set on every refresh rather than
                    // updating the existing adapter, over the list the load handed on.
                    fragment.mDayDatas = (List<RunYearHistory>) msg.obj;
                    // Both senders of REFRE_DATA_MONTH pass a List of RunYearHistory, so the cast
                    // holds.
                    fragment.mAdapter = new RunYearHistoryAdapter(fragment.mDayDatas);
                    fragment.mRunYearRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false));
                    fragment.mRunYearRv.setAdapter(fragment.mAdapter);
                    fragment.mRunYearRv.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    /**
     * Delivered on the main thread. It posts the field mDayDatas, which holds the cards last
     * shown, for either the year or a month. A sticky event is also kept for subscribers that
     * register later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mDayDatas));
    }
}
