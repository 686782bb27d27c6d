/*
 * Shows running totals for every stored run record in a RecyclerView, rebuilding them each time
 * the fragment resumes. onResume hands the getData task to ThreadManager's proxy, and the task
 * queries all records whose type is not 1, 2 or 3. It folds them into distance, time, heart-rate
 * and best-run figures and builds up to three RunYearHistory sections. The finished list goes as a
 * message to MyHandler, which stores it in mCountDatas and binds it to a new adapter. The task
 * depends on myHandler and mCountRv being set before it runs. The fragment is registered with
 * EventBus while its view exists, and it answers each HistoryShareMsg by posting the current list
 * as a sticky HistoryShareBeanMsg.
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

public class HistoryRunCountFragment extends BaseFragment{
    /**
     * The what code of the one message MyHandler acts on; any other code is ignored.
     */
    private static final int REFRE_DATA = 0;
    RecyclerView mCountRv;
    private RunYearHistoryAdapter mAdapter;
    /**
     * Starts as an empty list in initData and is replaced by each finished refresh, so dealData
     * shares an empty list until the first query has been delivered.
     */
    private List<RunYearHistory> mCountDatas;
    /**
     * Created in initData; getData posts its result here, so initData must run before the first
     * onResume task finishes.
     */
    private MyHandler myHandler;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_history_count, container, false);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering with EventBus here and unregistering in onDestroyView keeps one registration
        // per view; EventBus throws if the same subscriber is registered twice.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        mCountRv = view.findViewById(R.id.rv_history_count);
        Log.d("histlog","HistoryRunCountFragment onCreateView:");
        return view;
    }

    @Override
    protected void initData() {
        // The handler holds the fragment only weakly, so a message still queued after the fragment
        // is gone does not keep it alive.
        myHandler = new MyHandler(this);
        mCountDatas = new ArrayList<>();
        mCountRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
    }


    @Override
    protected void initEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("histlog","HistoryRunCountFragment onResume:");
        // Runs on every resume, so the figures are requeried each time the screen is shown again.
        ThreadManager.getProxy().execute(getData);
    }

    // Builds the summary sections from all records except types 1, 2 and 3
    private Runnable getData = new Runnable() {
        @Override
        public void run() {
            // A fresh list on every resume, handed whole to the handler, which makes it the list
            // the adapter displays and dealData shares; overlapping runs do not mix rows.
            List<RunYearHistory> mCountDatas = new ArrayList<>();

            long totalTime = 0;
            float totalKim = 0;
            int finishTimes = 0;

            // A rateLow of zero means no positive minimum rate has been seen yet.
            float rateAvg = 0.0f;
            float rateLow = 0.0f;
            float rateHigh = 0.0f;
            int rateWarnTimes = 0;
            int recordRateTimes = 0;

            RunRecord longestKimRecord = null;
            RunRecord longestTimeRecord = null;
            RunRecord fastestRecord = null;

            // greenDAO joins where conditions with AND, so a record is kept only if its type
            // differs from all three values.
            List<RunRecord> allNormalRecord = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.Type.notEq(1), RunRecordDao.Properties.Type.notEq(3), RunRecordDao.Properties.Type.notEq(2)).list();

            for (RunRecord runRecord : allNormalRecord) {

                totalKim += runRecord.getKilometres();
                totalTime += runRecord.getTotalTime();
                finishTimes++;

                // Sums the average rate of every record, including those without a device; the
                // result is divided only by recordRateTimes below.
                rateAvg += runRecord.getARate();

                rateWarnTimes += runRecord.getRateError();

                rateHigh = Math.max(rateHigh, runRecord.getMaxRate());

                // Zero minimum rates are skipped, and the first positive one seeds rateLow.
                // Example: minimum rates 0, 95 and 88 give 88.
                if (runRecord.getMinRate() > 0) {
                    if (rateLow <= 0)
                        rateLow = runRecord.getMinRate();

                    rateLow = Math.min(rateLow, runRecord.getMinRate());
                }
                if (runRecord.getHasDevice()) {
                    recordRateTimes++;
                }
                if (longestKimRecord == null) {
                    longestKimRecord = runRecord;
                } else {
                    // Strict comparisons keep the first record in query order on ties; the same
                    // holds for the longest time and the fastest run.
                    if (longestKimRecord.getKilometres() < runRecord.getKilometres()) {
                        longestKimRecord = runRecord;
                    }
                }

                if (longestTimeRecord == null) {
                    longestTimeRecord = runRecord;
                } else {
                    if (longestTimeRecord.getTotalTime() < runRecord.getTotalTime()) {
                        longestTimeRecord = runRecord;
                    }
                }

                // Only positive rates count, and a lower rate is treated as faster, so
                // fastestRecord stays null when no record has a positive rate.
                if (runRecord.getRate() > 0) {
                    if (fastestRecord == null) {
                        fastestRecord = runRecord;
                    } else {
                        if (fastestRecord.getRate() > runRecord.getRate()) {
                            fastestRecord = runRecord;
                        }
                    }
                }

            }
            RunYearHistory firstSection = new RunYearHistory();
            firstSection.setDay(UIUtils.getString(R.string.count_kim));
            firstSection.setKim(DateUtils.getFloatTwo(totalKim) + UIUtils.getString(R.string.kilometres));

            firstSection.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            firstSection.setValueOne(finishTimes + "");

            firstSection.setAttrTwo(UIUtils.getString(R.string.count_time));
            firstSection.setValueTwo(DateUtils.getGapTime(totalTime));

            firstSection.setAttrThree(UIUtils.getString(R.string.avg_altitude));
            // With no distance, the pace value is not set here; it is replaced with dashes below
            // only when there are no records at all.
            if (totalKim > 0) {
                // average pace in minutes per kilometre, shown as m'ss''
                BigDecimal b = BigDecimal.valueOf(totalTime / (1000f * 60f) / totalKim);
                float num = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                // The fractional minutes become seconds and are zero-padded below ten. Example:
                // 1,800,000 over 5 km gives 6.0 and 6'00''; a pace of 6.1 gives 6'06''.
                float xiao = b.floatValue() - num;

                xiao = xiao * 60;

                if (xiao < 10) {
                    firstSection.setValueThree((int) num + "'" + "0" + (int) (xiao) + "''");
                } else {
                    firstSection.setValueThree((int) num + "'" + (int) (xiao) + "''");
                }
            }

            firstSection.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            firstSection.setValueFour(DateUtils.getKari(0, totalKim) + "");

            // With no records, the time, calorie and pace values are replaced with placeholders.
            if (finishTimes < 1) {
                firstSection.setValueTwo("00:00:00");
                firstSection.setValueFour("0");
                firstSection.setValueThree("--");
            }

            mCountDatas.add(firstSection);

            RunYearHistory thirdSection = new RunYearHistory();
            thirdSection.setDay(UIUtils.getString(R.string.count_rate_error));
            thirdSection.setKim(rateWarnTimes + UIUtils.getString(R.string.count_rate_unit));
            thirdSection.setValueOne((int) rateHigh + "");
            thirdSection.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));

            thirdSection.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            thirdSection.setValueTwo((int) rateLow + "");
            if (recordRateTimes > 0) {
                // The cast binds before the division, so the summed rate is truncated first and
                // then integer-divided. Example: a sum of 301.5 over 2 device records gives 301 /
                // 2 = 150.
                thirdSection.setValueThree((int) rateAvg / recordRateTimes + "");
            } else {
                thirdSection.setValueThree("--");
            }

            thirdSection.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // A highest rate below 1 means no record carried heart-rate data, so every value in
            // this section shows dashes.
            if (rateHigh < 1) {
                thirdSection.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                thirdSection.setValueOne("--");
                thirdSection.setValueTwo("--");
                thirdSection.setValueThree("--");
            }
            mCountDatas.add(thirdSection);


            // The best-runs section is added only when there are records. Both longest records are
            // then non-null because the first record seeds them.
            if (finishTimes > 0) {
                RunYearHistory forthSection = new RunYearHistory();
                forthSection.setDay(UIUtils.getString(R.string.count_run_best));

                forthSection.setValueOne(DateUtils.getFloatTwo(longestKimRecord.getKilometres()));
                forthSection.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                forthSection.setTimeOne(DateUtils.getYearMontDay(longestKimRecord.getStartTime()));

                forthSection.setValueTwo(DateUtils.getGapTime(longestTimeRecord.getTotalTime()));
                forthSection.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                forthSection.setTimeTwo(DateUtils.getYearMontDay(longestTimeRecord.getStartTime()));

                forthSection.setAttrThree(UIUtils.getString(R.string.run_detail_fast_speed));
                if (fastestRecord != null) {
                    forthSection.setTimeThree(DateUtils.getYearMontDay(fastestRecord.getStartTime()));

                    // The record's rate is read as decimal minutes per kilometre and formatted
                    // like the average pace. Example: 4.75 gives 4 minutes and 45 seconds, shown
                    // as 4'45''.
                    BigDecimal b = BigDecimal.valueOf(fastestRecord.getRate());
                    float num = b.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
                    float xiao = b.floatValue() - num;

                    xiao = xiao * 60;

                    if (xiao < 10) {
                        forthSection.setValueThree((int) num + "'" + "0" + (int) (xiao) + "''");
                    } else {
                        forthSection.setValueThree((int) num + "'" + (int) (xiao) + "''");
                    }
                } else {
                    forthSection.setValueThree("--");
                }
                mCountDatas.add(forthSection);
            }
            // The list goes to the handler as the message object, and the fragment's field is not
            // touched from this thread.
            myHandler.obtainMessage(REFRE_DATA, mCountDatas).sendToTarget();

        }
    };




    private static class MyHandler extends Handler {
        private WeakReference<HistoryRunCountFragment> reference;
        public MyHandler(HistoryRunCountFragment fragment) {
            reference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRunCountFragment fragment = reference.get();
            // If the fragment has already been collected, the result is dropped.
            if (fragment == null){return;}
            switch (msg.what){
                case REFRE_DATA:
                    Log.d("histlog","HistoryRunCountFragment MyHandler------:" + fragment.mCountRv);
                    // Each refresh builds a new adapter and layout manager over the list the run
                    // handed over, instead of notifying the old adapter.
                    fragment.mCountDatas = (List<RunYearHistory>) msg.obj;
                    fragment.mAdapter = new RunYearHistoryAdapter(fragment.mCountDatas);

                    fragment.mCountRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));

                    fragment.mCountRv.setAdapter(fragment.mAdapter);
                    // The list does not run its own nested scrolling, so scrolling is left to any
                    // enclosing scrolling parent.
                    fragment.mCountRv.setNestedScrollingEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in onCreateView, so a new view can register
        // again without error.
        EventBus.getDefault().unregister(this);
        Log.d("histlog","HistoryRunCountFragment onDestroyView:");
    }

    /**
     * Delivered on the main thread. The sticky post lets subscribers that register later still
     * receive the latest list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        Log.d("histlog","HistoryRunCountFragment dealData():");
        HistoryShareBeanMsg data = new HistoryShareBeanMsg(mCountDatas);
        EventBus.getDefault().postSticky(data);
    }
}
