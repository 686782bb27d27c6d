/*
 * Shows one month of records whose type is 1 as a bar chart of kilometres per day, with totals and
 * a list of days and their records underneath. onResume runs getMonthData on a ThreadManager
 * worker. That loader queries the database day by day, fills the shared totals, bar entries and
 * day list, then posts two messages to MyHandler. The handler builds the chart on the first
 * message after a resume and refreshes the title, totals and list on the second. Tapping a bar
 * above zero stores its day in x and runs getDayData, which narrows totals and list to that day;
 * clearing the selection reloads the month. Both loaders lock on the fragment, so they never run
 * at the same time.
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
 * @description　用于显示竖向月数据的Fragment
 */

public class HistoryStepMonthFragment extends BaseFragment {
    //按天分组的记录数据
    private List<RunDetailBean> mDayDatas;
    //当前月和天数据  月数据  天数据
    private List<Object> items;
    /**
     * Replaced by the handler on each list message; the instance made in initData is not attached
     * to the RecyclerView in the code shown.
     */
    private RunDetailAdapter mAdapter;
    BarChart mRunMonthBr;
    RecyclerView mRunMonthRv;

    /**
     * Chart data assembled by the handler, and only while mFirst is false.
     */
    private BarData data;
    //x轴
    private XAxis xAxis;
    //y轴
    private YAxis yAxis;

    TextView mRunTitleTv;//文字开头标题
    TextView mRunKimTv;// 跑步公里数
    TextView mRunFinishTv;//完成次数
    TextView mRunTimeTv;//用时
    TextView mRunArateTv;//平均心率
    TextView mRunStepTv;//步数
    TextView mRunSteoTitleTv; //步数文字开头标题

    TextView mRunArateTitleTv;//平均心率文字标题

    private float mRateCount;//心率总数
    //完成的次数, 公里数, 时间, 卡路里
    private int mFinishCount = 0;
    /**
     * Kilometre total of the current scope (the whole month or the tapped day), reset at the start
     * of each load and formatted with DateUtils.getFloatTwo.
     */
    private float mKimCount = 0;
    /**
     * Sum of each record's getTotalTime, shown through DateUtils.getGapTime.
     */
    private long mTimeCount = 0;
    private float mKariCount = 0f;
    //定义更新主界面数据的常量
    private static final int REFRE_DATA = 0;
    //定义更新主界面数据 (月数据界面) 的常量
    private static final int REFRE_DATA_MONTH = 1;

