/*
 * Screen for generating a made-up run of one record per minute from entered ranges and saving it
 * to the greenDAO database. The rate-save button reads the start and end pickers, parses "a-b"
 * ranges from the text fields, fills mRecords with RunRateRecord entries while adding into the
 * total fields, then shows the list and summaries. The save button turns those same times and
 * totals into a RunRecord, inserts it, links each rate record to its id and resets the totals. The
 * spinner position becomes mRunType, which picks what each record's value holds: steps for 1,
 * speed for 2, and pace for 3 and the rest.
 */
package com.selmerex.motion.ui.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.ToastUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TestAddActivity extends BaseActivity {


    @BindView(R.id.img_common_back)
    ImageView       mBackImg;
    @BindView(R.id.tv_common_title)
    TextView        mTitleTv;
    @BindView(R.id.tp_start)
    TimePicker      mStartTimeTp;
    @BindView(R.id.tp_end)
    TimePicker      mEmdTimeTp;
    @BindView(R.id.dp_start)
    DatePicker      mStartTimeDp;
    @BindView(R.id.dp_end)
    DatePicker      mEndTimeDp;
    @BindView(R.id.tv_rate)
    EditText        mRateRangEt;
    @BindView(R.id.tv_value)
    EditText        mValueTv;
    @BindView(R.id.tv_alt)
    EditText        mAltTv;
    @BindView(R.id.tv_high_rate)
    EditText        mHRateEt;
    @BindView(R.id.tv_low_rate)
    EditText        mLRateEt;
    @BindView(R.id.sp_run_type)
    Spinner         mTypeSp;
    @BindView(R.id.ck_device)
    CheckBox        mHasDeviceCb;
    @BindView(R.id.tv_kim)
    EditText        mKimRangEt;
    @BindView(R.id.btn_record_save)
    Button          mRecordSaveBtn;
    @BindView(R.id.btn_record_clear)
    Button          mRecordClearBtn;
    @BindView(R.id.tv_record_list)
    TextView        mListTv;
    @BindView(R.id.btn_record_rate)
    Button          mRecordRateSaveBtn;
    @BindView(R.id.tv_avg_rate)
    EditText        mAvgRateEt;
    @BindView(R.id.tv_high_speed)
    EditText        mHSpeedEt;
    @BindView(R.id.tv_low_speed)
    EditText        mLSpeedEt;
    @BindView(R.id.tv_high_title)
    TextView        highTitleTv;
    @BindView(R.id.tv_low_title)
    TextView        lowTitleTv;
    @BindView(R.id.tv_total_time)
    EditText        totalTime;
    @BindView(R.id.tv_total_alt)
    EditText        totalAlt;
    @BindView(R.id.tv_total_kim)
    EditText        totalKim;
    @BindView(R.id.tv_total_step)
    EditText        totalStep;

    /**
     * Millisecond bounds of the generated run, set on each generate click and read by the save
     * handler.
     */
    private long startTime;
    private long endTime;

    /**
     * Totals for the last generated run; the save handler reads them and resetTotals puts them
     * back to these starting values.
     */
    float   kimTotal  = 0f;
    long    timeTotal = 0;
    float   stepTotal = 0l;
    float   altTotal  = 0l;
    int     rateTotal = 0;
    int     maxRateG  = 0;
    /**
     * Negative means no rate yet, so the first generated rate becomes the minimum.
     */
    int     minRateG  = -1;
    /**
     * Counts generated rates outside the user's min and max rate settings.
     */
    int     rateError = 0;
    /**
     * Highest and lowest per-record value of the current mode (steps, speed or pace); minStepG
     * starts negative so the first positive value seeds it.
     */
    float   maxStepG  = 0;
    float   minStepG  = -0.1f;
    /**
     * Number of records generated; zero means there is nothing to show or save.
     */
    int     finish    = 0;
    /**
     * Rate records of the last generated run, kept until the next generate or a clear.
     */
    private List<RunRateRecord> mRecords;
    private int mRunType = 0;


    @Override
    protected void initView() {
        // ButterKnife.bind needs the content view set first, or the required @BindView lookups
        // fail.
        setContentView(R.layout.activity_test_add);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the views bound in initView, so it must run after it.
        mRecords = new ArrayList<>();
        mStartTimeTp.setIs24HourView(true);
        mEmdTimeTp.setIs24HourView(true);
        mTitleTv.setText("添加数据");

    }

    @Override
    protected void initEvent() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTypeSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("chenxi","------------i:"+position);
                mRunType = position;
                // changeTitle reads mRunType, which was set to this position just above.
                changeTitle(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mHasDeviceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With the box unchecked the generate handler skips the rate range, leaving both
                // bounds 0, so every generated rate is 0.
                if (isChecked){
                    mRateRangEt.setEnabled(true);
                }else {
                    mRateRangEt.setEnabled(false);
                }
            }
        });

        mRecordClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the list and its text are cleared; the totals and finish stay, so the save
                // button still stores a run, with no rate records.
                mRecords.clear();
                mListTv.setText("");
            }
        });

        mRecordRateSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records and the totals above are replaced on each click, so only the run
                // generated last is shown and saved.
                mRecords.clear();
                resetTotals();

                Calendar calendarStart = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar.set expects. Seconds and
                // milliseconds are forced to 0.
                calendarStart.set(
                        mStartTimeDp.getYear(),
                        mStartTimeDp.getMonth(),
                        mStartTimeDp.getDayOfMonth(),
                        mStartTimeTp.getCurrentHour(),
                        mStartTimeTp.getCurrentMinute(),
                        0
                );
                calendarStart.set(Calendar.MILLISECOND, 0);

                Log.d("chenxi","-----开始时间:"+new SimpleDateFormat("yyyy年MM月dd日  HH:mm:dd").format(calendarStart.getTime()));

                startTime = calendarStart.getTimeInMillis();

                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.set(
                        mEndTimeDp.getYear(),
                        mEndTimeDp.getMonth(),
                        mEndTimeDp.getDayOfMonth(),
                        mEmdTimeTp.getCurrentHour(),
                        mEmdTimeTp.getCurrentMinute(),
                        0
                );
                calendarEnd.set(Calendar.MILLISECOND, 0);

                endTime = calendarEnd.getTimeInMillis();


                // Whole minutes between the pickers, truncated; 08:00 to 08:30 gives 30 records,
                // and an end at or before the start gives none, so finish stays 0 and nothing is
                // shown or saveable.
                long minutes = (endTime-startTime)/1000/60;

                int startRate = 0;
                int endRate = 0;

                // Input "a-b" splits into bounds a and b; text without "-" leaves both 0, and a
                // non-numeric part throws NumberFormatException out of the click handler.
                if (mHasDeviceCb.isChecked()){
                    String temp = mRateRangEt.getText().toString();
                    if (!TextUtils.isEmpty(temp)){
                        String [] c = temp.split("-");
                        if (c.length>1){
                            startRate = Integer.valueOf(c[0]);
                            endRate = Integer.valueOf(c[1]);
                        }
                    }
                }

                float startKim = 0;
                float endKim = 0;
                // Same "a-b" parsing for the per-minute distance range, here as floats.
                String kim = mKimRangEt.getText().toString();
                if (!TextUtils.isEmpty(kim)){
                    String [] c = kim.split("-");
                    if (c.length>1){
                        startKim = Float.valueOf(c[0]);
                        endKim = Float.valueOf(c[1]);
                    }
                }

                int stepStart = 0;
                int stepEnd = 0;
                float altStart = 0;
                float altEnd = 0;

                // The step range is read only in mode 1 and the altitude range only in mode 3; the
                // other bounds stay 0.
                if (mRunType == 1){
                    //步数
                    String step = mValueTv.getText().toString();
                    if (!TextUtils.isEmpty(step)){
                         String [] c = step.split("-");
                        if (c.length>1){
                            stepStart = Integer.valueOf(c[0]);
                            stepEnd = Integer.valueOf(c[1]);
                        }
                    }
                }else if (mRunType == 3){
                    //爬坡
                    String alt = mAltTv.getText().toString();
                    if (!TextUtils.isEmpty(alt)){
                        String [] c = alt.split("-");
                        if (c.length>1){
                            altStart = Float.valueOf(c[0]);
                            altEnd = Float.valueOf(c[1]);
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();
                sb.append("轨迹数据:\n");
                for (int i=0;i<minutes;i++){
                        // Random value from startKim up to, not including, startKim plus endKim:
                        // "0.1-0.2" gives a distance from 0.1 to just under 0.3.
                        float distance = (float) (startKim + (Math.random()*(endKim)));
                        kimTotal+=distance;
                        finish++;
                        // Each record is one minute.
                        timeTotal+=60*1000;
                        RunRateRecord rateRecord = new RunRateRecord();
                        // Record i is stamped i minutes after the start, so the last one is at
                        // start plus minutes minus one.
                        rateRecord.setTime(startTime+i*60*1000);
                        // Same shape as distance, truncated: "120-40" gives whole rates from 120
                        // to 159.
                        int rate = (int) (startRate + (Math.random()*(endRate)));
                        rateTotal += rate;
                        // The user's rate limits are read again for every record.
                        if (rate>User.getInstance().getOtherSet().getMaxRate()||rate<User.getInstance().getOtherSet().getMinRate()){
                            rateError++;
                        }
                        maxRateG = Math.max(maxRateG,rate);
                        // The first rate replaces the negative marker, then Math.min keeps the
                        // lowest.
                        if (minRateG<0){
                            minRateG = rate;
                        }
                        minRateG = Math.min(minRateG,rate);
                        rateRecord.setRate(rate);


                        if (mRunType == 1){
                            // Steps follow the same start plus random part of end rule, truncated
                            // to a whole number.
                            int step = (int) (stepStart + (Math.random()*(stepEnd)));
                            stepTotal += step;
                            // Zero steps count toward the total but are left out of the min and
                            // max.
                            if (step>0){
                                if (minStepG<0){
                                    minStepG = step;
                                }
                                minStepG = Math.min(minStepG,step);
                                maxStepG = Math.max(maxStepG,step);
                            }
                            rateRecord.setValue(step);
                            Log.d("chenxi","--------------step:"+step);
                        }else if (mRunType == 3){
                            // Altitude per minute is only summed; the record's value is the pace
                            // computed below.
                            altTotal+= (float) (altStart + (Math.random()*(altEnd)));
                            // Mode 3 stores the pace in minutes per km, as the running mode
                            // does; a minute without distance stores 0.
                            float  value = distance > 0 ? 1/distance : 0;
                            rateRecord.setValue(value);
                            if (value>0){
                                if (minStepG<0){
                                    minStepG = value;
                                }
                                minStepG = Math.min(minStepG,value);
                                maxStepG = Math.max(maxStepG,value);
                            }
                        }else if (mRunType == 2){
                            // Distance per minute in km turned into km/h: 0.2 km gives 200/60 m/s
                            // times 3.6, which is 12.
                            float value = (distance*1000 /60)*3.6f;
                            if (value>0){
                                if (minStepG<0){
                                    minStepG = value;
                                }
                                minStepG = Math.min(minStepG,value);
                                maxStepG = Math.max(maxStepG,value);
                            }
                            rateRecord.setValue(value);
                        }else {
                            // Minutes per km, because distance covers one minute: 0.2 km
                            // gives 5. A zero distance stores 0, which is not a pace.
                            float  value = distance > 0 ? 1/distance : 0;
                            rateRecord.setValue(value);
                            Log.d("chenxi","--------------step:"+value);
                            if (value>0){
                                if (minStepG<0){
                                    minStepG = value;
                                }
                                minStepG = Math.min(minStepG,value);
                                maxStepG = Math.max(maxStepG,value);
                            }
                        }

                        sb.append(rateRecord.toString())
                        .append("\n")
                        .append("\n");

                        mRecords.add(rateRecord);
                }
                mListTv.setText(sb.toString());


                // Summaries appear only when at least one record was made, which also keeps the
                // rate average from dividing by zero.
                if (finish>0){
                    // Integer average, so 301 over 2 records shows 150.
                    mAvgRateEt.setText(rateTotal/finish+"");
                    mHRateEt.setText(maxRateG+"");
                    mLRateEt.setText(minRateG+"");
                    if (mRunType == 1){
                        highTitleTv.setText("最高步频");
                        lowTitleTv.setText("最低步频");
                        mHSpeedEt.setText(maxStepG+"");
                        mLSpeedEt.setText(minStepG+"");
                    }else if (mRunType == 2){
                        highTitleTv.setText("最高速度");
                        lowTitleTv.setText("最低速度");
                        mHSpeedEt.setText(DateUtils.getFloatTwo(maxStepG));
                        mLSpeedEt.setText(DateUtils.getFloatTwo(minStepG));
                    }else {
                        highTitleTv.setText("最高配速");
                        lowTitleTv.setText("最低配速");

                        // Pace in decimal minutes is split into whole minutes and seconds: 5.5
                        // becomes 5 and 30, shown as 5'30''; seconds below 10 get a leading zero.
                        BigDecimal maxPace = BigDecimal.valueOf(maxStepG);
                        float maxMinutes = maxPace.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                        float maxSeconds = (maxPace.floatValue()-maxMinutes)*60;
                        String maxSecondsText = "";
                        if (maxSeconds<10){
                            maxSecondsText += ("0"+(int)maxSeconds);
                        }else {
                            maxSecondsText += ((int)maxSeconds+"");
                        }
                        mHSpeedEt.setText((int)maxMinutes+"'"+maxSecondsText+"''");


                        BigDecimal minPace = BigDecimal.valueOf(minStepG);
                        float minMinutes = minPace.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                        float minSeconds = (minPace.floatValue()-minMinutes)*60;
                        String minSecondsText = "";
                        if (minSeconds<10){
                            minSecondsText += ("0"+(int)minSeconds);
                        }else {
                            minSecondsText += ((int)minSeconds+"");
                        }
                        mLSpeedEt.setText((int)minMinutes+"'"+minSecondsText+"''");
                    }
                    
                    totalAlt.setText(DateUtils.getFloatTwo(altTotal));
                    totalKim.setText(DateUtils.getFloatTwo(kimTotal));
                    totalTime.setText(DateUtils.getGapTime(timeTotal));
                    // stepTotal is a float, so it shows with a decimal part such as 1234.0.
                    totalStep.setText(stepTotal+"");
                }

            }
        });

        mRecordSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until a generate click has made at least one record; the guard
                // also keeps the rate average from dividing by zero.
                if (finish>0){
                    RunRecord runRecord = new RunRecord();
                    runRecord.setStartTime(startTime);
                    runRecord.setEndTime(endTime);
                    runRecord.setTotalTime(endTime-startTime);
                    runRecord.setKilometres(kimTotal);
                    runRecord.setARate(rateTotal/finish);
                    runRecord.setHasDevice(mHasDeviceCb.isChecked());
                    runRecord.setDay(DateUtils.getYearMonthDay(startTime));
                    runRecord.setMaxRate(maxRateG);
                    runRecord.setMinRate(minRateG);
                    runRecord.setMaxStep(maxStepG);
                    runRecord.setMinStep(minStepG);
                    runRecord.setType(mRunType);
                    runRecord.setSync(true);
                    // The record's rate field carries a figure chosen by mode: step total,
                    // altitude total, average km/h or average pace.
                    if (mRunType == 1){
                        runRecord.setRate(stepTotal);
                    }else if (mRunType == 3){
                        runRecord.setRate(altTotal);
                    }else if (mRunType == 2){
                        // Average km/h from the totals: 3 km over 30 minutes gives 3000/1800 m/s
                        // times 3.6, which is 6.
                        runRecord.setRate(kimTotal*1000/(timeTotal/1000f)*3.6f);
                    }else {
                        // Average pace in minutes per km; a zero distance total stores 0.
                        runRecord.setRate(kimTotal > 0 ? runRecord.getTotalTime()/60000f/kimTotal : 0);
                    }

                    // The run is inserted first, so its id is read back only after the insert,
                    // before the rate records are linked to it.
                    GreenDaoUtils.getInstance().getmDaoSession().insert(runRecord);

                    // Each rate record is inserted, then given the run's id and written again
                    // through its DAO.
                    for (RunRateRecord rateRecord:mRecords){
                        GreenDaoUtils.getInstance().getmDaoSession().insert(rateRecord);
                        rateRecord.setRecordId(runRecord.getId());
                        GreenDaoUtils.getInstance().getmDaoSession().getRunRateRecordDao().update(rateRecord);
                    }
                    
                    // Resetting finish to 0 makes a second save click do nothing until the next
                    // generate; mRecords stays until that generate clears it.
                    resetTotals();
                    ToastUtils.show("添加成功");
                }
            }
        });
    }

    /**
     * Puts the totals back to their starting state, with negative minimum markers meaning unset.
     */
    private void resetTotals(){
        finish=0;
        kimTotal = 0f;
        timeTotal = 0;
        stepTotal = 0l;
        altTotal = 0l;
        rateTotal = 0;
        maxRateG = 0;
        minRateG = -1;
        rateError = 0;
        maxStepG = 0;
        minStepG = -1;
    }

    /**
     * Enables the step field only in mode 1 and the altitude field only in mode 3; it reads
     * mRunType rather than runType, which hold the same value when called from the spinner
     * listener.
     */
    private void changeTitle(int runType){
        if (mRunType == 1){
            mValueTv.setEnabled(true);
        }else {
            mValueTv.setEnabled(false);
        }

        if (mRunType == 3){
            mAltTv.setEnabled(true);
        }else {
            mAltTv.setEnabled(false);
        }
    }
}
