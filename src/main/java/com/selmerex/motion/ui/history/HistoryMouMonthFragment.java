/*
 * Shows one month of records whose Type is 3: a bar chart with one bar per day whose height is
 * that day's kilometres, summary totals, and a list of day headers each followed by that day's
 * rides. onResume runs getMonthData on a ThreadManager worker, which queries each day through
 * greenDAO, sums the totals into fields and posts the bar entries and the flat list to MyHandler.
 * The handler builds the chart and then fills the title, totals and list on its own thread.
 * Tapping a bar with a positive value runs getDayData, which narrows the totals and list to that
 * day; clearing the selection runs getMonthData again without redrawing the bars.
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
 * 类名：HistoryMouMonthFragment(月)
 * 描述：月：每个柱子代表每天的公里数
 */

public class HistoryMouMonthFragment extends BaseFragment {

    /**
     * List of day headers and rides, and the chart with one bar per day; initData and initEvent
     * use both, so they must be found in onCreateView before those run.
     */
    RecyclerView mRunMonthRv;
    BarChart mRunMonthBr;

    /**
     * Summary views written by REFRE_DATA_MONTH: mRunTimeTv gets the summed ride time and
     * mRunStepTv the DateUtils.getKari value of the summed kilometres.
     */
    TextView mRunTitleTv;
    TextView mRunKimTv;
    TextView mRunFinishTv;
    TextView mRunTimeTv;
    TextView mRunArateTv;

    TextView mRunStepTv;
    TextView mRunSteoTitleTv;
    /**
     * Hidden on every list refresh, together with mRunArateTv.
     */
    TextView mRunArateTitleTv;

    /**
     * REFRE_DATA carries the bar entries for the chart; REFRE_DATA_MONTH carries the flat list and
     * triggers the title and totals.
     */
    private static final int REFRE_DATA = 0;
    private static final int REFRE_DATA_MONTH = 1;

    /**
     * Totals reset and summed by whichever load ran last; mFinishCount also decides whether the Y
     * axis gets a real maximum.
     */
    private int mFinishCount = 0;
    private float mKimCount = 0;
    private long mTimeCount = 0;
    private float mKariCount = 0;
    private float mRateCount;

    /**
     * Fetched from the chart in setX and setY, so they stay null until the first chart build.
     */
    private XAxis xAxis;
    private YAxis yAxis;
    /**
     * True once the bars are drawn. onResume clears it, so each return rebuilds them; while it is
     * true, getMonthData keeps the bars and REFRE_DATA is ignored, so a cleared selection only
     * refreshes the totals and the list.
     */
    private boolean mFirst;//图表是否已绘制
    /**
     * One RunDetailBean per day that has rides, cleared at the start of each load.
     */
    private List<RunDetailBean> mDayDatas;//月数据
    /**
     * The list the adapter currently shows; the handler replaces it as a whole rather than editing
     * it.
     */
    private List<Object> items;

    /**
     * Created in initData with the no-argument Handler constructor, so messages run on the looper
     * of the thread that called initData.
     */
    private MyHandler myHandler;
    private RunDetailAdapter mAdapter;

    /**
     * Day of the month taken from the tapped bar's X; read by getDayData and by the day title.
     */
    private int x;//图表点击时，天数
    /**
     * True while a day is selected; picks the day title over the month title.
     */
    private boolean monthIs = false;