    //第一次加载数据
    private boolean mFirst;
    //判断x轴是按照月展示还是按照日展示
    private boolean monthIs = false;
    /**
     * Created in initData; the loaders post to it from the worker thread so that views are only
     * touched inside handleMessage.
     */
    private MyHandler myHandler;
    //用于显示数据的集合
    private ArrayList<BarEntry> dataList = new ArrayList<>();
    /**
     * Largest single-day kilometre sum of the month, used to size the y axis; days of 3.0, 7.2 and
     * 0 km give 7.2.
     */
    private float maxMonth = 0f;
    /**
     * Day number of the tapped bar, taken from its x value; written on the main thread, then read
     * by getDayData and by the day title.
     */
    private int x;
    /**
     * Layout holding the bar chart, the summary text views and the record list.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_history_month, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("motiondbg", "HistoryStepMonthFragment---onCreateView()");
        // Views are looked up on the view BaseFragment's onCreateView returns, so that layout must
        // contain every id used below.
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
        // Handler's no-argument constructor binds to the looper of the calling thread, so messages
        // are handled on whichever thread runs initData.
        myHandler = new MyHandler(this);

        mDayDatas = new ArrayList<>();

        items = new ArrayList<>();

        // This adapter and the grid manager only serve until the first list message, when the
        // handler installs a new adapter and a LinearLayoutManager.
        mAdapter = new RunDetailAdapter(items, getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        // With a span count of 1, view types SITES and SITE each take the single column; any other
        // type gets 0.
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
        // Added once here, the divider stays through the adapter and layout manager swaps done in
        // the handler.
        mRunMonthRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, R.color.bg_line));
    }


    @Override
    protected void initEvent() {
        // Selection decides which loader runs: a bar picks one day, and clearing the selection
        // returns to the whole month.
        mRunMonthBr.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            //被选中的数据回调(月数据)

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars sit at x = day number (1 to the days in the month), so casting the entry's
                // x gives the day; the 15th bar yields x = 15.
                x = (int)e.getX();
                float y = e.getY();
                Log.d("motiondbg", "HistoryRunMonthFragment 选择了" + x + "号数据:" + y);
                // A zero bar has no records behind it, so tapping it leaves title, list and totals
                // as they were.
                if (y > 0) {
                    // Set before the load so that the handler writes a day title, not a month
                    // title.
                    monthIs = true;
                    ThreadManager.getProxy().execute(getDayData);
                }
            }

            // 没有数据被选中的时候的回调(月柱状图数据)
            @Override
            public void onNothingSelected() {
                Log.d("motiondbg", "HistoryRunMonthFragment 没有选择数据");
                // mFirst is already true by now, so this reload refreshes only title, totals and
                // list, and the bars stay as drawn.
                monthIs = false;
                ThreadManager.getProxy().execute(getMonthData);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole month on every resume, bars and month title included, so new records
        // appear after returning from another screen.
        mFirst = false;
        // Makes the reload that follows show the month title.
        monthIs = false;
        ThreadManager.getProxy().execute(getMonthData);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    //设置柱状图的样式
    private void setBarchart() {
        // Empty no-data text keeps the chart blank until data arrives; the handler calls this
        // before every chart build.
        mRunMonthBr.setNoDataText("");
        // 图表上面的灰色的阴影
        mRunMonthBr.setDrawBarShadow(false);

        //不显示描述
        mRunMonthBr.getDescription().setEnabled(false);

        // 背景灰色
        mRunMonthBr.setDrawGridBackground(false);
        // 不能放大
        mRunMonthBr.setScaleEnabled(false);
        // 不能双指放大
        mRunMonthBr.setPinchZoom(false);
        mRunMonthBr.getLegend().setEnabled(false);
        mRunMonthBr.setFitBars(true);
    }

    //绘制x轴坐标
    private void setX() {
        Log.d("motiondbg", "HistoryRunMonthFragment---绘制X轴");
        // Axis runs from 1 to the number of days in HistoryFragment.curDay's month, matching the
        // bar x values 1..n built in getMonthData.
        xAxis = mRunMonthBr.getXAxis();
        // 设置x轴绘制的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置是否绘制网格线
        xAxis.setDrawGridLines(false);

        // With four labels forced evenly over 1..30, the step is 29/3, about 9.67, so labels fall
        // at 1, 10.67, 20.33 and 30 before HistoryValueFormatterX renders them.
        xAxis.setGranularity(1f);
        // 设置x轴字显示的个数;setLabelCount中第二个参数,表示是否保证均匀,传入true可以保证x轴均匀显示
        xAxis.setLabelCount(4, true);
        //设置坐标轴的起始位置(因为天总是从1开始的,所以就直接固定了,如果不是从1开始,这里要根据实际情况进行变化)
        xAxis.setAxisMinimum(1);
        //设置坐标轴的结束位置
        xAxis.setAxisMaximum(DateUtils.getDaysOfMonth(HistoryFragment.curDay));

        //给x轴设置一个格式化器
        HistoryValueFormatterX historyValueFormatterX = new HistoryValueFormatterX();

        xAxis.setValueFormatter(historyValueFormatterX);
    }


    //绘制y轴坐标
    private void setY() {
        Log.d("motiondbg", "HistoryRunMonthFragment---绘制Y轴");
        // 设置Y轴的一些属性
        yAxis = mRunMonthBr.getAxisLeft();
        // 设置y轴的label数量, 第二个参数可以保证y轴上的数据均匀
        yAxis.setLabelCount(8, true);
        yAxis.setDrawGridLines(false);

        yAxis.setDrawAxisLine(false);
        // Labels, axis line and grid lines are all hidden, so this axis only sets the scale the
        // bars are drawn against.
        yAxis.setDrawLabels(false);

        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // 设置y轴的最小值
        yAxis.setAxisMinimum(0f);
        // 设置y轴的最大值,根据数据设置最大值
        yAxis.setAxisMaximum(0f);
        //设置右边的y轴不显示
        YAxis yAxisR = mRunMonthBr.getAxisRight();
        yAxisR.setEnabled(false);
        // An empty BarData is installed here; the handler replaces it with the real data set right
        // after setY returns.
        BarData barData = new BarData();
        mRunMonthBr.setData(barData);
    }

    /**
     * Static, so it holds no implicit reference to the fragment; every access goes through the
     * weak reference and reads or writes the fragment's fields directly.
     */
    private static class MyHandler extends Handler {
        //持有弱引用HistoryStepMonthFragment，GC回收时会被回收掉.
        private WeakReference<HistoryStepMonthFragment> reference;

