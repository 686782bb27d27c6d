/*
 * Shows one month of run history: a bar chart of kilometres per day, totals for distance, run
 * count, time and pace, and a list of runs grouped by day. onResume starts getMonthData on a
 * ThreadManager thread. It queries each day of HistoryFragment.curDay's month and posts two
 * messages to MyHandler: REFRE_DATA with the bar entries, drawn only while mFirst is unset, and
 * REFRE_DATA_MONTH with the list items, which also redraws the title, totals and adapter. Tapping
 * a bar with a distance above zero runs getDayData for that day, which replaces only the totals
 * and the list; clearing the selection runs the month load again and keeps the bars. Both loads
 * lock the fragment, since they share the total fields and mDayDatas.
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HistoryRunMonthFragment extends BaseFragment {

    /**
     * A REFRE_DATA message carries the list of BarEntry objects for the chart, one per day of the
     * month.
     */
    private static final int REFRE_DATA = 0;

    /**
     * A REFRE_DATA_MONTH message carries the flattened list items; handling it also redraws the
     * title and totals from the shared count fields.
     */
    private static final int REFRE_DATA_MONTH = 1;

    /**
     * Created in initData with the no-argument Handler constructor, so messages are handled on the
     * looper of the thread that ran initData.
     */
    private MyHandler myHandler;

    RecyclerView mRunMonthRv;

    BarChart mRunMonthBr;

    TextView mRunTitleTv;

    TextView mRunKimTv;

    /**
     * Receives the run count as plain text.
     */
    TextView mRunFinishTv;

    /**
     * Receives the formatted total time from DateUtils.getGapTime, though it is bound to
     * tv_history_common_distance.
     */
    TextView mRunTimeTv;

    /**
     * Receives the pace text, or "--" when the last load found no run or no distance.
     */
    TextView mRunArateTv;

    /**
     * Receives DateUtils.getKari(0, mKimCount), so its value depends on distance alone.
     */
    TextView mRunStepTv;

    TextView mRunSteoTitleTv;

    /**
     * Runs counted by the last load, month or day; every load resets it before counting.
     */
    private int mFinishCount = 0;

    /**
     * Kilometres summed by the last load; together with mTimeCount it gives the pace.
     */
    private float mKimCount = 0;

    /**
     * Total time of the counted runs; the pace code divides it by 60000 to get minutes, so it is
     * held in milliseconds.
     */
    private long mTimeCount = 0;

    private float mKariCount = 0;

    private float mRateCount;

    /**
     * True while a bar is selected; it picks the day title over the month title.
     */
    private boolean monthIs = false;

    /**
     * Day groups of the last load, holding only days with at least one run; every load clears it
     * first.
     */
    private List<RunDetailBean> mDayDatas;

    private BarData data;

    private XAxis xAxis;

    private YAxis yAxis;

    /**
     * Bar entries, one per day of the month with x running from 1 to the day count; a day without
     * runs gives a zero-height bar.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();

    /**
     * Largest single-day distance in the month, found again on each month load, used to size the
     * Y axis.
     */
    private float maxMonth = 0;

    private RunDetailAdapter mAdapter;

    /**
     * The list the current adapter shows; its positions match adapter positions, which the click
     * listener relies on to cast the clicked item.
     */
    private List<Object> items;

    /**
     * Set once the chart has been drawn, and cleared by onResume so each return redraws it. While
     * it is set, getMonthData no longer rebuilds dataList and REFRE_DATA is ignored, so a cleared
     * selection keeps the bars.
     */
    private boolean mFirst = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching, so the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.fragment_history_month, container, false);

        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("histlog", "HistoryRunMonthFragment---onCreateView()");
        // The ids looked up below must exist in the view the base class returns, or these fields
        // stay null and later calls on them fail.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRunMonthRv = (RecyclerView) view.findViewById(R.id.rv_history_month);
        mRunMonthBr = (BarChart) view.findViewById(R.id.bc_month);
        mRunTitleTv = (TextView) view.findViewById(R.id.tv_history_common_title);
        mRunKimTv = (TextView) view.findViewById(R.id.tv_history_common_kim);
        mRunFinishTv = (TextView) view.findViewById(R.id.tv_history_common_finish);
        mRunTimeTv = (TextView) view.findViewById(R.id.tv_history_common_distance);
        mRunArateTv = (TextView) view.findViewById(R.id.tv_history_common_time);
        mRunStepTv = (TextView) view.findViewById(R.id.tv_history_common_step);
        mRunSteoTitleTv = view.findViewById(R.id.tv_history_common_altitude);

        return view;
    }

    @Override
    protected void initData() {
        // Only sets up the handler, the empty lists and a one-column grid; the adapter is attached
        // by the handler, which builds a new one on each REFRE_DATA_MONTH.
        myHandler = new MyHandler(HistoryRunMonthFragment.this);
        mDayDatas = new ArrayList<>();

        items = new ArrayList<>();
        mAdapter = new RunDetailAdapter(items, getActivity());
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 1, header rows (SITES) and run rows (SITE) each take the
                // full row; any other type gets a span of 0.
                switch (mAdapter.getItemViewType(position)) {
                    case RunDetailAdapter.SITES:
                        return 1;
                    case RunDetailAdapter.SITE:
                        return 1;
                    default:
                        return 0;
                }
            }
        });
        mRunMonthRv.setLayoutManager(manager);
        mRunMonthRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, R.color.bg_line));
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bar x values are day numbers starting at 1, so x becomes the selected day of the
                // month.
                x = (int) e.getX();
                float y = e.getY();
                Log.d("histlog", "HistoryRunMonthFragment 选择了" + x + "号数据:" + y);
                // Days with zero distance are ignored: selecting one neither loads the day nor
                // changes the title.
                if (y > 0) {
                    monthIs = true;
                    ThreadManager.getProxy().execute(getDayData);
                }
            }

            @Override
            public void onNothingSelected() {
                Log.d("histlog", "HistoryRunMonthFragment 没有选择数据");
                // With mFirst already set, this month reload leaves the bars as they are and only
                // restores the month totals, title and list.
                monthIs = false;
                ThreadManager.getProxy().execute(getMonthData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole month on every resume, bars and month title included, so new runs
        // and a change to HistoryFragment.curDay show up when coming back.
        mFirst = false;
        monthIs = false;
        ThreadManager.getProxy().execute(getMonthData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep a destroyed fragment alive; a cleared or
         * detached fragment makes the message a no-op.
         */
        private WeakReference<HistoryRunMonthFragment> reference;

        public MyHandler(HistoryRunMonthFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRunMonthFragment fragment = reference.get();
            if (fragment != null && fragment.isAdded()) {
                // The chart is built once per resume: the axes are reset first, then the month's
                // entries become a single data set.
                if (msg.what == REFRE_DATA && !fragment.mFirst) {
                    fragment.setBarchart();
                    fragment.setX();
                    fragment.setY();
                    // Leaves 5 km above the tallest bar, e.g. a best day of 12.3 km gives an axis
                    // top of 17.3; with no runs the top stays at the 0 that setY set.
                    if (fragment.maxMonth > 0) {
                        fragment.yAxis.setAxisMaximum(fragment.maxMonth + 5.0f);
                    } else {
                        fragment.yAxis.setDrawAxisLine(false);
                    }

                    BarDataSet bd = new BarDataSet((List<BarEntry>) msg.obj, "月骑行数据");
                    bd.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                    bd.setDrawValues(false);
                    ArrayList<IBarDataSet> points = new ArrayList<>();
                    points.add(bd);
                    fragment.data = new BarData(points);
                    fragment.data.setBarWidth(0.5f);
                    fragment.data.setValueTextSize(10);
                    fragment.mRunMonthBr.setData(fragment.data);
                    fragment.mRunMonthBr.invalidate();
                    fragment.mFirst = true;
                } else if (msg.what == REFRE_DATA_MONTH) {

                    // Month and year are read from curDay when the message is handled, not when
                    // the load ran.
                    String month = DateUtils.getMontNoUnit(HistoryFragment.curDay.getTime());
                    String year = DateUtils.getYearNoUnit(HistoryFragment.curDay.getTime());

                    // The day title uses the month number and the selected day x; the month title
                    // uses year and month.
                    if (fragment.monthIs) {
                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_day_m_run_title, Integer.valueOf(month), fragment.x + "")
                                + "," + UIUtils.getString(R.string.count_kim));
                    } else {
                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_run_title, year, month)
                                + "," + UIUtils.getString(R.string.count_kim));
                    }

                    String kim = DateUtils.getFloatTwo(fragment.mKimCount);
                    fragment.mRunKimTv.setText(DateUtils.getBigText(kim + UIUtils.getString(R.string.kilometres)));
                    fragment.mRunTimeTv.setText(DateUtils.getGapTime(fragment.mTimeCount));
                    fragment.mRunFinishTv.setText(fragment.mFinishCount + "");
                    fragment.mRunStepTv.setText(DateUtils.getKari(0, fragment.mKimCount));

                    // Pace is minutes per kilometre split into whole minutes and seconds:
                    // 1,950,000 ms over 5 km is 32.5 minutes, a pace of 6.5, shown as 6'30''. The
                    // guard keeps the division away from zero distance.
                    if (fragment.mFinishCount > 0 && fragment.mKimCount > 0) {
                        float time = fragment.mTimeCount / 60000.0f;
                        float pace = time / fragment.mKimCount;
                        BigDecimal b = BigDecimal.valueOf(pace);
                        float minute = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                        float second = (b.floatValue() - minute) * 60.0f;
                        // Seconds under 10 get a leading zero, so 5 seconds reads 05.
                        String tempS = second < 10 ? "0" + (int) second : (int) second + "";
                        fragment.mRunArateTv.setText((int) minute + "'" + tempS + "''");
                    } else {
                        fragment.mRunArateTv.setText("--");
                    }

                    // The adapter, over the items list the load handed over, and the layout
                    // manager are rebuilt on every refresh, replacing the grid layout manager from
                    // initData.
                    fragment.items = (List<Object>) msg.obj;
                    fragment.mAdapter = new RunDetailAdapter(fragment.items, fragment.getActivity());
                    fragment.mRunMonthRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.mRunMonthRv.setAdapter(fragment.mAdapter);
                    fragment.mRunMonthRv.setNestedScrollingEnabled(false);
                    fragment.mAdapter.setOnItemClickListener(new RunDetailAdapter.OnItemClickListener() {

                        @Override
                        public void onClick(View view, int position) {
                            // Only run rows open the detail screen; header rows do nothing on
                            // click.
                            switch (fragment.mAdapter.getItemViewType(position)) {
                                case RunDetailAdapter.SITE:
                                    Intent intent = new Intent(fragment.getActivity(), RunEndActivity.class);
                                    // An item of type SITE is a RunMonthHistory, so the cast
                                    // holds; the record id goes along with run set to false.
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


    /**
     * Day of the month picked in the chart, written by the chart listener and read by getDayData
     * and by the day title in the handler.
     */
    private int x;

    /**
     * Rebuilds the month totals and the grouped list for curDay's month, with one query per day,
     * one load at a time with getDayData as both share the totals. The bars and the list go to
     * the handler in its messages.
     */
    private Runnable getMonthData = new Runnable() {
        @Override
        public void run() { synchronized (HistoryRunMonthFragment.this) {
            // A fresh list, so the one the chart already shows is never changed here.
            if (!mFirst) {
                dataList = new ArrayList<>();
            }
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;
            maxMonth = 0;

            mDayDatas.clear();
            Log.d("histlog", "HistoryMouMonthFragment---加载数据");
            // Starts at the beginning of the first day of curDay's month and walks dayCount days
            // from there.
            long dayStart = DateUtils.getDayStartTime(DateUtils.getMonthStartDate(HistoryFragment.curDay.getTime()));
            int dayCount = DateUtils.getDaysOfMonth(HistoryFragment.curDay);
            for (int i = 0; i < dayCount; i++) {
                long start = DateUtils.getDayStartTime(dayStart);
                long end = DateUtils.getDayEndTime(dayStart);
                // Records whose start time falls within this day, excluding types 1, 2 and 3,
                // newest first.
                List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                        .queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStart, end)
                                , RunRecordDao.Properties.Type.notEq(1)
                                , RunRecordDao.Properties.Type.notEq(3)
                                , RunRecordDao.Properties.Type.notEq(2))
                        .orderDesc(RunRecordDao.Properties.StartTime).list();

                Log.d("histlog", "HistoryMouMonthFragment dayStartTime:" + start + " dayEndTime:" + end + " recordList:" + recordList.toString());
                float dayKim = 0;

                RunDetailBean detailBean = new RunDetailBean();
                detailBean.setTime(dayStart);
                List<RunDetailBean.RunMonthHistory> rm = new ArrayList<>();

                // Each run adds to the day's total, which sets the bar height, and to the month
                // totals.
                for (RunRecord r : recordList) {
                    dayKim += r.getKilometres();
                    mKimCount += r.getKilometres();
                    mTimeCount += r.getTotalTime();
                    mFinishCount++;
                    mRateCount += r.getRate();

                    RunDetailBean.RunMonthHistory history = new RunDetailBean.RunMonthHistory();
                    history.setDay(r.getStartTime());
                    history.setType(r.getType());
                    history.setTime(r.getTotalTime());
                    history.setKim(r.getKilometres());
                    history.setValue(r.getRate());
                    history.setRate(r.getARate());
                    history.setId(r.getId());
                    history.setMaxRate(r.getMaxRate());
                    history.setMinRate(r.getMinRate());
                    history.setMinStep(r.getMinStep());
                    history.setMaxStep(r.getMaxStep());
                    history.setHasDevice(r.getHasDevice());
                    rm.add(history);

                }

                // A day's group is kept only if it has runs, so a day without runs still gets a
                // bar but no list header.
                if (rm.size() > 0) {
                    detailBean.setDatas(rm);
                }
                if (detailBean.getDatas() != null && detailBean.getDatas().size() > 0) {
                    mDayDatas.add(detailBean);
                }
                maxMonth = Math.max(dayKim, maxMonth);
                if (!mFirst) {
                    BarEntry barEntry = new BarEntry(i + 1, dayKim);
                    dataList.add(barEntry);
                }
                // Steps to the next day's start, one millisecond after this day's end, so a 23- or
                // 25-hour day (a summer-time change) is neither skipped nor counted twice.
                dayStart = end + 1;
            }
            // List layout: each day header is followed by that day's runs, newest first. It is a
            // fresh list, so the one the adapter shows is never changed off the main thread.
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }
            // REFRE_DATA is sent even when mFirst is set; the handler checks mFirst and then skips
            // it.
            myHandler.obtainMessage(REFRE_DATA, dataList).sendToTarget();
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    /**
     * Loads only day x of curDay's month and resets the totals to that day's runs. It sends no
     * chart message and leaves maxMonth alone, so the bars and the axis stay as drawn.
     */
    private Runnable getDayData = new Runnable() {
        @Override
        public void run() { synchronized (HistoryRunMonthFragment.this) {
            mDayDatas.clear();
            // Both bounds come from curDay together with the selected day number x.
            long dayStart = DateUtils.getDayStartTime(HistoryFragment.curDay.getTime(), x);
            long dayEnd = DateUtils.getDayEndTime(HistoryFragment.curDay.getTime(), x);
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                    .queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStart, dayEnd)
                            , RunRecordDao.Properties.Type.notEq(1)
                            , RunRecordDao.Properties.Type.notEq(3)
                            , RunRecordDao.Properties.Type.notEq(2))
                    .orderDesc(RunRecordDao.Properties.StartTime).list();
            Log.d("histlog", "HistoryMouMonthFragment getDayRecord() dayStartTime:" + dayStart + " dayEndTime:" + dayEnd
                    + " recordList:" + recordList.toString());
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;

            RunDetailBean detailBean = new RunDetailBean();
            detailBean.setTime(dayStart);
            List<RunDetailBean.RunMonthHistory> rm = new ArrayList<>();
            for (RunRecord r : recordList) {
                mKimCount += r.getKilometres();
                mTimeCount += r.getTotalTime();
                mFinishCount++;
                mRateCount += r.getRate();

                RunDetailBean.RunMonthHistory history = new RunDetailBean.RunMonthHistory();
                history.setDay(r.getStartTime());
                history.setType(r.getType());
                history.setTime(r.getTotalTime());
                history.setKim(r.getKilometres());
                history.setValue(r.getRate());
                history.setRate(r.getARate());
                history.setId(r.getId());
                history.setMaxRate(r.getMaxRate());
                history.setMinRate(r.getMinRate());
                history.setMinStep(r.getMinStep());
                history.setMaxStep(r.getMaxStep());
                rm.add(history);
                history.setHasDevice(r.getHasDevice());
            }
            if (rm.size() > 0) {
                detailBean.setDatas(rm);
            }
            // As in the month load, a day without runs (a bar older than the data) adds no header.
            if (detailBean.getDatas() != null && detailBean.getDatas().size() > 0) {
                mDayDatas.add(detailBean);
            }
            List<Object> items = new ArrayList<>();
            // Same layout as the month list: at most one header, followed by that day's runs.
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }

            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    private void setBarchart() {
        // Fixed chart look: no description, legend, grid background, bar shadows or zoom;
        // setFitBars(true) keeps the first and last bars whole at the chart edges.
        mRunMonthBr.setNoDataText("");
        mRunMonthBr.setDrawBarShadow(false);
        mRunMonthBr.getDescription().setEnabled(false);
        mRunMonthBr.setDrawGridBackground(false);
        mRunMonthBr.setScaleEnabled(false);
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);
        mRunMonthBr.setFitBars(true);
    }

    //绘制X轴
    private void setX() {
        // Day-number axis at the bottom with steps of at least one day and exactly five evenly
        // spaced labels; HistoryValueFormatterX turns the values into label text.
        Log.d("histlog", "HistoryRunMonthFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(1);
        // The axis ends at the number of days in curDay's month, which matches the x of the last
        // bar.
        xAxis.setAxisMaximum(DateUtils.getDaysOfMonth(HistoryFragment.curDay));
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    //绘制Y轴
    private void setY() {
        Log.d("histlog", "HistoryRunMonthFragment---绘制Y轴");
        // Hidden left axis with both ends at 0 and the right axis turned off; the handler raises
        // the top once the month's maximum is known.
        yAxis = mRunMonthBr.getAxisLeft();
        yAxis.setLabelCount(8, true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(0);
        mRunMonthBr.getAxisRight().setEnabled(false);
        // An empty BarData takes the place of any earlier data until the handler sets the new data
        // set.
        BarData data = new BarData();
        mRunMonthBr.setData(data);
    }


}
