/*
 * Builds the all-time summary cards for run records of type 1 and shows them in a RecyclerView.
 * Each onResume submits getData to a ThreadManager worker, which reads every matching record and
 * totals distance, time, runs, rate error and rates. It also picks the longest run, the
 * longest-duration run and the highest-rate run. It turns these into up to three RunYearHistory
 * cards and posts the list to MyHandler, which stores it in mCountDatas and installs a new
 * adapter. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView;
 * while registered, a HistoryShareMsg republishes the current cards as a sticky event.
 */
package com.selmerex.motion.ui.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class HistoryStepCountFragment extends BaseFragment {

    /**
     * Looked up in onCreateView; initData adds the divider to it, and MyHandler sets its adapter
     * on every refresh.
     */
    RecyclerView mCountRv;
    /**
     * Empty after initData until the first refresh, then replaced whole by each list MyHandler
     * receives; dealData shares whichever list is current.
     */
    private List<RunYearHistory> mCountDatas;
    private RunYearHistoryAdapter mAdapter;
    private MyHandler myHandler;
    private static final int REFRE_DATA=0;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The container supplies layout params only; with attachToRoot false, the caller attaches
        // the view.
        View view = inflater.inflate(R.layout.fragment_history_count, container, false);

        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber, so the two must stay balanced.
        EventBus.getDefault().register(this);
        mCountRv = (RecyclerView) view.findViewById(R.id.rv_history_count);

        return view;
    }

    @Override
    protected void initData() {
        mCountDatas = new ArrayList<>();
        myHandler=new MyHandler(this);
        // Added only once, here; a refresh replaces only the adapter and layout manager, so
        // dividers do not pile up.
        mCountRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));
    }

    @Override
    protected void initEvent() {

    }
    private Runnable getData=new Runnable() {
        @Override
        public void run() {
            // Runs on a ThreadManager worker every time the fragment resumes. Each run fills a
            // fresh list and hands it whole to the handler, so the list the adapter shows is never
            // changed off the main thread and overlapping runs do not mix cards.
            List<RunYearHistory> mCountDatas = new ArrayList<>();
            // A minRate of 0 means no positive minimum seen yet.
            float km=0;
            long time=0;
            int finishTimes=0;
            int rateError=0;
            float aRate=0;
            float maxRate=0;
            float minRate=0;

            // Counts the runs flagged with a device; the average rate is aRate divided by this
            // count, not by finishTimes.
            int avgCount=0;
            RunRecord maxRun=null;

            RunRecord maxRunTime=null;
            RunRecord maxRate2=null;
            // Loads every record of type 1 at once; the totals below cover all time, not a month
            // or year.
            List<RunRecord> list=GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.Type.eq(1)).list();
            for (RunRecord runBean : list) {
                km=km+runBean.getKilometres();
                time=time+runBean.getTotalTime();
                finishTimes++;
                aRate+=runBean.getARate();
                rateError+=runBean.getRateError();
                maxRate=Math.max(maxRate,runBean.getMaxRate());
                // Zero or negative minimums are skipped, and the first positive one seeds minRate:
                // minimums 0, 72, 65 give 72, then 65.
                if(runBean.getMinRate()>0) {
                    if (minRate <= 0) {
                        minRate = runBean.getMinRate();
                    }
                    minRate = Math.min(minRate, runBean.getMinRate());
                }
                if(runBean.getHasDevice()){
                    avgCount++;
                }
                // The strict less-than in these three searches keeps the earliest record on a tie.
                if(maxRun==null){
                    maxRun=runBean;
                }else{
                    if(maxRun.getKilometres()<runBean.getKilometres()){
                        maxRun=runBean;
                    }
                }
                if(maxRunTime==null){
                    maxRunTime=runBean;
                }else{
                    if(maxRunTime.getTotalTime()<runBean.getTotalTime()){
                        maxRunTime=runBean;
                    }
                }
                if(maxRate2==null){
                    maxRate2=runBean;
                }else{
                    if(maxRate2.getRate()<runBean.getRate()){
                        maxRate2=runBean;
                    }
                }
            }
            RunYearHistory countHistory=new RunYearHistory();
            countHistory.setDay(UIUtils.getString(R.string.count_step));
            countHistory.setKim(DateUtils.getFloatTwo(km)+UIUtils.getString(R.string.kilometres));

            countHistory.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            countHistory.setValueOne(finishTimes+"");

            countHistory.setAttrTwo(UIUtils.getString(R.string.count_time));
            countHistory.setValueTwo(DateUtils.getGapTime(time));

            countHistory.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            countHistory.setValueThree(DateUtils.getKari(1,km)+"");
            // With no records, the time and third value fall back to zero text instead of the
            // formatted values.
            if(finishTimes<1){
                countHistory.setValueTwo("00:00:00");
                countHistory.setValueThree("0");
            }
            mCountDatas.add(countHistory);

            RunYearHistory rateHistory=new RunYearHistory();
            rateHistory.setDay(UIUtils.getString(R.string.count_rate_error));
            rateHistory.setKim(rateError+UIUtils.getString(R.string.count_rate_unit));

            rateHistory.setValueOne((int)maxRate+"");
            rateHistory.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            rateHistory.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            rateHistory.setValueTwo((int)minRate+"");
            // aRate is cut to an int before the integer division: 301.7 over 2 device runs gives
            // 301/2 = 150.
            if(avgCount>0){
                rateHistory.setValueThree(((int)aRate)/avgCount+"");
            }else{
                rateHistory.setValueThree("--");
            }
            rateHistory.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // A summed rate below 1, which includes the no-records case, replaces every rate value
            // with dashes.
            if(aRate<1){
                rateHistory.setKim("--"+UIUtils.getString(R.string.count_rate_unit));
                rateHistory.setValueOne("--");
                rateHistory.setValueTwo("--");
                rateHistory.setValueThree("--");
            }

            mCountDatas.add(rateHistory);

            // The best-records card needs at least one record; this check also keeps maxRun,
            // maxRunTime and maxRate2 non-null below.
            if(finishTimes>0){
                RunYearHistory bestHistory=new RunYearHistory();
                bestHistory.setDay(UIUtils.getString(R.string.count_run_best));
                bestHistory.setValueOne(DateUtils.getFloatTwo(maxRun.getKilometres()));
                bestHistory.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                bestHistory.setTimeOne(DateUtils.getYearMontDay(maxRun.getStartTime()));

                bestHistory.setValueTwo(DateUtils.getGapTime(maxRunTime.getTotalTime()));
                bestHistory.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                bestHistory.setTimeTwo(DateUtils.getYearMontDay(maxRunTime.getStartTime()));

                bestHistory.setAttrThree(UIUtils.getString(R.string.count_step_high));
                bestHistory.setTimeThree(DateUtils.getYearMontDay(maxRate2.getStartTime()));
                bestHistory.setValueThree((int)maxRate2.getRate()+"");

                mCountDatas.add(bestHistory);
            }
            // Hands the new list to myHandler, which is created in initData, so the list is
            // applied on that handler's looper and not on this worker.
            myHandler.obtainMessage(REFRE_DATA, mCountDatas).sendToTarget();
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // Every resume queues a fresh run; each run delivers its own complete list, and the last
        // one handled wins.
        ThreadManager.getProxy().execute(getData);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Static, holding only a weak reference, so a pending message does not keep a destroyed
     * fragment in memory.
     */
    private static class MyHandler extends Handler{
        //持有弱引用HistoryStepCountFragment，GC回收时会被回收掉.
        private WeakReference<HistoryStepCountFragment> reference;
        public MyHandler(HistoryStepCountFragment fragment) {
            reference=new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the result is dropped.
            final HistoryStepCountFragment fragment= reference.get();
            if(fragment==null){
                return;
            }else{
                switch (msg.what){
                    case REFRE_DATA:
                        // Each refresh sets a new adapter and layout manager, both wrapping the
                        // list the run handed over.
                        fragment.mCountDatas = (List<RunYearHistory>) msg.obj;
                        fragment.mAdapter=new RunYearHistoryAdapter(fragment.mCountDatas);
                        fragment.mCountRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(),LinearLayoutManager.VERTICAL,false));
                        fragment.mCountRv.setAdapter(fragment.mAdapter);
                        // Turned off so the list does not run its own nested scrolling.
                        fragment.mCountRv.setNestedScrollingEnabled(false);
                        break;
                }
            }
        }
    }

    /**
     * Posted sticky, so a subscriber that registers later still gets the cards; before the first
     * refresh the list is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mCountDatas));
    }
}
