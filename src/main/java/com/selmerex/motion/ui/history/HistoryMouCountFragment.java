/*
 * Builds the mountain-run statistics screen. On each resume a pooled background task reads every
 * run record of type 3 and folds them into totals, heart-rate figures and single-run bests, giving
 * up to three display rows. The rows go to a static handler that holds the fragment weakly; it
 * installs them as a new adapter on the recycler view and keeps them as the current list. While
 * the fragment is registered on the event bus, a share request is answered by posting that current
 * list as a sticky event. The handler must exist, from initData, before the task posts its result.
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

/**
 * 山地统计
 */
public class HistoryMouCountFragment extends BaseFragment {
    /**
     * Created in initData; the background task sends its finished rows through it.
     */
    private MyHandler myHandler;
    /**
     * Message code the handler switches on to install a refreshed row list.
     */
    private static final int REFRE_DATA = 0;
    /**
     * Rows currently shown: an empty list from initData, then replaced by each refresh, and always
     * the list that dealData shares.
     */
    private List<RunYearHistory> mCountDatas;
    private RunYearHistoryAdapter mAdapter;
    RecyclerView mCountRv;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.fragment_history_count,viewGroup,false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        mCountRv = (RecyclerView) rootView.findViewById(R.id.rv_history_count);
        return rootView;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        myHandler = new MyHandler(HistoryMouCountFragment.this);
        mCountDatas = new ArrayList<>();
        mCountRv.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, R.color.bg_line));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen re-reads the database and rebuilds
        // all rows.
        ThreadManager.getProxy().execute(getData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so share requests stop arriving once the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    private Runnable getData =new Runnable() {
        @Override
        public void run() {
            // A fresh list on every resume, handed whole to the handler: the list the adapter
            // shows is never changed off the main thread, and overlapping runs do not mix rows.
            List<RunYearHistory> mCountDatas = new ArrayList<>();
            long time_sun=0;
            float km_sun=0;
            float rate_a=0;
            int rate_e=0;
            RunRecord time_long = null;//用时最长
            RunRecord km_long = null;//公里最长
            RunRecord rate_h = null;//心率最高
            float rate_l = 0;
            float rate_h_temp = 0;
            int times=0;
            int rate_size=0;
            RunRecordDao runRecordDao = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao();
            // Only records whose type equals 3 count toward these statistics.
            List<RunRecord> runRecords= runRecordDao.queryBuilder().where(RunRecordDao.Properties.Type.eq(3))
                    .list();
            for (RunRecord data:runRecords) {
                km_sun+= data.getKilometres();
                time_sun+=data.getTotalTime();
                times++;
                rate_a+= data.getARate();

                rate_e+=data.getRateError();
                // Starts at 0, so with no records the highest heart rate shown is 0.
                rate_h_temp = Math.max(rate_h_temp, data.getMaxRate());
                // Zero minimum rates are skipped, and the first positive one seeds the minimum.
                // For minimums 0, 95, 88: 0 is ignored, 95 seeds it, and 88 then wins.
                if (data.getMinRate() > 0) {
                    if (rate_l <= 0) {
                        rate_l = data.getMinRate();
                    }
                    rate_l = Math.min(rate_l, data.getMinRate());
                }

                // The count of runs recorded with a device is the divisor for the average heart
                // rate below.
                if (data.getHasDevice()) {

                    rate_size += 1;
                }
                // The first record seeds each best, and only a strictly larger value replaces it,
                // so ties keep the earliest record in query order.
                if (null == time_long) {
                    time_long = data;
                } else {
                    if(time_long.getTotalTime()<data.getTotalTime()){
                        time_long=data;
                    }
                }

                if (null == km_long) {
                    km_long = data;
                } else {
                    if(km_long.getKilometres()<data.getKilometres()){
                        km_long=data;
                    }
                }
                if (null == rate_h) {
                    rate_h = data;
                } else {
                    // Picked by getRate, not getMaxRate; the highest-rate figure in the heart-rate
                    // row comes from getMaxRate instead.
                    if(rate_h.getRate()<data.getRate()){
                        rate_h=data;
                    }
                }

            }
            RunYearHistory history=new RunYearHistory();
            //总计
            history.setDay(UIUtils.getString(R.string.count_mountain));
            history.setKim(DateUtils.getFloatTwo(km_sun) + UIUtils.getString(R.string.kilometres));
            history.setAttrOne(UIUtils.getString(R.string.count_finish_times));
            history.setValueOne(times+"");
            history.setAttrTwo(UIUtils.getString(R.string.count_time));
            history.setValueTwo(DateUtils.getGapTime(time_sun));
            history.setAttrThree(UIUtils.getString(R.string.count_finish_kari));
            history.setValueThree(DateUtils.getKari(3,km_sun)+"");
            // With no records the time and third value are forced to zero strings rather than
            // whatever the helpers return for zero input.
            if(times<1){
                history.setValueTwo("00:00:00");
                history.setValueThree("0");
            }
            mCountDatas.add(history);
            //心率统计
            history=new RunYearHistory();
            history.setDay(UIUtils.getString(R.string.count_rate_error));
            history.setKim(rate_e+UIUtils.getString(R.string.count_rate_unit));
            history.setValueOne((int) rate_h_temp + "");
            history.setAttrOne(UIUtils.getString(R.string.run_record_h_rate));
            history.setAttrTwo(UIUtils.getString(R.string.run_record_l_rate));
            history.setValueTwo((int) rate_l + "");

            if (rate_size > 0) {
                // The cast applies before the division, so this is integer division of the
                // truncated sum. For example, a sum of 290.6 with two device runs gives 290 / 2 =
                // 145.
                history.setValueThree(((int) rate_a / rate_size) + "");
            } else {
                history.setValueThree("--");
            }

            history.setAttrThree(UIUtils.getString(R.string.run_record_a_rate));
            // A summed average rate below 1 means no usable heart data, so every value in this
            // row, including the error count, becomes dashes.
            if(rate_a<1){
                history.setKim("--"+UIUtils.getString(R.string.count_rate_unit));
                history.setValueOne("--");
                history.setValueTwo("--");
                history.setValueThree("--");
            }
            mCountDatas.add(history);
            //最佳
            if(times>0){
                history=new RunYearHistory();
                history.setDay(UIUtils.getString(R.string.count_run_best));
                history.setValueOne(DateUtils.getFloatTwo(km_long.getKilometres()));
                history.setAttrOne(UIUtils.getString(R.string.count_run_long_km));
                history.setTimeOne(DateUtils.getYearMontDay(km_long.getStartTime()));

                history.setValueTwo(DateUtils.getGapTime(time_long.getTotalTime()));
                history.setAttrTwo(UIUtils.getString(R.string.count_run_long_time));
                history.setTimeTwo(DateUtils.getYearMontDay(time_long.getStartTime()));

                history.setAttrThree(UIUtils.getString(R.string.count_run_long_alt));
                history.setTimeThree(DateUtils.getYearMontDay(rate_h.getStartTime()));
                history.setValueThree((int) rate_h.getRate() + "");
                mCountDatas.add(history);

            }
            // The list travels as the message object, so the fragment's list is swapped only on
            // the handler's thread.
            myHandler.obtainMessage(REFRE_DATA, mCountDatas).sendToTarget();
        }
    };

    /**
     * Static with a weak reference, so a queued message does not keep the fragment alive. If the
     * fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<HistoryMouCountFragment> reference;

        public MyHandler(HistoryMouCountFragment fragment) {
            reference = new WeakReference<>(fragment);


        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryMouCountFragment fragment = reference.get();
            if (null != fragment) {
                switch (msg.what){
                    case REFRE_DATA:
                        Log.d("devtag","HistoryRunCountFragment MyHandler------:"+fragment.mCountRv);
                        // Every refresh creates a new adapter and layout manager over the list
                        // the run handed over.
                        fragment.mCountDatas = (List<RunYearHistory>) msg.obj;
                        fragment.mAdapter=new RunYearHistoryAdapter( fragment.mCountDatas);
                        fragment.mCountRv.setLayoutManager(new LinearLayoutManager(fragment.getActivity(),LinearLayoutManager.VERTICAL,false));
                        fragment.mCountRv.setAdapter(fragment.mAdapter);
                        fragment.mCountRv.setNestedScrollingEnabled(false);
                        break;
                }
            }
        }
    }

    /**
     * Answers a share request on the main thread by posting the current rows as a sticky event, so
     * a subscriber that registers later still receives them. Before the first refresh this is the
     * empty list from initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealData(HistoryShareMsg msg) {
        EventBus.getDefault().postSticky(new HistoryShareBeanMsg(mCountDatas));
    }
}