        public MyHandler(HistoryStepMonthFragment fragment) {
            reference = new WeakReference<>(fragment);
        }
        //根据消息刷新柱状图和统计数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryStepMonthFragment fragment = reference.get();
            // If the fragment has already been collected or is no longer added, the message is
            // dropped.
            if (fragment != null && fragment.isAdded()) {
                // The chart is built while mFirst is false, that is once per month load after a
                // resume. Later REFRE_DATA messages are ignored until the next resume.
                if (msg.what == REFRE_DATA && !fragment.mFirst) {
                        // Style and axes are reapplied before each build; the empty data that setY
                        // installs is replaced a few lines below.
                        fragment.setBarchart();
                        fragment.setX();
                        fragment.setY();
                        // Adds 5 km of headroom above the tallest day; a 7.2 km day puts the axis
                        // top at 12.2.
                        if (fragment.maxMonth > 0) {
                            fragment.yAxis.setAxisMaximum(fragment.maxMonth+5);
                        } else {
                            fragment.yAxis.setDrawAxisLine(false);
                        }
                        // msg.obj is the dataList that getMonthData filled: one entry per day, in
                        // day order.
                        BarDataSet barDataSet = new BarDataSet((List<BarEntry>) msg.obj, "月骑行数据");
                        barDataSet.setColor(UIUtils.getColor(R.color.guide_bottom_color));
                        //是否显示数值
                        barDataSet.setDrawValues(false);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(barDataSet);
                        fragment.data = new BarData(dataSets);
                        // 设置柱形的宽度
                        fragment.data.setBarWidth(0.5f);
                        // 设置柱形图的字体大小
                        fragment.data.setValueTextSize(10f);
                        fragment.mRunMonthBr.setData(fragment.data);
                        fragment.mRunMonthBr.invalidate();
                        // Blocks further chart builds and makes getMonthData stop refilling bars
                        // until onResume clears the flag.
                        fragment.mFirst = true;

                } else if (msg.what == REFRE_DATA_MONTH) {
                    //刷新标题和统计数据
                    String montNoUnit = DateUtils.getMontNoUnit(HistoryFragment.curDay.getTime());
                    // Year and month are read from HistoryFragment.curDay when the message is
                    // handled, not when the load ran.
                    String yearNoUnit = DateUtils.getYearNoUnit(HistoryFragment.curDay.getTime());

                    // Day title uses the month number and x, so tapping the 15th bar names day 15;
                    // the month title uses year and month. Integer.valueOf needs montNoUnit to be
                    // a plain number string.
                    if (fragment.monthIs) {
                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_day_m_run_title, Integer.valueOf(montNoUnit), fragment.x + "") + ","+UIUtils.getString(R.string.count_step));
                    } else {

                        fragment.mRunTitleTv.setText(fragment.getResources().getString(R.string.year_month_run_title, yearNoUnit, montNoUnit) + ","+UIUtils.getString(R.string.count_step));
                    }

                    String kim = DateUtils.getFloatTwo(fragment.mKimCount);
                    // Unit text is appended to the formatted kilometres before getBigText styles
                    // the whole string.
                    fragment.mRunKimTv.setText(DateUtils.getBigText(kim + UIUtils.getString(R.string.kilometres)));

                    fragment.mRunTimeTv.setText(DateUtils.getGapTime(fragment.mTimeCount));
                    // Number of records counted in the current scope.
                    fragment.mRunFinishTv.setText(""+fragment.mFinishCount);

                    fragment.mRunStepTv.setText( DateUtils.getKari(1, fragment.mKimCount));

                    // Heart-rate title and value are hidden in this view.
                    fragment.mRunArateTitleTv.setVisibility(View.GONE);
                    fragment.mRunArateTv.setVisibility(View.GONE);



