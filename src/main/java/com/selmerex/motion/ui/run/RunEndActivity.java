/*
 * Shows the summary of one finished workout, loaded from greenDAO by the id passed in the intent.
 * initData must run first: it loads mRecord, then styles the chart (setLineChart, setX, setY),
 * then setData builds the chart lines, and setOtherData fills the text views. setData both reads
 * the axes that setY fetched and fills the min/max fields that setOtherData later shows, so these
 * calls must stay in this order. A vertical swipe on the middle area shows or hides the extra
 * stats, and a dialog appears when this workout is the longest stored one. The background bitmap
 * read from disk is kept in a field and released in onDestroy.
 */
package com.selmerex.motion.ui.run;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.UIUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RunEndActivity extends BaseActivity {
    @BindView(R.id.ll_bg)
    LinearLayout mainBg;
    @BindView(R.id.img_back)
    ImageView mBackImg;

    @BindView(R.id.img_share)
    ImageView mShareImg;
    @BindView(R.id.img_user_photo)
    ImageView mIconImg;
    @BindView(R.id.tv_user_name)
    TextView mUserNameTv;
    @BindView(R.id.tv_run_time)
    TextView mRuntimeTv;
    @BindView(R.id.tv_run_kim)
    TextView mRunkimTv;
    @BindView(R.id.tv_run_kari)
    TextView mRunkariTv;
    @BindView(R.id.img_type)
    ImageView mRunTypeimg;
    @BindView(R.id.tv_type_name)
    TextView mRunNameTv;
    @BindView(R.id.tv_chart_title)
    TextView mChartTitleTv;
    @BindView(R.id.lc_run)
    LineChart mChartLine;
    @BindView(R.id.img_rate)
    ImageView mIconRateImg;
    @BindView(R.id.tv_rate_value)
    TextView mLeftValue;
    @BindView(R.id.tv_rate_title)
    TextView mLeftTitle;
    @BindView(R.id.tv_speed_unit)
    TextView mRightValue;
    @BindView(R.id.tv_speed_title)
    TextView mRightTitle;
    @BindView(R.id.tv_three_value)
    TextView mThreeValueTv;
    @BindView(R.id.tv_three_title)
    TextView mThreeTitleTv;
    @BindView(R.id.tv_two_value)
    TextView mTwoValueTv;
    @BindView(R.id.tv_two_title)
    TextView mTwoTitleTv;
    @BindView(R.id.tv_one_value)
    TextView mOneValueTv;
    @BindView(R.id.tv_one_title)
    TextView mOneTitleTv;
    @BindView(R.id.tv_rate_max)
    TextView mRateMaxTv;
    @BindView(R.id.tv_rate_min)
    TextView mRateMinTv;
    @BindView(R.id.tv_rate_max_title)
    TextView mRateMaxTitleTv;
    @BindView(R.id.tv_rate_min_title)
    TextView mRateMinTitleTv;
    @BindView(R.id.tv_step_max)
    TextView mStepMaxTv;
    @BindView(R.id.tv_step_min)
    TextView mStepMinTv;
    @BindView(R.id.tv_step_max_title)
    TextView mStepMaxTitleTv;
    @BindView(R.id.tv_step_min_title)
    TextView mStepMinTitleTv;
    @BindView(R.id.ll_top)
    LinearLayout mTopLl;
    @BindView(R.id.ll_rate)
    LinearLayout mRateMaxLl;
    @BindView(R.id.ll_rate_title)
    LinearLayout mRateMaxTitleLl;
    @BindView(R.id.ll_step)
    LinearLayout mStepLl;
    @BindView(R.id.fl_mid)
    View midView;
    @BindView(R.id.ve_line)
    View mLineVe;
    @BindView(R.id.vw_view)
    View mPlaceholder;
    @BindView(R.id.ll_more)
    LinearLayout moreDataLl;
    @BindView(R.id.ll_rate_chart)
    View mLeftView;
    @BindView(R.id.ll_speed_chart)
    View mRightView;
    @BindView(R.id.sv_more)
    ScrollView mScroll;

    /**
     * Chart objects kept from setY and setData; the left and right axes must be set by setY before
     * setData assigns their ranges.
     */
    private LineDataSet mStepDataSet, mRateDataSet;
    private XAxis xAxis;
    private YAxis yLeftAxis, yRightAxis;
    private RunRecord mRecord;
    private long mRunId;
    /**
     * Start point of the current gesture on midView, taken on ACTION_DOWN.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Last point seen on ACTION_MOVE; compared with mPosY on ACTION_UP to decide the swipe
     * direction.
     */
    private float mCurPosX;
    private float mCurPosY;
    /**
     * Minimum vertical travel, in pixels, before a gesture counts as a swipe.
     */
    private final static int FLING_MIN_DISTANCE = 30;
    /**
     * -1 means no positive sample yet; setData fills these from the samples, and setOtherData
     * shows them and turns a leftover -1 into 0.
     */
    private int minRate = -1;
    private int maxRate = -1;
    private float maxStep = -1;
    private float minStep = -1;
    /**
     * Background bitmap decoded in setOtherData; it is kept here so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_run_end);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing; the query below must find a record, because
        // mRecord is dereferenced right away.
        mRunId = getIntent().getLongExtra("runId", 0);
        mRecord = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                .queryBuilder().where(RunRecordDao.Properties.Id.eq(mRunId)).unique();
        Log.d("runlog", "RunEndActivity initData---" + mRecord.toString());
        // setData needs the axis fields that setY assigns, and setOtherData reads the min/max
        // values that setData computes, so this order must be kept.
        setLineChart();
        setX();
        setY();
        setData();
        setOtherData();
    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        // Only vertical movement is used; a swipe down hides the extra stats and a swipe up shows
        // them.
        midView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent from taking the gesture mid-swipe, so this view gets the MOVE
                // and UP events it needs to measure the swipe.
                midView.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: DOWN at y=200 and last MOVE at y=250 gives +50, which is more
                        // than 30 and downward, so the extra stats are hidden; a travel of 30
                        // pixels or less changes nothing.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {
                            //向下滑，隐藏更多数据
                            setShowMoreData(false);
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {
                            // 向上滑，显示更多数据
                            setShowMoreData(true);
                        }

                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the DOWN/MOVE/UP sequence coming to this listener.
                return true;
            }
        });
    }

    /**
     *  一键分享
     *
     */
    private void showShare() {
        // Builds the share panel with fixed title, text and comment and shows it over this
        // activity.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("分享");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // url是分享的链接
        oks.setUrl("http://sharesdk.cn");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // 启动分享GUI
        oks.show(RunEndActivity.this);
    }

    /**
     * 显示或隐藏更多数据
     *
     * @param flag
     */
    private void setShowMoreData(boolean flag) {
        // The placeholder and the extra-stats block are always shown in opposite states, so one of
        // them fills that area.
        if (flag) {
            moreDataLl.setVisibility(View.VISIBLE);
            mPlaceholder.setVisibility(View.GONE);
        } else {
            moreDataLl.setVisibility(View.GONE);
            mPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置折线图的基础属性
     */
    private void setLineChart() {
        // Zoom, drag and pinch are turned off, so the chart is a static view of the whole workout;
        // animations run 2.5 s on Y and 1.5 s on X.
        mChartLine.setNoDataText("没有数据");
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setScaleEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.getLegend().setEnabled(false);
        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.setDragEnabled(false);
        //触摸手势
        mChartLine.setTouchEnabled(true);
        mChartLine.animateY(2500);
        mChartLine.animateX(1500);
    }

    /**
     * Turns each sample index into a time label: the time span is split evenly over the samples,
     * and label i shows the end of interval i+1. Example: start 0, end 600000, 10 samples gives
     * 60000 per step and labels 60000 to 600000. It divides by the sample count, so the record
     * needs at least one sample.
     */
    private void setX() {
        //时间段
        int timeSize = mRecord.getRecordList().size();
        //x轴的区间大小
        long chatTime = (mRecord.getEndTime() - mRecord.getStartTime()) / timeSize;
        xAxis = mChartLine.getXAxis();
        //设置X轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置最小值为0
        xAxis.setAxisMinimum(0f);
        // The X range matches the sample indexes that setData uses, 0 to timeSize-1.
        xAxis.setAxisMaximum(timeSize - 1);
        //精度为1
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        //用来处理x轴展示单位的集合
        List<String> list = new ArrayList<>();
        for (int i = 0; i < timeSize; i++) {
            list.add(((i + 1) * chatTime) + "");
        }
        ValueFormatterX xVF = new ValueFormatterX(list);
        xAxis.setValueFormatter(xVF);
        // Forces exactly six evenly spaced labels across the range, no matter how many samples
        // there are.
        xAxis.setLabelCount(6, true);
        //避免首尾标签被裁剪
        xAxis.setAvoidFirstLastClipping(true);
    }

    /**
     * The left axis is always styled; the right axis only appears for records with a device, where
     * it shows the unscaled value range next to the heart-rate scale.
     */
    private void setY() {
        yLeftAxis = mChartLine.getAxisLeft();
        yRightAxis = mChartLine.getAxisRight();
        yLeftAxis.setLabelCount(5, true);
        yLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeftAxis.setDrawGridLines(true);
        yLeftAxis.setDrawAxisLine(false);

        if (mRecord.getHasDevice()) {
            yRightAxis.setLabelCount(5, true);
            yRightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            yRightAxis.setDrawGridLines(true);
            yRightAxis.setDrawAxisLine(false);

        } else {
            yRightAxis.setEnabled(false);
        }


    }

    /**
     * Shared line style: 2 px line with no dots and no fill, so both series look alike apart from
     * color.
     */
    private void setLineDataSet(LineDataSet set, int color, LineDataSet.Mode mode) {
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        set.setFormLineWidth(2f);
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

    }

    private void setData() {
        if (mRecord != null) {
            List<Entry> entries = new ArrayList<>();
            List<Entry> rateEntries = new ArrayList<>();
            // avg holds the record's max value cut down to a whole number (7.8 becomes 7); it is
            // used as the reference level and the axis top for types 0, 3 and 4.
            float avg = new BigDecimal(mRecord.getMaxStep()).setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float min = new BigDecimal(mRecord.getMinStep()).setScale(0, BigDecimal.ROUND_DOWN).floatValue();

            // multiples stretches the values onto the heart-rate scale. Both data sets use the
            // left axis by default, so with a device the value line is scaled to the same range.
            // Example: max rate 160 and avg 8 give 20.
            float multiples = 1;
            if (mRecord.getType() == 0 || mRecord.getType() == 4
                    || mRecord.getType() == 3) {
                multiples = mRecord.getMaxRate() / avg;
            } else if (mRecord.getType() == 1 || mRecord.getType() == 2) {
                multiples = mRecord.getMaxRate() / mRecord.getMaxStep();
            }
            int i = 0;
            // One pass builds the chart entries and records the min/max of positive rates and
            // values; samples at 0 or below are left out of the min/max but still plotted.
            for (RunRateRecord record : mRecord.getRecordList()) {
                //获取心率
                if (record.getRate() > 0) {
                    maxRate = Math.max(maxRate, record.getRate());
                    if (minRate < 0) {
                        minRate = record.getRate();
                    }
                    minRate = Math.min(minRate, record.getRate());
                }
                if (record.getValue() > 0) {
                    if (minStep < 0) {
                        minStep = record.getValue();
                    }
                    minStep = Math.min(minStep, record.getValue());
                    maxStep = Math.max(maxStep, record.getValue());
                }
                // For types 0, 3 and 4 each point is its distance below avg plus 5, so smaller
                // values plot higher and a value equal to avg sits at 5 instead of on the
                // baseline. Example: avg 8 and value 6 give 7 without a device, or 2*20+5=45 with
                // multiples 20.
                if (mRecord.getType() == 0 || mRecord.getType() == 4 || mRecord.getType() == 3) {
                    if (mRecord.getHasDevice()) {
                        float step = new BigDecimal(record.getValue()).setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                        entries.add(new Entry(i, Math.abs(avg - step) * multiples + 5));
                    } else {
                        float step = new BigDecimal(record.getValue()).setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                        entries.add(new Entry(i, Math.abs(avg - step) + 5));
                    }

                } else if (mRecord.getType() == 1 || mRecord.getType() == 2) {
                    if (mRecord.getHasDevice()) {
                        entries.add(new Entry(i, record.getValue() * multiples));
                    } else {
                        entries.add(new Entry(i, record.getValue()));

                    }
                }
                // Heart-rate points share the sample index, so both lines stay lined up in time;
                // zero rates are plotted as 0.
                if (mRecord.getHasDevice()) {
                    rateEntries.add(new Entry(i, record.getRate()));
                }
                i++;
            }
            //设置数据
            if (mRecord.getHasDevice()) {
                if (minRate - 5 > 0) {
                    yLeftAxis.setAxisMinimum(0f);
                } else {
                    yLeftAxis.setAxisMinimum(0f);
                }

                // The left axis runs from 0 to 5 above the highest rate, for example 0 to 165 for
                // a max of 160.
                yLeftAxis.setAxisMaximum(maxRate + 5);
                //根据运动类型设置不同的值范围
                if (mRecord.getType() == 1) {
                    yRightAxis.setAxisMinimum(0f);
                    yRightAxis.setAxisMaximum((int) maxStep + 5);
                } else if (mRecord.getType() == 2) {
                    yRightAxis.setAxisMinimum(0f);
                    yRightAxis.setAxisMaximum((int) maxStep + 5);
                } else {
                    yRightAxis.setAxisMinimum(0f);
                    yRightAxis.setAxisMaximum(avg + 5);
                    yRightAxis.setValueFormatter(new ValueFormatterY(avg + 5));
                }


            } else {
                // Without heart-rate data the values go on the left axis unscaled, with the same
                // per-type ranges used above for the right axis.
                if (mRecord.getType() == 1) {
                    yLeftAxis.setAxisMinimum(0f);
                    yLeftAxis.setAxisMaximum((int) maxStep + 5);
                } else if (mRecord.getType() == 2) {
                    yLeftAxis.setAxisMinimum(0f);
                    yLeftAxis.setAxisMaximum((int) maxStep + 5);
                } else {
                    yLeftAxis.setAxisMinimum(0f);
                    yLeftAxis.setAxisMaximum(avg + 5);
                    yLeftAxis.setValueFormatter(new ValueFormatterY(avg + 5));
                }
            }
            // The value set is added after the rate set, so its line is drawn over the rate line.
            mStepDataSet = new LineDataSet(entries, "配速");
            setLineDataSet(mStepDataSet, UIUtils.getColor(R.color.run_end_chart_speed), LineDataSet.Mode.CUBIC_BEZIER);
            List<ILineDataSet> sets = new ArrayList<>();
            if (mRecord.getHasDevice()) {
                mRateDataSet = new LineDataSet(rateEntries, "心率");
                setLineDataSet(mRateDataSet, UIUtils.getColor(R.color.run_end_chart_rate), LineDataSet.Mode.CUBIC_BEZIER);
                sets.add(mRateDataSet);
            }

            sets.add(mStepDataSet);
            LineData lineData = new LineData(sets);
            lineData.setDrawValues(false);

            mChartLine.setData(lineData);
        }

    }

    private void setOtherData() {
        // Only when the "run" extra is set, all records are sorted by distance, largest first; if
        // the top one is this record, the record dialog is shown.
        if (getIntent().getBooleanExtra("run", false)) {
            List<RunRecord> records = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().orderDesc(RunRecordDao.Properties.Kilometres).list();
            if (records.get(0).getId().longValue() == mRunId) {
                showTips();
            }
        }
        mRuntimeTv.setText(DateUtils.getYearMonthDayMin(mRecord.getStartTime()));
        mUserNameTv.setText(User.getInstance().getName());
        // Uses the user's photo file when a path is set; otherwise "M" picks the male default
        // avatar and any other value the female one.
        if (!TextUtils.isEmpty(User.getInstance().getPhoto())) {
            Bitmap btp = BitmapFactory.decodeFile(User.getInstance().getPhoto());
            mIconImg.setImageBitmap(btp);
        } else {
            if (User.getInstance().getSex().equals("M")) {
                mIconImg.setImageResource(R.mipmap.ic_male01);
            } else {
                mIconImg.setImageResource(R.mipmap.ic_female01);
            }
        }
        // The map snapshot is read from a local file path; a missing or unreadable file raises an
        // IOException and falls back to the default background.
        if (!TextUtils.isEmpty(mRecord.getRecordPhoto())) {
            Log.d("runlog", "RunEndActivity 加载地图---" + mRecord.getRecordPhoto());

            //加载本地图片
            try {
                FileInputStream in = new FileInputStream(mRecord.getRecordPhoto());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                mainBg.setBackground(new BitmapDrawable(bitmap));
            } catch (IOException e) {
                mainBg.setBackground(getResources().getDrawable(R.mipmap.ic_bg02));
                e.printStackTrace();
            }
        } else {
            mainBg.setBackground(getResources().getDrawable(R.mipmap.ic_bg02));
        }
        // With heart-rate data the chart title shows the rate error and the average rate fills the
        // third cell; types 1 and 2 then replace the generic titles with step or ride texts.
        if (mRecord.getHasDevice()) {
            mThreeValueTv.setText(mRecord.getARate() + "");
            mChartTitleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_cal02), null, null, null);
            String kim = getResources().getString(R.string.run_detail_rate_kim, mRecord.getRateError());
            mChartTitleTv.setText(DateUtils.getColorRedText(kim));
            mRightTitle.setText(UIUtils.getString(R.string.altitude));
            mRightValue.setText(UIUtils.getString(R.string.run_detail_speed));
            if (mRecord.getType() == 1) {
                String kari = getResources().getString(R.string.run_detail_rate_step, mRecord.getRateError());
                mChartTitleTv.setText(DateUtils.getColorRedText(kari));
                mRightTitle.setText(UIUtils.getString(R.string.run_detail_step));
                mRightValue.setText(UIUtils.getString(R.string.run_detail_step_unit));
            } else if (mRecord.getType() == 2) {
                String kari = getResources().getString(R.string.run_detail_rate_ride, mRecord.getRateError());
                mChartTitleTv.setText(DateUtils.getColorRedText(kari));
                mRightTitle.setText(UIUtils.getString(R.string.run_detail_ride_speed));
                mRightValue.setText(UIUtils.getString(R.string.run_detail_ride_speed_unit));
            }


        } else {
            // Without heart-rate data every rate view is hidden, the third cell shows "--", and
            // the left legend takes the value color and the per-type title.
            mRightView.setVisibility(View.GONE);
            mRateMaxLl.setVisibility(View.GONE);
            mRateMaxTitleLl.setVisibility(View.GONE);
            mLineVe.setVisibility(View.GONE);
            mIconRateImg.setVisibility(View.GONE);
            mThreeValueTv.setText("--");
            mChartTitleTv.setText(UIUtils.getString(R.string.altitude));
            mLeftTitle.setTextColor(UIUtils.getColor(R.color.run_end_chart_speed));
            mLeftTitle.setText(UIUtils.getString(R.string.altitude));
            mLeftValue.setText(UIUtils.getString(R.string.run_detail_speed));
            if (mRecord.getType() == 1) {
                mLeftTitle.setText(UIUtils.getString(R.string.run_detail_step));
                mLeftValue.setText(UIUtils.getString(R.string.run_detail_step_unit));

                mChartTitleTv.setText(UIUtils.getString(R.string.run_detail_step));
                mRunTypeimg.setImageResource(R.mipmap.ic_sharerun03);
                mChartTitleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_cal04), null, null, null);
            } else if (mRecord.getType() == 2) {
                mLeftTitle.setText(UIUtils.getString(R.string.run_detail_ride_speed));
                mLeftValue.setText(UIUtils.getString(R.string.run_detail_ride_speed_unit));

                mChartTitleTv.setText(UIUtils.getString(R.string.run_detail_ride_speed));
                mRunTypeimg.setImageResource(R.mipmap.ic_sharespeed04);
                mChartTitleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_cal06), null, null, null);
            } else {
                mRunTypeimg.setImageResource(R.mipmap.ic_sharebat02);
                mChartTitleTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_cal03), null, null, null);
            }
        }

        mRunkimTv.setText(DateUtils.getFloatTwo(mRecord.getKilometres()));
        mRunNameTv.setText(DateUtils.getRunType(mRecord.getType()));
        // Turns the -1 "no sample" marker into 0 before it is shown.
        maxStep = maxStep < 0 ? 0 : maxStep;
        minStep = minStep < 0 ? 0 : minStep;
        // Types 0 and 4 store pace as decimal minutes and show it as m'ss''. Example: 5.75 gives
        // minutes 5 and seconds 0.75*60=45, shown as 5'45''; seconds under 10 get a leading zero.
        if (mRecord.getType() == 0 || mRecord.getType() == 4) {
            mStepMaxTitleTv.setText(UIUtils.getString(R.string.run_detail_fast_speed));
            mStepMinTitleTv.setText(UIUtils.getString(R.string.run_detail_low_speed));
            BigDecimal pace = BigDecimal.valueOf(mRecord.getRate());
            float minutes = pace.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float seconds = (pace.floatValue() - minutes) * 60;
            String secondsText = seconds < 10 ? "0" + (int) seconds : (int) seconds + "";
            mTwoValueTv.setText((int) minutes + "'" + secondsText + "''");

            // The largest pace value is the slowest, so maxStep goes into the view titled low
            // speed and minStep into the one titled fast speed.
            BigDecimal pace1 = BigDecimal.valueOf(maxStep);
            float minutes1 = pace1.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float seconds1 = (pace1.floatValue() - minutes1) * 60;
            String secondsText1 = seconds1 < 10 ? "0" + (int) seconds1 : (int) seconds1 + "";
            mStepMinTv.setText((int) minutes1 + "'" + secondsText1 + "''");


            BigDecimal pace2 = BigDecimal.valueOf(minStep);
            float minutes2 = pace2.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float seconds2 = (pace2.floatValue() - minutes2) * 60;
            String secondsText2 = seconds2 < 10 ? "0" + (int) seconds2 : (int) seconds2 + "";
            mStepMaxTv.setText((int) minutes2 + "'" + secondsText2 + "''");
            Log.d("runlog", "------maxStep:" + maxStep + " minStep:" + minStep + " longValue1:" + minutes1 + " altitude1:" + pace1);

        } else if (mRecord.getType() == 2) {

            mTwoTitleTv.setText(UIUtils.getString(R.string.run_detail_speed_unit));
            mTwoValueTv.setText((int) mRecord.getRate() + "");
            mStepMaxTitleTv.setText(UIUtils.getString(R.string.run_detail_fast_sd));
            mStepMinTitleTv.setText(UIUtils.getString(R.string.run_detail_low_sd));
            mStepMaxTv.setText(DateUtils.getFloatOne(maxStep) + "");
            mStepMinTv.setText(DateUtils.getFloatOne(minStep) + "");

        } else if (mRecord.getType() == 3) {
            mTwoTitleTv.setText(UIUtils.getString(R.string.run_detail_alt_unit));

            mTwoValueTv.setText((int) mRecord.getRate() + "");
            mStepMaxTitleTv.setText(UIUtils.getString(R.string.run_detail_fast_speed));
            mStepMinTitleTv.setText(UIUtils.getString(R.string.run_detail_low_speed));


            BigDecimal pace1 = BigDecimal.valueOf(maxStep);
            float minutes1 = pace1.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float seconds1 = (pace1.floatValue() - minutes1) * 60;
            String secondsText1 = seconds1 < 10 ? "0" + (int) seconds1 : (int) seconds1 + "";
            mStepMinTv.setText((int) minutes1 + "'" + secondsText1 + "''");


            BigDecimal pace2 = BigDecimal.valueOf(minStep);
            float minutes2 = pace2.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
            float seconds2 = (pace2.floatValue() - minutes2) * 60;
            String secondsText2 = seconds2 < 10 ? "0" + (int) seconds2 : (int) seconds2 + "";
            mStepMaxTv.setText((int) minutes2 + "'" + secondsText2 + "''");
        } else if (mRecord.getType() == 1) {
            mTwoTitleTv.setText(UIUtils.getString(R.string.run_detail_total_step));
            mTwoValueTv.setText("" + (int) mRecord.getRate());
            mStepMaxTitleTv.setText(UIUtils.getString(R.string.run_detail_fast_step));
            mStepMinTitleTv.setText(UIUtils.getString(R.string.run_detail_low_step));

            mStepMaxTv.setText((int) (maxStep) + "");
            mStepMinTv.setText((int) (minStep) + "");
        }
        // The value text is parsed as a float; s counts whole 500-unit blocks with a minimum of 1,
        // so 1350 gives 2 and anything up to 999 gives 1.
        String kari1 = DateUtils.getKari(mRecord.getType(), mRecord.getKilometres());
        float f = Float.valueOf(kari1);
        int s = 1;
        if (f > 500) {
            s = ((int) f) / 500;
        }

        // Values under 1 use the zero template with no icon; larger values also get an icon picked
        // by size.
        if (f < 1.0f) {
            String s1 = getResources().getString(R.string.run_detail_total_kari_0, kari1);
            mRunkariTv.setText(DateUtils.getBigLText(s1));
        } else {
            int drawable = DateUtils.getKariIcon(f);
            String s1 = getResources().getString(R.string.run_detail_total_kari, kari1, s);
            mRunkariTv.setText(DateUtils.getBigLText(s1));
            mRunkariTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(drawable), null);

        }
        mOneValueTv.setText(DateUtils.getGapTime(mRecord.getTotalTime()));

        // Values below 1, including the -1 marker when no positive rate was seen, are shown as
        // "0".
        mRateMaxTv.setText(maxRate < 1 ? "0" : maxRate + "");
        mRateMinTv.setText(minRate < 1 ? "0" : minRate + "");

    }

    private void showTips() {
        // Dialog congratulating a distance record, showing this record's distance to two decimals.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View vr = LayoutInflater.from(this).inflate(R.layout.dialog_vup_tip, null, false);
        TextView tv = (TextView) vr.findViewById(R.id.tv_kim);
        String kim = getResources().getString(R.string.record_kim, DateUtils.getFloatTwo(mRecord.getKilometres()));
        tv.setText(DateUtils.getBigText(kim));
        ImageView img_cacel = (ImageView) vr.findViewById(R.id.img_cancel);
        ImageView img_record = (ImageView) vr.findViewById(R.id.img_record);
        // Picks the stamp image by the result of the language check.
        if (DateUtils.checkLanguage()) {
            img_record.setImageResource(R.mipmap.ic_stamp);
        } else {
            img_record.setImageResource(R.mipmap.ic_stamp_en);
        }
        img_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        //将布局设置给Dialog
        dialog.setContentView(vr);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog宽度铺满、高度自适应
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full screen width and wraps its height; touching outside it does
        // not close it, so the cancel image closes it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);// 点击外部不消失
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded background bitmap once the activity is destroyed, so its memory is not
        // kept until garbage collection.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
