/*
 * Computes ride totals on a worker thread each time the fragment resumes and shows them as a list
 * of summary cards. The runnable queries every RunRecord with Type 2 from the greenDAO session. It
 * folds them into totals, extremes and three best records, builds two or three RunYearHistory
 * rows, and posts the list through a Handler. The handler stores the list in the field and
 * rebuilds the RecyclerView adapter. A HistoryShareMsg on the EventBus is answered with a sticky
 * HistoryShareBeanMsg carrying whichever list was last installed.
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryRideCountFragment extends BaseFragment {
    /**
     * Replaced by the handler on each refresh; dealData shares whatever list is here, which is the
     * empty list from initData until the first load finishes.
     */
    private List<RunYearHistory> mCountDatas;
    private RunYearHistoryAdapter mAdapter;
    RecyclerView mCountRv;
    private MyHandler myHandler;
    /**
     * The only message code the handler acts on; messages with any other code are ignored.
     */
    private static final int REFRE_DATA = 0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_history_count, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so share requests reach the fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        mCountRv = (RecyclerView) view.findViewById(R.id.rv_history_count);
        return view;
    }

    @Override
    protected void initData() {
        // Created with the no-argument Handler constructor, so messages are delivered on the
        // looper of the thread running initData; getData dereferences myHandler, so it must not
        // run before this line.
        myHandler = new MyHandler(this);
        mCountDatas = new ArrayList<>();
        mCountRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Static, holding only a weak reference, so a pending message does not keep the fragment
     * alive; if the fragment has been collected the message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<HistoryRideCountFragment> reference;

        public MyHandler(HistoryRideCountFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryRideCountFragment fragment = reference.get();
            if (fragment != null && msg.what == REFRE_DATA) {
                Log.d("devtag", "HistoryRunCountFragment MyHandler------:" + fragment.mCountRv);
                // A new adapter is built on every refresh, over the list the run handed over.
                fragment.mCountDatas = (List<RunYearHistory>) msg.obj;
                fragment.mAdapter = new RunYearHistoryAdapter(fragment.mCountDatas);
                // The layout manager is replaced on every refresh along with the adapter.
                fragment.mCountRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false));
                fragment.mCountRv.setAdapter(fragment.mAdapter);
                // Stops the list from taking part in a parent view's nested scrolling.
                fragment.mCountRv.setNestedScrollingEnabled(false);
            }
        }
    }

    /**
     * Runs on the ThreadManager proxy's executor; it reads the database and formats strings off
     * the view, reaching the fragment's views only through myHandler.
     */
    private Runnable getData = new Runnable() {
        @Override
        public void run() {
            // A fresh list on every resume, handed whole to the handler: the list the adapter
            // shows is never changed off the main thread, and overlapping runs do not mix rows.
            List<RunYearHistory> mCountDatas = new ArrayList<>();
            float count_kilometres = 0;
            int count_finish = 0;
            long count_times = 0;
            int count_rate_all = 0;
            float count_h_rate = 0;
            float count_l_rate = 0;
            float count_a_rate = 0;
            int count_error_time = 0;
            int count_has_device = 0;
            RunRecord longDisRecord = null, longTimeRecord = null, fastSdRecord = null;
            // Only records whose Type property equals 2 are counted, and the whole matching list
            // is loaded at once.
            List<RunRecord> records = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao()
                    .queryBuilder().where(RunRecordDao.Properties.Type.eq(2)).list();
            for (RunRecord record : records) {
                count_kilometres += record.getKilometres();
                count_times += record.getTotalTime();
                count_finish++;
                count_a_rate += record.getARate();
                count_rate_all += record.getRate();
                count_error_time += record.getRateError();
                // Highest max rate over all records; stays 0 when no record has a positive one.
                count_h_rate = Math.max(count_h_rate, record.getMaxRate());
                // Min rates of zero or below are skipped, and the first positive one seeds the
                // minimum. Example: min rates 0, 95, 88 give 0 skipped, then 95, then min(95, 88)
                // = 88.
                if (record.getMinRate() > 0) {
                    if (count_l_rate <= 0) {
                        count_l_rate = record.getMinRate();
                    }
                    count_l_rate = Math.min(count_l_rate, record.getMinRate());
                }
                if (record.getHasDevice()) {
                    count_has_device++;
                }
                // Strict less-than keeps the earliest record in query order when two tie; the same
                // holds for the time and rate bests below.
                if (longDisRecord == null || longDisRecord.getKilometres() < record.getKilometres()) {
                    longDisRecord = record;
                }
                if (longTimeRecord == null || longTimeRecord.getTotalTime() < record.getTotalTime()) {
                    longTimeRecord = record;
                }
                if (fastSdRecord == null || fastSdRecord.getRate() < record.getRate()) {
                    fastSdRecord = record;
                }
            }
            // total time is in milliseconds
            float hours = count_times / 3600000f;
            // Example: 30 km over 5,400,000 ms gives 1.5 hours and a speed of 20.
            float speed = count_kilometres / hours;
            RunYearHistory runYearHistory1 = new RunYearHistory();
            runYearHistory1.setDay(UIUtils.getString(R.string.count_ride));
            runYearHistory1.setKim(DateUtils.getFloatTwo(count_kilometres) + UIUtils.getString(R.string.kilometres));
            runYearHistory1.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            runYearHistory1.setValueOne(count_finish + "");
            runYearHistory1.setAttrTwo(UIUtils.getString(R.string.count_time));
            runYearHistory1.setValueTwo(DateUtils.getGapTime(count_times));
            runYearHistory1.setAttrThree(UIUtils.getString(R.string.count_run_avg_speed));
            runYearHistory1.setValueThree(DateUtils.getFloatTwo(speed) + "");
            runYearHistory1.setAttrFour(UIUtils.getString(R.string.count_finish_kari));
            runYearHistory1.setValueFour(DateUtils.getKari(2, count_kilometres) + "");
            // With no records the time, speed and fourth value are overwritten with placeholders,
            // while the distance keeps the formatted zero total.
            if (count_finish < 1) {
                runYearHistory1.setValueTwo("00:00:00");
                runYearHistory1.setValueThree("--");
                runYearHistory1.setValueFour("0");
            }
            mCountDatas.add(runYearHistory1);
            RunYearHistory runYearHistory2 = new RunYearHistory();
            runYearHistory2.setDay(UIUtils.getString(R.string.count_rate_error));
            runYearHistory2.setKim(count_error_time + UIUtils.getString(R.string.count_rate_unit));
            runYearHistory2.setValueOne((int) count_h_rate + "");
            runYearHistory2.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            runYearHistory2.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            runYearHistory2.setValueTwo((int) count_l_rate + "");
            if (count_has_device > 0) {
                // The sum of average rates over all records is truncated to int, then divided by
                // the number of records with a device using integer division. Example: rates 140
                // and 150 with two devices give 290 / 2 = 145.
                runYearHistory2.setValueThree(((int) count_a_rate) / count_has_device + "");
            } else {
                runYearHistory2.setValueThree("--");
            }
            runYearHistory2.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // A highest rate under 1 means no record reported a heart rate, so every heart-rate
            // field, including the error count in the header, becomes "--".
            if (count_h_rate < 1) {
                runYearHistory2.setKim("--" + UIUtils.getString(R.string.count_rate_unit));
                runYearHistory2.setValueOne("--");
                runYearHistory2.setValueTwo("--");
                runYearHistory2.setValueThree("--");
            }
            mCountDatas.add(runYearHistory2);
            // The three best records are non-null only when the loop ran at least once, so this
            // guard prevents a NullPointerException.
            if (count_finish > 0) {
                RunYearHistory runYearHistory4 = new RunYearHistory();
                runYearHistory4.setDay(UIUtils.getString(R.string.count_run_best));
                runYearHistory4.setValueOne(DateUtils.getFloatTwo(longDisRecord.getKilometres()));
                runYearHistory4.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                runYearHistory4.setTimeOne(DateUtils.getYearMontDay(longDisRecord.getStartTime()));
                runYearHistory4.setValueTwo(DateUtils.getGapTime(longTimeRecord.getTotalTime()));
                runYearHistory4.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                runYearHistory4.setTimeTwo(DateUtils.getYearMontDay(longTimeRecord.getStartTime()));

                runYearHistory4.setAttrThree(UIUtils.getString(R.string.run_detail_fast_sd));
                runYearHistory4.setTimeThree(DateUtils.getYearMontDay(fastSdRecord.getStartTime()));

                runYearHistory4.setValueThree(DateUtils.getFloatTwo(fastSdRecord.getRate()));
                mCountDatas.add(runYearHistory4);
            }
            // The new list travels as msg.obj and is assigned to the field only when the handler
            // runs.
            myHandler.obtainMessage(REFRE_DATA, mCountDatas).sendToTarget();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new full query, so the cards refresh when the user returns. Runs
        // can overlap, and the list from the last message handled is the one shown.
        ThreadManager.getProxy().execute(getData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        // Posted sticky, so a subscriber that registers later still receives it; it carries the
        // list the handler last installed, or the empty one before the first load.
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mCountDatas));
    }
}