                    //配置数据: the items list the load handed over
                    fragment.items = (List<Object>) msg.obj;
                    // Fresh adapter on the fresh list the loader built, so the shown list is
                    // swapped whole rather than edited.
                    fragment.mAdapter = new RunDetailAdapter(fragment.items, fragment.getActivity());
                    // Replaces the grid manager set in initData.
                    fragment.mRunMonthRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                    fragment.mRunMonthRv.setAdapter(fragment.mAdapter);
                    fragment.mRunMonthRv.setNestedScrollingEnabled(false);
                    //添加点击item的回调
                    fragment.mAdapter.setOnItemClickListener(new RunDetailAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // Only SITE rows react to clicks, and their item is cast to
                            // RunMonthHistory.
                            switch (fragment.mAdapter.getItemViewType(position)) {
                                case RunDetailAdapter.SITE:
                                    Intent intent = new Intent(fragment.getActivity(), RunEndActivity.class);
                                    // Passes the record's id as runId, plus run set to false, to
                                    // RunEndActivity.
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

    //第一次加载数据为获取指定月的的数据和他的每一天
    private Runnable getMonthData = new Runnable() {
        // Builds the month view by walking every day of curDay's month and querying that day's
        // type-1 records.
        @Override
        public void run() { synchronized (HistoryStepMonthFragment.this) {
            // Bars are refilled, in a fresh list, only until the chart is built, matching the
            // mFirst guard in the handler. Totals and the day list below are reset on every run,
            // one run at a time with getDayData as both share them, so repeated onResume calls do
            // not add up.
            if (!mFirst) dataList = new ArrayList<>();
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;
            maxMonth = 0f;
            // Cleared so the list holds only this month's days, not those of an earlier load or a
            // tapped day.
            mDayDatas.clear();
            Log.d("motiondbg", "HistoryMouMonthFragment---加载数据");
            //月的开始时间
            long dayStartTime = DateUtils.getDayStartTime(DateUtils.getMonthStartDate(HistoryFragment.curDay.getTime()));
            //月的天数
            int daysOfMonth = DateUtils.getDaysOfMonth(HistoryFragment.curDay);

            //得到每一天的数据
            for (int i = 0; i < daysOfMonth; i++) {
                //天开始的时间  天结束的时间
                long dayStart = DateUtils.getDayStartTime(dayStartTime);
                long dayEnd = DateUtils.getDayEndTime(dayStartTime);
                // StartTime between the day's bounds inclusive and type 1, newest first, so each
                // day lists its records from latest to earliest.
                List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(
                        RunRecordDao.Properties.StartTime.between(dayStart, dayEnd),
                        RunRecordDao.Properties.Type.eq(1)
                ).orderDesc(RunRecordDao.Properties.StartTime).list();
                Log.d("motiondbg", "HistoryMouMonthFragment dayStartTime:" + dayStart + " dayEndTime:" + dayEnd + " recordList:" + recordList.toString());
                // One header bean per day, carrying the day's start time.
                RunDetailBean runDetailBean = new RunDetailBean();
                runDetailBean.setTime(dayStartTime);
                List<RunDetailBean.RunMonthHistory> historyBeans = new ArrayList<>();
                // This day's kilometre sum, feeding both its bar height and maxMonth.
                float kim = 0;
                for (RunRecord record : recordList) {
                    kim += record.getKilometres();
                    mKimCount += record.getKilometres();
                    mTimeCount += record.getTotalTime();

                    mFinishCount++;
                    mRateCount += record.getRate();
                    RunDetailBean.RunMonthHistory runMonthHistory = new RunDetailBean.RunMonthHistory();
                    runMonthHistory.setDay(record.getStartTime());
                    runMonthHistory.setType(record.getType());
                    runMonthHistory.setTime(record.getTotalTime());
                    runMonthHistory.setKim(record.getKilometres());
                    runMonthHistory.setValue(record.getRate());
                    runMonthHistory.setRate(record.getARate());
                    runMonthHistory.setId(record.getId());
                    runMonthHistory.setMaxRate(record.getMaxRate());
                    runMonthHistory.setMinRate(record.getMinRate());
                    runMonthHistory.setMinStep(record.getMinStep());
                    runMonthHistory.setMaxStep(record.getMaxStep());
                    runMonthHistory.setHasDevice(record.getHasDevice());
                    historyBeans.add(runMonthHistory);
                }
                // setDatas runs only when there are records, so an empty day leaves getDatas null
                // and the check below skips it.
                if (historyBeans.size() > 0) {
                    runDetailBean.setDatas(historyBeans);
                }
                //当天有记录时加入列表
                if (runDetailBean.getDatas() != null && runDetailBean.getDatas().size() > 0) {
                    mDayDatas.add(runDetailBean);
                }
                //设置月数据
                maxMonth = Math.max(kim, maxMonth);
                // A bar is added for every day, even an empty one, so entry i+1 always lines up
                // with day i+1; on the 1st, i = 0 gives x = 1.
                if (!mFirst) {
                    BarEntry barEntry = new BarEntry(i + 1, kim);
                    //把每一天的数据都加入柱状图中
                    dataList.add(barEntry);
                }
                //下一天: one millisecond after this day's end, so a 23- or 25-hour day (a
                // summer-time change) is neither skipped nor counted twice.
                dayStartTime = dayEnd + 1;
            }
            //将查到的数据添加到要显示的item中: a fresh list, so the one the adapter shows is never
            // changed off the main thread.
            List<Object> items = new ArrayList<>();
            // Flattens days into header-then-records order; two days with 3 and 1 records give 6
            // items: header, 3 records, header, 1 record.
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }
            // Chart message goes first; both go to the same handler and are handled in order, so
            // the chart is built before the list refresh.
            myHandler.obtainMessage(REFRE_DATA, dataList).sendToTarget();
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };

    //点击柱状图获取选中那一天的数据
    private Runnable getDayData = new Runnable() {
        // Narrows title, totals and list to the tapped day; the bars and maxMonth are left
        // untouched.
        @Override
        public void run() { synchronized (HistoryStepMonthFragment.this) {
            mDayDatas.clear();
            // Day bounds come from curDay's month together with the tapped day number x.
            long time = HistoryFragment.curDay.getTime();
            //获取选中的一天开始的时间
            long dayStartTime = DateUtils.getDayStartTime(time, x);
            //选择的天的结束时间
            long dayEndTime = DateUtils.getDayEndTime(time, x);
            // Same filter and order as the month load, so the day list matches the bar that was
            // tapped.
            List<RunRecord> recordList = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(
                    RunRecordDao.Properties.StartTime.between(dayStartTime,
                            dayEndTime),
                    RunRecordDao.Properties.Type.eq(1)
            ).orderDesc(RunRecordDao.Properties.StartTime).list();
            Log.d("motiondbg", "HistoryMouMonthFragment getDayRecord() dayStartTime:" + dayStartTime + " dayEndTime:" + dayEndTime + " recordList:" + recordList.toString());
            // Totals are reset here; both loaders hold the fragment lock, so this cannot
            // interleave with a month load.
            mKimCount = 0;
            mTimeCount = 0;
            mFinishCount = 0;
            mRateCount = 0;
            RunDetailBean runDetailBean = new RunDetailBean();
            runDetailBean.setTime(dayStartTime);
            List<RunDetailBean.RunMonthHistory> historyBeans = new ArrayList<>();
            for (RunRecord record : recordList) {
                mKimCount += record.getKilometres();
                mTimeCount += record.getTotalTime();
                mFinishCount++;
                mRateCount += record.getRate();
                RunDetailBean.RunMonthHistory runMonthHistory = new RunDetailBean.RunMonthHistory();
                runMonthHistory.setDay(record.getStartTime());
                runMonthHistory.setType(record.getType());
                runMonthHistory.setTime(record.getTotalTime());
                runMonthHistory.setKim(record.getKilometres());
                runMonthHistory.setValue(record.getRate());
                runMonthHistory.setRate(record.getARate());
                runMonthHistory.setId(record.getId());
                runMonthHistory.setMaxRate(record.getMaxRate());
                runMonthHistory.setMinRate(record.getMinRate());
                runMonthHistory.setMinStep(record.getMinStep());
                runMonthHistory.setMaxStep(record.getMaxStep());
                runMonthHistory.setHasDevice(record.getHasDevice());
                historyBeans.add(runMonthHistory);
            }
            if (historyBeans.size() > 0) {
                runDetailBean.setDatas(historyBeans);
            }
            // As in the month load, a day without records (a bar older than the data) adds no
            // header.
            if (runDetailBean.getDatas() != null && runDetailBean.getDatas().size() > 0) {
                mDayDatas.add(runDetailBean);
            }
            List<Object> items = new ArrayList<>();
            //记录天 和 当天的每条记录
            for (int i = 0; i < mDayDatas.size(); i++) {
                items.add(mDayDatas.get(i));
                items.addAll(mDayDatas.get(i).getDatas());
            }
            // Only the list message is sent, never REFRE_DATA, so the chart keeps showing the
            // whole month.
            myHandler.obtainMessage(REFRE_DATA_MONTH, items).sendToTarget();
        }}
    };
}
