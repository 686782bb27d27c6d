/*
 * Shows one month of ride records (those stored with Type 2) as a bar chart of kilometres per day,
 * with totals and a list of rides grouped by day beneath it. Loads run on a ThreadManager worker
 * inside two Runnables that lock the fragment, because both reset and fill the same count fields
 * and day list. Results reach the views through MyHandler messages. getMonthData runs on each
 * resume or when a selection is cleared, and fills both the bars and the list. getDayData runs
 * when a bar with distance is tapped, and fills only the totals and list for that day. The month
 * shown always comes from HistoryFragment.curDay.
 */
package com.selmerex.motion.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.selmerex.motion.adapter.RunDetailAdapter;
import com.selmerex.motion.bean.RunDetailBean;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.ui.run.RunEndActivity;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.RecycleViewDivider;
import com.selmerex.motion.utils.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Bars and list share one day numbering: the bar at x = i + 1 holds the distance of the month's
 * day i, and a selected bar's x is that day number.
 */
public class HistoryRideMonthFragment extends BaseFragment {

    RecyclerView mRunMonthRv;
    /**
     * Day header beans for the current load. A day is added only when it has at least one ride,
     * and the list is cleared at the start of each load under the fragment lock.
     */
    private List<RunDetailBean> mDayDatas;
    /**
     * The flattened list the adapter shows. The handler replaces it rather than editing it, so
     * click positions index the same list the adapter holds.
     */
    private List<Object> items;
    private RunDetailAdapter mAdapter;
    BarChart mRunMonthBr;
    private BarData data;
    private XAxis xAxis;
    private YAxis yAxis;
    /**
     * REFRE_DATA carries the bar entries and REFRE_DATA_MONTH carries the flattened list. The
     * month load sends them in that order to the one handler, so the bars are rebuilt before the
     * totals are shown.
     */
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;
    private MyHandler myHandler;
    /**
     * Set once the bar chart has been built, and cleared by onResume so each return rebuilds it.
     * While it is set, getMonthData keeps dataList as it is and REFRE_DATA is ignored, so a
     * cleared selection refreshes the totals and list but not the bars.
     */
    private boolean mFirst;
    TextView mRunTitleTv;
    TextView mRunKimTv;
    TextView mRunFinishTv;
    TextView mRunTimeTv;
    TextView mRunArateTv;
    TextView mRunStepTv;
    TextView mRunSteoTitleTv;
    TextView mRunArateTitleTv;
    /**
     * Totals for the range now shown, either the month or the selected day. The loads write them
     * under the lock, and the handler reads them to fill the header views.
     */
    private int mFinishCount = 0;
    private float mKimCount = 0f;
    private long mTimeCount = 0l;
    private float mRateCount;
    private float mKariCount = 0f;
    /**
     * True while a bar is selected; the handler uses it to choose the day title over the month
     * title.
     */
    private boolean monthIs = false;
    /**
     * Day number of the selected bar, taken from the entry's x, which the month load sets to the
     * 1-based day of the month.
     */
    private int x;
    /**
     * One entry per day of the month, with x as the day number and y as that day's kilometres. For
     * example, a 31-day month gives 31 entries with x from 1 to 31, and days without rides get
     * zero-height bars.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    /**
     * Largest single-day distance of the month, found again on each month load, used to size the
     * Y axis.
     */
    private float maxMonth = 0f;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_history_month, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("histlog", "HistoryStepMonthFragment---onCreateView()");
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mRunMonthRv = rootView.findViewById(R.id.rv_history_month);
        mRunMonthBr = rootView.findViewById(R.id.bc_month);
        mRunTitleTv = rootView.findViewById(R.id.tv_history_common_title);
        mRunKimTv = rootView.findViewById(R.id.tv_history_common_kim);
        mRunFinishTv = rootView.findViewById(R.id.tv_history_common_finish);
        mRunTimeTv = rootView.findViewById(R.id.tv_history_common_distance);
        mRunArateTv = rootView.findViewById(R.id.tv_history_common_time);
        mRunStepTv = rootView.findViewById(R.id.tv_history_common_step);
        mRunSteoTitleTv = rootView.findViewById(R.id.tv_history_common_altitude);
        mRunArateTitleTv = rootView.findViewById(R.id.tv_rate_title);
        return rootView;
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(this);
        mDayDatas = new ArrayList<>();
        items = new ArrayList<>();
        mAdapter = new RunDetailAdapter(items, getActivity());
        // A one-column grid in which header rows and ride rows both take the single span. The
        // first REFRE_DATA_MONTH swaps it for a linear manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case RunDetailAdapter.SITES:
                        return 1;
                    case RunDetailAdapter.SITE:
                        return 1;
                }
                return 0;
            }
        });
        mRunMonthRv.setLayoutManager(gridLayoutManager);
        mRunMonthRv.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 1, R.color.bg_line));
    }

    @Override
    protected void initEvent() {

        // Tapping a bar with distance loads that day alone; tapping a zero bar starts nothing, so
        // the previous totals stay. Clearing the selection reloads the month, but mFirst is set by
        // then, so the bars are kept.
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                x = (int) e.getX();
                float y = e.getY();
                Log.d("histlog", "HistoryRunMonthFragment 选择了" + x + "号数据:" + y);
                if (y > 0) {
                    // Set before the load is queued, so the handler shows the day title when the
                    // load's message arrives.
                    monthIs = true;
                    ThreadManager.getProxy().execute(getDayData);
                }

            }

            @Override
            public void onNothingSelected() {
                Log.d("histlog", "HistoryRunMonthFragment 没有选择数据");
                monthIs = false;
                ThreadManager.getProxy().execute(getMonthData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole month on every resume so that rides saved elsewhere appear in the
        // bars, totals and list, under the month title.
        mFirst = false;
        monthIs = false;
        ThreadManager.getProxy().execute(getMonthData);
    }


    /**
     * Runs on a worker thread, one load at a time with getDayData as both share the totals. It
     * walks the month one day at a time so each ride is counted under its own day, then sends both
     * refresh messages with the bars and the list.
     */
    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() { synchronized (HistoryRideMonthFragment.this) {
            // A fresh list, so the one the chart already shows is never changed here.
            if (!mFirst) {
                dataList = new ArrayList<>();
            }
            mKimCount = 0f;
            mTimeCount = 0l;
            mFinishCount = 0;
            mRateCount = 0;
            maxMonth = 0f;
            mDayDatas.clear();
            Log.d("histlog", "HistoryMouMonthFragment---加载数据");
            // maxDay is the number of days in curDay's month, and the walk starts at the start
            // time of the month's first day.
            int maxDay = DateUtils.getDaysOfMonth(HistoryFragment.curDay);
            long startTime = DateUtils.getMonthStartDate(HistoryFragment.curDay.getTime());
            long dayStartTime = DateUtils.getDayStartTime(startTime);
            for (int i = 0; i < maxDay; i++) {
                long dayBeginTime = DateUtils.getDayStartTime(dayStartTime);
                long dayEndTime = DateUtils.getDayEndTime(dayStartTime);
                // Rides of Type 2 whose start time lies within the day's bounds, newest first, so
                // each ride counts under the day it started.
                List<RunRecord> recordList = GreenDaoUtils.getInstance()
                        .getmDaoSession()
                        .getRunRecordDao().queryBuilder()
                        .where(RunRecordDao.Properties.StartTime.between(dayBeginTime, dayEndTime),
                                RunRecordDao.Properties.Type.eq(2))
                        .orderDesc(RunRecordDao.Properties.StartTime)
                        .list();
                Log.d("histlog", "HistoryMouMonthFragment dayStartTime:" + dayBeginTime + " dayEndTime:" + dayEndTime + " recordList:" + recordList.toString());
                RunDetailBean runDetailBean = new RunDetailBean();
                runDetailBean.setTime(dayStartTime);
                // 计算每天的数值
                List<RunDetailBean.RunMonthHistory> runMonthHistories = new ArrayList<>();
                // dayKim sums this day only, for its bar and for maxMonth, while the m*Count
                // fields sum the whole month.
                float dayKim = 0f;
                for (RunRecord runRecord : recordList) {
                    dayKim = dayKim + runRecord.getKilometres();
                    mKimCount = mKimCount + runRecord.getKilometres();
                    mTimeCount = mTimeCount + runRecord.getTotalTime();
                    mFinishCount = mFinishCount + 1;
                    mRateCount = mRateCount + runRecord.getRate();

                    RunDetailBean.RunMonthHistory history = new RunDetailBean.RunMonthHistory();
                    history.setDay(runRecord.getStartTime());
                    history.setType(runRecord.getType());
                    history.setTime(runRecord.getTotalTime());
                    history.setKim(runRecord.getKilometres());
                    history.setValue(runRecord.getRate());
                    history.setRate(runRecord.getARate());
                    history.setId(runRecord.getId());
                    history.setMaxRate(runRecord.getMaxRate());
                    history.setMinRate(runRecord.getMinRate());
                    history.setMinStep(runRecord.getMinStep());
                    history.setMaxStep(runRecord.getMaxStep());
                    history.setHasDevice(runRecord.getHasDevice());
                    runMonthHistories.add(history);
                }
                // A day without rides never gets datas set, so it fails the check below and adds
                // no header row.
                if (runMonthHistories.size() > 0) {
                    runDetailBean.setDatas(runMonthHistories);
                }
                if (runDetailBean.getDatas() != null && runDetailBean.getDatas().size() > 0) {
                    mDayDatas.add(runDetailBean);
                }
                // maxMonth ends as the tallest bar. For example, days of 3.2, 8.4 and 0 km leave
                // 8.4, and the handler then sets the Y maximum to 13.4.
                maxMonth = Math.max(dayKim, maxMonth);

                // Entries are added only when dataList was just replaced. A reload while bars are
                // shown sends the old list, which the handler then ignores.
                if (!mFirst) {
                    BarEntry entry = new BarEntry(i + 1, dayKim);
                    dataList.add(entry);
                }
                // 下一天: one millisecond after this day's end, so a 23- or 25-hour day (a
                // summer-time change) is neither skipped nor counted twice.
                dayStartTime = dayEndTime + 1;
            }
            // The list is flattened: each day's header bean is followed by its rides, and the
            // adapter tells them apart by view type. It is a fresh list, so the one the adapter
            // shows is never changed off the main thread.
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }
            // Both messages go from this thread to the same handler, so they are handled in this
            // order.
            myHandler.obtainMessage(REFRE_DATA, dataList).sendToTarget();
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    /**
     * Loads the rides of day x in curDay's month and sends only the list message, so the bars stay
     * as they are. It takes the same lock as the month load because it resets the same totals.
     */
    private Runnable getDayData = new Runnable() {
        @Override
        public void run() { synchronized (HistoryRideMonthFragment.this) {
            mDayDatas.clear();
            // DateUtils derives the day bounds from curDay's month and the selected day number x.
            long dayStartLong = DateUtils.getDayStartTime(HistoryFragment.curDay.getTime(), x);
            long dayEndLong = DateUtils.getDayEndTime(HistoryFragment.curDay.getTime(), x);
            List<RunRecord> recordList = GreenDaoUtils.getInstance()
                    .getmDaoSession()
                    .getRunRecordDao().queryBuilder()
                    .where(RunRecordDao.Properties.StartTime.between(dayStartLong, dayEndLong),
                            RunRecordDao.Properties.Type.eq(2))
                    .orderDesc(RunRecordDao.Properties.StartTime)
                    .list();
            Log.d("histlog", "HistoryMouMonthFragment getDayRecord() dayStartTime:" + dayStartLong + " dayEndTime:" + dayEndLong + " recordList:" + recordList.toString());
            // The totals are reset after the query and then hold only this day, so the header
            // shows the day's figures.
            mKimCount = 0f;
            mTimeCount = 0l;
            mFinishCount = 0;
            mRateCount = 0;
            // 计算每天的数值
            RunDetailBean runDetailBean = new RunDetailBean();
            runDetailBean.setTime(dayStartLong);
            List<RunDetailBean.RunMonthHistory> runMonthHistories = new ArrayList<>();
            for (RunRecord runRecord : recordList) {
                mKimCount = mKimCount + runRecord.getKilometres();
                mTimeCount = mTimeCount + runRecord.getTotalTime();
                mFinishCount = mFinishCount + 1;
                mRateCount = mRateCount + runRecord.getRate();
                RunDetailBean.RunMonthHistory history = new RunDetailBean.RunMonthHistory();
                history.setDay(runRecord.getStartTime());
                history.setType(runRecord.getType());
                history.setTime(runRecord.getTotalTime());
                history.setKim(runRecord.getKilometres());
                history.setValue(runRecord.getRate());
                history.setRate(runRecord.getARate());
                history.setId(runRecord.getId());
                history.setMaxRate(runRecord.getMaxRate());
                history.setMinRate(runRecord.getMinRate());
                history.setMinStep(runRecord.getMinStep());
                history.setMaxStep(runRecord.getMaxStep());
                history.setHasDevice(runRecord.getHasDevice());
                runMonthHistories.add(history);
            }
            if (runMonthHistories.size() > 0) {
                runDetailBean.setDatas(runMonthHistories);
            }
            // As in the month load, a day without rides (a bar older than the data) adds no header.
            if (runDetailBean.getDatas() != null && runDetailBean.getDatas().size() > 0) {
                mDayDatas.add(runDetailBean);
            }

            // Same flattening as in the month load: at most one header, followed by that day's
            // rides, newest first.
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Chart settings applied before each bar rebuild. There is no zoom or scaling, no legend or
     * description, and blank text when there is no data. Fitted bars keep the first and last bars
     * from being cut at the axis ends.
     */
    private void setBarchart() {
        mRunMonthBr.setNoDataText("");
        mRunMonthBr.setDrawBarShadow(false);
        mRunMonthBr.getDescription().setEnabled(false);
        mRunMonthBr.setDrawGridBackground(false);
        mRunMonthBr.setScaleEnabled(false);
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);
        mRunMonthBr.setFitBars(true);
    }

    /**
     * The X axis runs from day 1 to the month's last day, with five evenly placed labels at the
     * bottom whose text comes from HistoryValueFormatterX.
     */
    private void setX() {
        Log.d("histlog", "HistoryRunMonthFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(DateUtils.getDaysOfMonth(HistoryFragment.curDay));
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    /**
     * The left axis has no labels, lines or grid, and its maximum is reset to 0; the handler
     * raises it when the month has rides. The right axis is turned off. An empty BarData is set so
     * the chart holds data before the real set replaces it.
     */
    private void setY() {
        Log.d("histlog", "HistoryRunMonthFragment---绘制Y轴");
        yAxis = mRunMonthBr.getAxisLeft();
        yAxis.setLabelCount(8, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(0f);
        mRunMonthBr.getAxisRight().setEnabled(false);

        BarData barData = new BarData();
        mRunMonthBr.setData(barData);
    }


    /**
     * Hands load results to the views on the thread whose looper it was created on. It holds the
     * fragment weakly, so queued messages don't keep it alive, and drops them once the fragment is
     * gone or no longer added.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HistoryRideMonthFragment> reference;

        public MyHandler(HistoryRideMonthFragment fragment) {
            reference = new WeakReference<>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRideMonthFragment fragment = reference.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            if (msg.what == REFRE_DATA) {
                // The bars are built once per resume: after the first month message sets mFirst,
                // later ones are ignored until onResume clears it.
                if (fragment.mFirst) {
                    return;
                }
                // 绘制柱状图
                fragment.setBarchart();
                fragment.setX();
                fragment.setY();
                // With no rides the maximum stays at 0 from setY. With rides, 5 km of headroom is
                // added above the tallest bar.
                if (fragment.mFinishCount > 0) {
                    fragment.yAxis.setAxisMaximum(fragment.maxMonth + 5f);
                } else
                    fragment.yAxis.setDrawAxisLine(false);

                BarDataSet set = new BarDataSet((List<BarEntry>) msg.obj, "月骑行数据");
                set.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                set.setDrawValues(false);
                ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
                barDataSets.add(set);

                fragment.data = new BarData(barDataSets);
                // Each bar takes half of the one-day spacing between x values.
                fragment.data.setBarWidth(0.5f);
                fragment.data.setValueTextSize(10);
                fragment.mRunMonthBr.setData(fragment.data);
                fragment.mRunMonthBr.invalidate();
                fragment.mFirst = true;
            } else if (msg.what == REFRE_DATA_MONTH) {

                String monthStr = DateUtils.getMontNoUnit(HistoryFragment.curDay.getTime());
                String yearStr = DateUtils.getYearNoUnit(HistoryFragment.curDay.getTime());
                // With a bar selected, the title uses the month number and day x; otherwise it
                // uses the year and the month.
                if (fragment.monthIs) {
                    fragment.mRunTitleTv.setText(fragment.getResources()
                            .getString(R.string.year_month_day_m_run_title, Integer.valueOf(monthStr),
                                    fragment.x + "") + "," + UIUtils.getString(R.string.count_ride));
                } else {
                    fragment.mRunTitleTv.setText(fragment.getResources()
                            .getString(R.string.year_month_run_title, yearStr,
                                    monthStr) + "," + UIUtils.getString(R.string.count_ride));
                }

                String kimStr = DateUtils.getFloatTwo(fragment.mKimCount);
                fragment.mRunKimTv.setText(DateUtils.getBigText(kimStr + UIUtils.getString(R.string.kilometres)));
                fragment.mRunTimeTv.setText(DateUtils.getGapTime(fragment.mTimeCount));
                fragment.mRunFinishTv.setText(fragment.mFinishCount + "");
                fragment.mRunStepTv.setText(DateUtils.getKari(2, fragment.mKimCount));
                fragment.mRunArateTitleTv.setText("平均速度");
                // Average speed is total kilometres over total time, with time taken as
                // milliseconds at 3.6E06 per hour. For example, 12.5 km over 3,000,000 ms gives h
                // = 0.8333 and a speed of 15.0. With no rides the field shows dashes.
                if (fragment.mFinishCount > 0) {

                    float s = fragment.mKimCount;
                    float h = fragment.mTimeCount / 3.6E06F;
                    float aratef = s / h;
                    fragment.mRunArateTv.setText(DateUtils.getFloatOne(aratef));
                } else {
                    fragment.mRunArateTv.setText("--");
                }
                // Every refresh creates a new adapter, over the items list the load handed over,
                // and a linear layout manager, replacing the grid set in initData.
                fragment.items = (List<Object>) msg.obj;
                fragment.mAdapter = new RunDetailAdapter(fragment.items, fragment.getActivity());
                fragment.mRunMonthRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false));
                fragment.mRunMonthRv.setAdapter(fragment.mAdapter);
                fragment.mRunMonthRv.setNestedScrollingEnabled(false);
                fragment.mAdapter.setOnItemClickListener(new RunDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Only ride rows (SITE) open RunEndActivity, passing the ride's id; header
                        // rows do nothing. The position indexes fragment.items, the list this
                        // adapter was built over.
                        switch (fragment.mAdapter.getItemViewType(position)) {
                            case RunDetailAdapter.SITE:
                                Intent intent = new Intent(fragment.getActivity(), RunEndActivity.class);
                                intent.putExtra("runId", ((RunDetailBean.RunMonthHistory) fragment.items.get(position)).getId());
                                intent.putExtra("run", false);
                                fragment.getActivity().startActivity(intent);
                                break;
                        }
                    }
                });
            }
        }
    }
}