    /**
     * Bar entries with X from 1 to the number of days in the month.
     */
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    private BarData data;
    /**
     * Largest daily distance of the month, found again on each month load. It sets the top of the
     * Y axis.
     */
    private float maxMonth = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_history_month, container, false);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("motionlog", "HistoryStepMonthFragment---onCreateView()");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRunMonthRv = view.findViewById(R.id.rv_history_month);
        mRunMonthBr = view.findViewById(R.id.bc_month);
        mRunTitleTv = view.findViewById(R.id.tv_history_common_title);
        mRunKimTv = view.findViewById(R.id.tv_history_common_kim);
        mRunFinishTv = view.findViewById(R.id.tv_history_common_finish);
        mRunTimeTv = view.findViewById(R.id.tv_history_common_distance);
        mRunArateTv = view.findViewById(R.id.tv_history_common_time);
        mRunStepTv = view.findViewById(R.id.tv_history_common_step);
        mRunSteoTitleTv = view.findViewById(R.id.tv_history_common_altitude);
        mRunArateTitleTv = view.findViewById(R.id.tv_rate_title);
        return view;
    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(HistoryMouMonthFragment.this);

        mDayDatas = new ArrayList<>();
        items = new ArrayList<>();

        // Starts on an empty list; each REFRE_DATA_MONTH replaces this adapter and also swaps this
        // grid layout manager for a linear one.
        mAdapter = new RunDetailAdapter(items, getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        // With a single span, both known row types take the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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
        mRunMonthRv.setLayoutManager(layoutManager);
        mRunMonthRv.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, 1, R.color.bg_line));
    }

    @Override
    protected void initEvent() {
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars are placed at day number, so tapping the third bar gives x = 3.
                x = (int) e.getX();
                float y = e.getY();
                Log.d("motionlog", "HistoryRunMonthFragment 选择了" + x + "号数据:" + y);
                // A zero-kilometre bar starts no load, so the previous totals and list stay on
                // screen.
                if (y > 0) {
                    monthIs = true;
                    ThreadManager.getProxy().execute(getDayData);
                }
            }

            @Override
            public void onNothingSelected() {
                Log.d("motionlog", "HistoryRunMonthFragment 没有选择数据");
                // Returns to month totals; mFirst is still true, so only the title, totals and
                // list refresh.
                monthIs = false;
                ThreadManager.getProxy().execute(getMonthData);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole month reloads on every resume, bars and month title included.
        mFirst = false;
        // Resets the day selection so the month title is shown.
        monthIs = false;
        ThreadManager.getProxy().execute(getMonthData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the fragment only weakly, so a queued message does not keep it alive; messages
     * arriving after it is gone or detached are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HistoryMouMonthFragment> reference;

        public MyHandler(HistoryMouMonthFragment fragment) {
            reference = new WeakReference<HistoryMouMonthFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HistoryMouMonthFragment fragment = reference.get();

            if (fragment != null && fragment.isAdded()) {
                // The chart is built once per month load after a resume. setY resets the Y
                // maximum to 0, so the real maximum must be applied after it.
                if (msg.what == REFRE_DATA && fragment.mFirst == false) {
                    fragment.setBarchart();
                    fragment.setX();
                    fragment.setY();
                    if (fragment.mFinishCount > 0) {
                        // Leaves headroom above the tallest bar, for example maxMonth 12.4 gives
                        // an axis top of 17.4; with no rides the maximum set by setY stays 0.
                        fragment.yAxis.setAxisMaximum(fragment.maxMonth + 5);
                    } else fragment.yAxis.setDrawAxisLine(false);


                    // msg.obj is the fragment's own dataList, so the chart draws the same list the
                    // fragment keeps.
                    BarDataSet barDataSet = new BarDataSet((List<BarEntry>) msg.obj, "月骑行数据");
                    barDataSet.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                    barDataSet.setDrawValues(false);

                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(barDataSet);
                    fragment.data = new BarData(dataSets);
                    // Half the one-day spacing set by the X axis granularity, leaving a gap
                    // between neighbouring bars.
                    fragment.data.setBarWidth(0.5f);
                    fragment.data.setValueTextSize(10f);

                    fragment.mRunMonthBr.setData(fragment.data);
                    fragment.mRunMonthBr.invalidate();
                    fragment.mFirst = true;

                } else if (msg.what == REFRE_DATA_MONTH) {
                    // Month and year come from HistoryFragment.curDay, the same static date both
                    // loads query.
                    String mon = DateUtils.getMontNoUnit(HistoryFragment.curDay.getTime());
                    String year = DateUtils.getYearNoUnit(HistoryFragment.curDay.getTime());

                    // Integer.valueOf turns the month string into a number, so a string such as
                    // "05" shows as 5; a non-numeric string would throw here.
                    if (fragment.monthIs == true)
                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_day_m_run_title,Integer.valueOf(mon), fragment.x + "")
                                + "," + UIUtils.getString(R.string.count_mountain));
                    else
                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_run_title,year, mon)
                                + "," + UIUtils.getString(R.string.count_mountain));
                    // Totals read the fields the last load wrote; they describe the whole month
                    // or, after a tap, only day x.
                    String s = DateUtils.getFloatTwo(fragment.mKimCount);
                    fragment.mRunKimTv.setText(DateUtils.getBigText(s + UIUtils.getString(R.string.kilometres)));
                    fragment.mRunTimeTv.setText(DateUtils.getGapTime(fragment.mTimeCount));
                    fragment.mRunFinishTv.setText(fragment.mFinishCount + "");
                    fragment.mRunStepTv.setText(DateUtils.getKari(3, fragment.mKimCount));

                    fragment.mRunArateTitleTv.setVisibility(View.GONE);
                    fragment.mRunArateTv.setVisibility(View.GONE);


                    // On each refresh the adapter is rebuilt around the items list the load
                    // handed over, and the click listener is registered again.
                    fragment.items = (List<Object>) msg.obj;
                    fragment.mAdapter = new RunDetailAdapter(fragment.items, fragment.getActivity());
                    // Replaces the grid layout manager set in initData.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false);

                    fragment.mRunMonthRv.setLayoutManager(layoutManager);
                    fragment.mRunMonthRv.setAdapter(fragment.mAdapter);
                    // Lets the list move with the enclosing scroll container instead of scrolling
                    // on its own.
                    fragment.mRunMonthRv.setNestedScrollingEnabled(false);

                    fragment.mAdapter.setOnItemClickListener(new RunDetailAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Header rows ignore clicks; ride rows open RunEndActivity for that
                            // record, with "run" set to false.
                            switch (fragment.mAdapter.getItemViewType(position)) {
                                case RunDetailAdapter.SITES:
                                    break;
                                case RunDetailAdapter.SITE:
                                    Intent intent = new Intent(fragment.getActivity(), RunEndActivity.class);
                                    // position indexes fragment.items, the same list the adapter
                                    // was built from; the cast assumes a SITE row holds a
                                    // RunDetailBean.RunMonthHistory, the type the loads put after
                                    // each header.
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
     * 初始化柱状图
     */
    private void setBarchart() {
        // 表格的的样式
        mRunMonthBr.setNoDataText("");  //没有数据时显示的文字
        mRunMonthBr.setDrawBarShadow(false); //不绘制柱形阴影
        mRunMonthBr.getDescription().setEnabled(false); //是否显示Description Label（右下方描述）
        mRunMonthBr.setDrawGridBackground(false); //禁用绘制网格背景
        // Zoom and pinch are off, so each bar keeps the position that a tap turns into a day
        // number.
        mRunMonthBr.setScaleEnabled(false);
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false); //不显示图例
        mRunMonthBr.setFitBars(true); //使两侧的柱图完全显示

    }

    /**
     * 设置X轴
     */
    private void setX() {
        Log.d("motionlog", "HistoryRunMonthFragment---绘制X轴");
        xAxis = mRunMonthBr.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴在底部
        xAxis.setDrawGridLines(false); //禁用绘制网格
        xAxis.setGranularity(1f); //设置最小间隔
        // Forced labels are spread evenly over the axis; for a 30-day month they fall at 1, 8.25,
        // 15.5, 22.75 and 30.
        xAxis.setLabelCount(5, true); //设置水平X轴坐标显示的个数(这里5代表想要分割5份)
        xAxis.setAxisMinimum(1); //设置X轴最小数值
        // Same day count the month load loops over, so the last bar sits on the axis maximum.
        xAxis.setAxisMaximum(DateUtils.getDaysOfMonth(HistoryFragment.curDay)); //设置X轴最大数值
        xAxis.setValueFormatter(new HistoryValueFormatterX());
    }

    /**
     * 设置Y轴
     */
    private void setY() {
        Log.d("motionlog", "HistoryRunMonthFragment---绘制Y轴");
        yAxis = mRunMonthBr.getAxisLeft();
        // Labels and axis line are hidden, so the Y axis only scales bar heights.
        yAxis.setLabelCount(8, true); //设置左侧Y轴坐标显示的个数(8代表想要分割8份)
        yAxis.setDrawGridLines(false); //禁用绘制网格
        yAxis.setDrawAxisLine(false); //禁用绘制竖着的线，为true时，左边的Y轴有竖线
        yAxis.setDrawLabels(false);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); //设置Y轴标签的位置
        yAxis.setAxisMinimum(0f); //设置Y轴最小数值
        yAxis.setAxisMaximum(0f); //Y轴最大数值先设为0
        yAxis.setMaxWidth(10f); //设置Y轴宽度

        //禁用绘制右侧Y轴
        mRunMonthBr.getAxisRight().setEnabled(false);
        // Clears any earlier bars before the handler sets the real data.
        mRunMonthBr.setData(new BarData());//设置一个空图标，使图表不会显示“No chart data available”
    }

    /**
     * 月：获取月表格，天数据
     */
    private Runnable getMonthData = new Runnable() {
        // Runs on a ThreadManager worker, not the UI thread, one load at a time with getDayData as
        // both share the totals. Results reach the views only through the two handler messages
        // sent at the end, which carry the bars and the list.
        public void run() { synchronized (HistoryMouMonthFragment.this) {
            // dataList is rebuilt, as a fresh list, only until the bars are drawn. Afterwards it
            // keeps the bars already handed to the chart.
            if (mFirst == false) {
                // When mFirst is true, dataList is neither replaced nor appended to, so the list
                // the chart holds is left unchanged.
                dataList = new ArrayList<>();
            }
            // Totals and the month maximum restart from zero on each load.
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;
            maxMonth = 0;
            // Shared with getDayData, which also clears it.
            mDayDatas.clear();

            Log.d("motionlog", "HistoryMouMonthFragment---加载数据");
            // 设置month日期
            long time = HistoryFragment.curDay.getTime();
            // Start of the first day of curDay's month; the loop advances from here one day at a
            // time.
            long dayStartTime = DateUtils.getDayStartTime(DateUtils.getMonthStartDate(time)); // 某月的开始
            int daysOfMonth = DateUtils.getDaysOfMonth(HistoryFragment.curDay);//得到这个月有多少天
            for (int i = 0; i < daysOfMonth; i++) {
                long dayStart = DateUtils.getDayStartTime(dayStartTime);
                long dayEnd = DateUtils.getDayEndTime(dayStartTime);
                // greenDAO's between includes both ends; rides come newest first, so each day's
                // list below is in that order.
                List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                        .queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStart, dayEnd), RunRecordDao.Properties.Type.eq(3))
                        .orderDesc(RunRecordDao.Properties.StartTime).list();

                Log.d("motionlog", "HistoryMouMonthFragment dayStartTime:" + dayStart + " dayEndTime:" + dayEnd + " recordList:" + recordList.toString());

                RunDetailBean bean = new RunDetailBean();
                bean.setTime(dayStartTime);
                List<RunDetailBean.RunMonthHistory> datas = new ArrayList<>();
                float dayKms = 0;
                for (RunRecord record : recordList) {
                    dayKms += record.getKilometres();

                    mKimCount += record.getKilometres();
                    mTimeCount += record.getTotalTime();
                    mFinishCount += 1;
                    mRateCount += record.getRate();

                    //添加跑步详情数据
                    RunDetailBean.RunMonthHistory historyTemp = new RunDetailBean.RunMonthHistory();
                    historyTemp.setDay(record.getStartTime());
                    historyTemp.setType(record.getType());
                    historyTemp.setTime(record.getTotalTime());
                    historyTemp.setKim(record.getKilometres());
                    historyTemp.setValue(record.getRate());
                    historyTemp.setRate(record.getARate());
                    historyTemp.setId(record.getId());
                    historyTemp.setMaxRate(record.getMaxRate());
                    historyTemp.setMinRate(record.getMinRate());
                    historyTemp.setMinStep(record.getMinStep());
                    historyTemp.setMaxStep(record.getMaxStep());
                    historyTemp.setHasDevice(record.getHasDevice());
                    datas.add(historyTemp);
                }
                // Days without rides leave datas unset, so they add no header, yet still get a
                // zero-height bar below.
                if (datas.size() > 0) {
                    bean.setDatas(datas);
                }

                if (bean.getDatas() != null && bean.getDatas().size() > 0) {
                    mDayDatas.add(bean);
                }

                // Updated even when the bars are kept, though only a chart build reads it.
                maxMonth = Math.max(dayKms, maxMonth);
                if (mFirst == false) {
                    // Day i is drawn at X = i + 1, so the first day of the month sits at 1.
                    BarEntry barEntry = new BarEntry(i + 1, dayKms);
                    dataList.add(barEntry);
                }

                // Steps to the next day's start, one millisecond after this day's end, so a day of
                // 23 or 25 hours (a summer-time change) is neither skipped nor counted twice.
                dayStartTime = dayEnd + 1;
            }

            // The list is flat: each day header is followed by its rides. It is a fresh list, so
            // the one the adapter shows is never changed off the main thread.
            List<Object> items = new ArrayList<>();
            // Days appear in ascending order, each header followed by its rides.
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }

            // REFRE_DATA is sent first, so the chart is set up before the totals and list. Both
            // messages run in order on the handler's thread.
            myHandler.obtainMessage(REFRE_DATA, dataList).sendToTarget();
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    /**
     * 获取当前点击日的数据
     */
    private Runnable getDayData = new Runnable() {
        @Override
        public void run() { synchronized (HistoryMouMonthFragment.this) {
            // Clears only the list and totals; maxMonth and the bars are left as the month load
            // set them.
            mDayDatas.clear();
            // DateUtils gives the bounds from curDay and the tapped day number x.
            long dayStart = DateUtils.getDayStartTime(HistoryFragment.curDay.getTime(), x);
            long dayEnd = DateUtils.getDayEndTime(HistoryFragment.curDay.getTime(), x);
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                    .queryBuilder().where(RunRecordDao.Properties.StartTime.between(dayStart, dayEnd), RunRecordDao.Properties.Type.eq(3))
                    .orderDesc(RunRecordDao.Properties.StartTime).list();

            Log.d("motionlog", "HistoryMouMonthFragment getDayRecord() dayStartTime:" + dayStart + " dayEndTime:" + dayEnd + " recordList:" + recordList.toString());

            //添加数据
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;

            RunDetailBean bean = new RunDetailBean();
            bean.setTime(dayStart);
            List<RunDetailBean.RunMonthHistory> datas = new ArrayList<>();
            for (RunRecord record : recordList) {
                //当日总体数据
                mKimCount += record.getKilometres();
                mTimeCount += record.getTotalTime();
                mFinishCount += 1;
                mRateCount += record.getRate();

                //添加跑步详情数据
                RunDetailBean.RunMonthHistory historyTemp = new RunDetailBean.RunMonthHistory();
                historyTemp.setDay(record.getStartTime());
                historyTemp.setType(record.getType());
                historyTemp.setTime(record.getTotalTime());
                historyTemp.setKim(record.getKilometres());
                historyTemp.setValue(record.getRate());
                historyTemp.setRate(record.getARate());
                historyTemp.setId(record.getId());
                historyTemp.setMaxRate(record.getMaxRate());
                historyTemp.setMinRate(record.getMinRate());
                historyTemp.setMinStep(record.getMinStep());
                historyTemp.setMaxStep(record.getMaxStep());
                historyTemp.setHasDevice(record.getHasDevice());
                datas.add(historyTemp);
            }
            if (datas.size() > 0) {
                bean.setDatas(datas);
            }

            // As in the month load, a day without rides (a bar older than the data) adds no header.
            if (bean.getDatas() != null && bean.getDatas().size() > 0) {
                mDayDatas.add(bean);
            }

            // Same header-then-rides flattening as the month load, with at most one header.
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }

            // Only the list message is sent, so the chart and its selection stay as they are.
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

}
