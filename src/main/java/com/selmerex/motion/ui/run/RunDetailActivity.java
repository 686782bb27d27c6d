/*
 * Shows the run history and totals for one run type, which first comes from the "type" extra and
 * can then be changed from a popup list. The getData Runnable runs on a ThreadManager thread: it
 * sums kilometres and counts runs with raw SQL, loads the matching RunRecord rows through greenDAO
 * and groups them by day. It then posts the groups to MyHandler, which rebuilds the list, the
 * totals and the empty-state hint on the main thread. initView must bind the views before initData
 * uses them, and initData creates the handler and the popup view before it starts the first load.
 */
package com.selmerex.motion.ui.run;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RunDetailAdapter;
import com.selmerex.motion.adapter.RunTypeDataAdapter;
import com.selmerex.motion.bean.RunDetailBean;
import com.selmerex.motion.eventmsg.SwitchFragmentMsg;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.RecycleViewDivider;
import com.selmerex.motion.utils.UIUtils;
import com.zyyoona7.popup.EasyPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多数据
 */
public class RunDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_detail_back)
    ImageView mBackImg;
    @BindView(R.id.tv_detail_type)
    TextView mTitleTv;
    @BindView(R.id.img_detial_type)
    ImageView imgDetialType;
    @BindView(R.id.img_detail_total)
    ImageView mCountTv;
    @BindView(R.id.tv_detail_kilometres)
    TextView mKimTv;
    @BindView(R.id.tv_detail_number)
    TextView mRunNumberTv;
    @BindView(R.id.ll_run_type)
    LinearLayout mRunTypeLl;
    @BindView(R.id.img_no_record)
    ImageView mNorecordImg;
    @BindView(R.id.tv_tips)
    TextView mTipsTv;
    @BindView(R.id.rv_history_month)
    RecyclerView mMonthDataRv;
    // 运动类型
    private String[] mTypes;
    // 没有记录提示
    private String[] mNorecordTips;
    /**
     * Total kilometres and run count for the current type. getData resets and fills them on the
     * worker thread, and the handler reads them once the message arrives.
     */
    private float kim;
    private int finish;
    /**
     * Created in initData before the first load, since getData posts its result through it.
     */
    private MyHandler myHandler;
    private static final int REFRE_DATA = 0;

    private List<RunDetailBean> mDayDatas;
    private List<Object> items;
    private RunDetailAdapter mAdapter;
    /**
     * Index into mTypes and mNorecordTips; type 4 reuses the strings at index 0 and is queried
     * together with type 0.
     */
    private int mRunType;
    @BindView(R.id.bg_view)
    View mView;
    @BindView(R.id.sl_data)
    SmartRefreshLayout mRefresh;
    /**
     * Pull-to-refresh advances this only while mOfferSite * mPageSize is below finish. With finish
     * = 75 it goes 1, 2, 3 and stays at 3, because 90 is not below 75. Picking a type resets it to
     * 1.
     */
    private int mOfferSite = 1;
    private int mPageSize = 30;

    /**
     * Static, so a queued message holds the activity only through the weak reference and not
     * through an implicit outer reference.
     */
    private static class MyHandler extends Handler {
        private WeakReference<RunDetailActivity> reference;

        public MyHandler(RunDetailActivity activity) {
            this.reference = new WeakReference<RunDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            RunDetailActivity activity = reference.get();
            // A message that arrives after the activity has been collected finds null here and is
            // dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case REFRE_DATA:
                    // The load's own day groups replace the shown ones, and the items are built
                    // afresh, so an overlapping load never adds its groups twice.
                    activity.mDayDatas = (List<RunDetailBean>) msg.obj;
                    activity.items = new ArrayList<>();
                    activity.mRefresh.finishRefresh(true);
                    // With no day groups, the refresh layout is hidden and the hint for the type
                    // is shown instead. For example, type 4 shows mNorecordTips[0].
                    if (activity.mDayDatas.size() < 1) {
                        activity.mRefresh.setVisibility(View.GONE);
                        activity.mTipsTv.setVisibility(View.VISIBLE);
                        activity.mNorecordImg.setVisibility(View.VISIBLE);
                        if(activity.mRunType ==4){
                            activity.mTipsTv.setText(activity.mNorecordTips[0]);
                        }else{
                            activity.mTipsTv.setText(activity.mNorecordTips[activity.mRunType]);
                        }

                    }else{
                        activity.mRefresh.setVisibility(View.VISIBLE);

                        activity.mTipsTv.setVisibility(View.GONE);
                        activity.mNorecordImg.setVisibility(View.GONE);
                    }
                    // 按天分组，组头与组内记录一起加入列表
                    for (int i = 0; i < activity.mDayDatas.size(); i++) {
                        activity.items.add(activity.mDayDatas.get(i));
                        activity.items.addAll(activity.mDayDatas.get(i).getDatas());
                    }
                    // Shows the kilometres with two decimals and the run count followed by its
                    // unit string, from the totals getData stored.
                    activity.mKimTv.setText(DateUtils.getFloatTwo(activity.kim));
                    activity.mRunNumberTv.setText(activity.finish + UIUtils.getString(R.string.run_detail_time));
                    // Each load builds a new adapter and layout manager around the fresh items
                    // list instead of updating the old adapter.
                    activity.mAdapter = new RunDetailAdapter(activity.items, activity);
                    GridLayoutManager layoutManager  = new GridLayoutManager(activity, 1);
                    // One-column grid in which day headers (SITES) and record rows (SITE) each
                    // take the single span.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            switch (activity.mAdapter.getItemViewType(position)) {
                                case RunDetailAdapter.SITES:
                                    return 1;
                                case RunDetailAdapter.SITE:
                                    return 1;
                                default:
                                    return 0;

                            }
                        }
                    });
                    activity.mMonthDataRv.setLayoutManager(layoutManager);
                    activity.mMonthDataRv.setAdapter(activity.mAdapter);
                    activity.mMonthDataRv.setNestedScrollingEnabled(false);
                    // The click listener has to be attached again because the adapter was just
                    // replaced.
                    activity.setItemClick();
                    break;
            }
        }
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_run_detail);
        // Runs after setContentView so the @BindView fields can be found in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        myHandler = new MyHandler(this);
        mTypes = this.getResources().getStringArray(R.array.run_type);
        mNorecordTips = this.getResources().getStringArray(R.array.no_record_tips);
        mRunType = getIntent().getIntExtra("type", 0);
        mMonthDataRv.addItemDecoration(new RecycleViewDivider(RunDetailActivity.this, LinearLayoutManager.HORIZONTAL, 1, R.color.bg_line_f3));
        //设置标题
        if (mRunType == 4) {
            mTitleTv.setText(mTypes[0]);
        } else {
            mTitleTv.setText(mTypes[mRunType]);
        }
        // Builds popView and its type list now, because a click on mRunTypeLl wraps popView in the
        // popup.
        initRunType();
        // Empty until the first load's message replaces them.
        mDayDatas = new ArrayList<>();
        items = new ArrayList<>();
        // The first load runs off the main thread; its result comes back through myHandler.
        ThreadManager.getProxy().execute(getData);
    }

    @Override
    protected void initEvent() {
        mRunTypeLl.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
        mCountTv.setOnClickListener(this);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Each pull reloads the data, and the loaded message ends the refresh animation
                // with finishRefresh.
                if (mOfferSite * mPageSize < finish) {
                    mOfferSite = mOfferSite + 1;
                }
                ThreadManager.getProxy().execute(getData);
            }
        });



    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_detail_back:
                finish();
                break;
            case R.id.ll_run_type:
                // A new popup is built around the same popView on each click on the type row.
                mCirclePop = EasyPopup.create()
                        .setContentView(popView)
                        .setFocusAndOutsideEnable(true)
                        // 背景不变暗
                        .setBackgroundDimEnable(false)
                        // 昏暗值
                        .setDimValue(0.4f)
                        .setWidth(RelativeLayout.LayoutParams.MATCH_PARENT)
                        .apply();
                mCirclePop.showAtAnchorView(mRunTypeLl, 2, 0, 0, 0);
                mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mView.setVisibility(View.GONE);
                    }
                });
                // The background view is shown while the popup is open, and the dismiss listener
                // hides it again.
                mView.setVisibility(View.VISIBLE);
                break;
            case R.id.img_detail_total:
                // Type 4 is posted as 0, so the receiver of SwitchFragmentMsg sees both types as
                // 0.
                if (mRunType == 4) {
                    mRunType = 0;
                }
                EventBus.getDefault().post(new SwitchFragmentMsg(mRunType));
                finish();
                break;
        }

    }

    //查询数据
    private Runnable getData = new Runnable() {
        // Runs on a ThreadManager thread. It resets kim and finish and builds its own day groups,
        // which it hands to the handler; the lists the shown adapter reads are left alone.
        @Override
        public void run() {

            List<RunDetailBean> dayDatas = new ArrayList<>();
            kim = 0;
            finish = 0;
            String kimQuery;
            // Types 0 and 4 are totalled together, and any other type is totalled on its own.
            if (mRunType == 0 || mRunType == 4) {
                kimQuery = "select sum(" + RunRecordDao.Properties.Kilometres.columnName + "),count(" + RunRecordDao.Properties.Id.columnName + ") from RunRecord where " + RunRecordDao.Properties.Type.columnName + "=0 or " + RunRecordDao.Properties.Type.columnName + "=4";

            } else {
                kimQuery = "select sum(" + RunRecordDao.Properties.Kilometres.columnName + "),count(" + RunRecordDao.Properties.Id.columnName + ") from RunRecord where " + RunRecordDao.Properties.Type.columnName + "= " + mRunType;
            }

            // An aggregate query without GROUP BY returns one row even when no records match, so
            // moveToFirst finds a row. With no matches, the count is 0.
            Cursor ourCursor = GreenDaoUtils.getInstance().getmDaoSession().getDatabase().rawQuery(kimQuery, null);
            if (ourCursor.moveToFirst()) {
                kim = ourCursor.getFloat(0);
                finish = ourCursor.getInt(1);
            }
            ourCursor.close();
            List<RunRecord> monthRecords = new ArrayList<>();
            // For type 0 or 4, this keeps every record whose type is not 1, 2 or 3. Newest start
            // times come first, so records of one day lie next to each other.
            if (mRunType == 0 || mRunType == 4) {
                monthRecords = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(
                        RunRecordDao.Properties.Type.notEq(1),
                        RunRecordDao.Properties.Type.notEq(3),
                        RunRecordDao.Properties.Type.notEq(2)
                ).orderDesc(RunRecordDao.Properties.StartTime).list();
            } else {
                monthRecords = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder()
                        .where(
                                RunRecordDao.Properties.Type.eq(mRunType)
                        )
                        .orderDesc(RunRecordDao.Properties.StartTime).list();
            }
            long dayStart;
            long dayEnd;
            String day = "";

            // A new group starts only when a record's day string differs from the previous
            // record's. The inner loop then scans all records for start times within that calendar
            // day. For example, records on days A, A, B give group A with two entries and group B
            // with one.
            for (RunRecord history : monthRecords) {
                if (!day.equals(history.getDay())) {
                    RunDetailBean dayData = new RunDetailBean();
                    dayStart = DateUtils.getDayStartTime(history.getStartTime());
                    dayEnd = DateUtils.getDayEndTime(history.getStartTime());
                    dayData.setTime(dayStart);
                    dayData.setDay(history.getDay());
                    List<RunDetailBean.RunMonthHistory> dayHistories = new ArrayList<>();
                    for (RunRecord repeatHistory : monthRecords) {

                        RunDetailBean.RunMonthHistory dayHistory = new RunDetailBean.RunMonthHistory();
                        // A record belongs to the day it starts on, both bounds included.
                        if (repeatHistory.getStartTime() >= dayStart && repeatHistory.getStartTime() <= dayEnd) {
                            dayHistory.setDay(repeatHistory.getStartTime());
                            dayHistory.setType(repeatHistory.getType());
                            dayHistory.setTime(repeatHistory.getTotalTime());
                            dayHistory.setKim(repeatHistory.getKilometres());
                            dayHistory.setValue(repeatHistory.getRate());
                            dayHistory.setRate(repeatHistory.getARate());
                            dayHistory.setId(repeatHistory.getId());
                            dayHistory.setMaxRate(repeatHistory.getMaxRate());
                            dayHistory.setMinRate(repeatHistory.getMinRate());
                            dayHistory.setMinStep(repeatHistory.getMinStep());
                            dayHistory.setMaxStep(repeatHistory.getMaxStep());
                            dayHistory.setHasDevice(repeatHistory.getHasDevice());
                            dayHistories.add(dayHistory);
                        }
                    }
                    if (dayHistories.size() > 0) {
                        dayData.setDatas(dayHistories);
                    }
                    // A group joins the result only if at least one record fell inside its day
                    // bounds.
                    if (dayData.getDatas() != null && dayData.getDatas().size() > 0) {
                        dayDatas.add(dayData);
                    }

                }
                // Updated after every record, so later records of the same day do not start
                // another group.
                day = history.getDay();

            }

            // Sends the finished groups to the main thread, where the handler swaps them in and
            // redraws.
            myHandler.obtainMessage(REFRE_DATA, dayDatas).sendToTarget();
        }
    };

    /**
     * Only record rows (SITE) open RunEndActivity. The position indexes items, the same list the
     * adapter was built from, and the record id is sent as "runId" with "run" set to false.
     */
    private void setItemClick() {
        //设置子项的点击事件监听
        mAdapter.setOnItemClickListener(new RunDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                switch (mAdapter.getItemViewType(position)) {
                    case RunDetailAdapter.SITE:
                        Intent intent = new Intent(RunDetailActivity.this, RunEndActivity.class);
                        intent.putExtra("runId", ((RunDetailBean.RunMonthHistory) items.get(position)).getId());
                        intent.putExtra("run", false);
                        startActivity(intent);
                        break;
                }

            }
        });

    }


    /**
     * Built in onClick each time the type row is tapped, and dismissed by the type list's click
     * handler.
     */
    private EasyPopup mCirclePop;
    private RecyclerView recyclerView;
    private View popView;

    /**
     * Picking a type sets the title and mRunType, resets the page counter to 1, reloads on a
     * worker thread and closes the popup. The popup exists by then, because the list is only
     * visible inside it.
     */
    private void initRunType() {
        //创建popup
        popView = LayoutInflater.from(this).inflate(R.layout.pop_run_type, null, false);
        recyclerView = popView.findViewById(R.id.recycleView_menu);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RunTypeDataAdapter typeDataAdapter = new RunTypeDataAdapter(mTypes);
        typeDataAdapter.setOnItemClickListener(new RunTypeDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTitleTv.setText(mTypes[position]);
                mRunType = position;
                mOfferSite = 1;
                ThreadManager.getProxy().execute(getData);
                mCirclePop.dismiss();

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(typeDataAdapter);

    }


}
