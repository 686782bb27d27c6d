/*
 * Shows a shareable summary of run history: a header with the run type, the user's name and photo,
 * and a list of RunYearHistory rows drawn by RunHistoryShareAdapter. Data arrives as a sticky
 * HistoryShareBeanMsg on the main thread and is copied into historiesOld, which holds the full
 * set, and histories, which is the list on screen. The radio group switches histories between the
 * whole list and only its first entry. Every change posts REFRESH_DATA to MyHandler, which
 * rebuilds the adapter. Saving renders the sc_view container into a PNG file on external storage.
 */
package com.selmerex.motion.ui.run;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.RunHistoryShareAdapter;
import com.selmerex.motion.bean.RunYearHistory;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.eventmsg.HistoryShareBeanMsg;
import com.selmerex.motion.ui.history.HistoryFragment;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryShareActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * The Message.what value that MyHandler treats as a request to rebuild the list; any other
     * value reaches its default branch and does nothing.
     */
    private static final int REFRESH_DATA = 0;
    /**
     * Built in initData with no explicit Looper, so it runs its messages on the looper of the
     * thread that called initData.
     */
    private MyHandler myHandler;

    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.img_common_back)
    ImageView mBackImg;

    @BindView(R.id.rg_share)
    RadioGroup     mShareRg;
    @BindView(R.id.img_wchart)
    ImageView      mShareChartImg;
    @BindView(R.id.img_wchart_friend)
    ImageView      mShareChartFriendImg;
    @BindView(R.id.img_qq)
    ImageView      mShareQqImg;
    @BindView(R.id.img_blog)
    ImageView      mShareBlogImg;
    @BindView(R.id.img_save)
    ImageView      mShareSaveImg;
    @BindView(R.id.tv_time)
    TextView       mTimeTv;
    @BindView(R.id.tv_name)
    TextView       mUserNameTv;
    @BindView(R.id.img_user_photo)
    ImageView      mUserPhotoImg;
    @BindView(R.id.tv_type_name)
    TextView       mRunTypeTv;
    @BindView(R.id.tv_run_kim)
    TextView       mKimTv;
    @BindView(R.id.rv_history_share_long)
    RecyclerView   mRecordsRv;
    /**
     * The container whose drawing cache saveToLocal captures, so the saved image is exactly what
     * this view shows.
     */
    @BindView(R.id.sc_view)
    View           mScView;

    /**
     * The full list from the last event, kept so the long and short modes can rebuild histories at
     * any time.
     */
    List<RunYearHistory> historiesOld;
    /**
     * The one instance handed to each new adapter; it is cleared and refilled in place, never
     * replaced.
     */
    List<RunYearHistory> histories;
    /**
     * Replaced with a new adapter on every REFRESH_DATA.
     */
    RunHistoryShareAdapter mAdapter;

    public HistoryShareActivity()
    {
    }

    @Override
    protected void initView()
    {
        // The content view must be set before bind, or the id lookups find nothing.
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // The handler and both lists must exist before register below, because a pending sticky
        // event calls getData, which uses all three.
        myHandler = new MyHandler(this);
        histories = new ArrayList<RunYearHistory>();
        historiesOld = new ArrayList<RunYearHistory>();

        // Reads the static HistoryFragment.chooseReportType as it stands when this screen opens.
        mRunTypeTv.setText(DateUtils.getRunType(HistoryFragment.chooseReportType));
        mUserNameTv.setText(User.getInstance().getName());

        // An empty photo path leaves the layout's default image; a path that decodes to null falls
        // back to ic_avatar2.
        if (! TextUtils.isEmpty(User.getInstance().getPhoto()))
        {
            Bitmap icon = BitmapFactory.decodeFile(User.getInstance().getPhoto());
            if (icon == null)
            {
                mUserPhotoImg.setImageResource(R.mipmap.ic_avatar2);
            }
            else
            {
                mUserPhotoImg.setImageBitmap(icon);
            }
        }
        mTitleTv.setText(R.string.share_title);
        // Queued rather than run inline, so the adapter is built after initData returns, from
        // whatever histories then holds.
        myHandler.sendEmptyMessage(REFRESH_DATA);

        // Because getData is sticky, the last HistoryShareBeanMsg posted before this point is
        // delivered on registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent()
    {
        mBackImg.setOnClickListener(this);
        mShareChartImg.setOnClickListener(this);
        mShareChartFriendImg.setOnClickListener(this);
        mShareQqImg.setOnClickListener(this);
        mShareBlogImg.setOnClickListener(this);
        mShareSaveImg.setOnClickListener(this);

        mShareRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_share_long)
                {
                    // With no data yet, histories is left as it is; this also keeps get(0) below
                    // from running on an empty list.
                    if (historiesOld.size() > 0)
                    {
                        histories.clear();
                        histories.addAll(historiesOld);
                    }
                }
                else if (checkedId == R.id.rb_share_short)
                {
                    if (historiesOld.size() > 0)
                    {
                        histories.clear();
                        // For example, if historiesOld has three years, short mode shows only the
                        // first one.
                        histories.add(historiesOld.get(0));
                    }
                }
                // Posted for any checked id, so the adapter is rebuilt even when the lists did not
                // change.
                myHandler.sendEmptyMessage(REFRESH_DATA);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_common_back:
                this.finish();
                break;
            case R.id.img_save:
                saveToLocal();
                break;
            case R.id.img_wchart:
                break;
            case R.id.img_wchart_friend:
                break;
            case R.id.img_qq:
                break;
            case R.id.img_blog:
                break;
                default:
                    break;
        }
    }

    /**
     * 保存到本地SD卡下
     */
    private void saveToLocal()
    {
        // Names are unique only to the second; two saves in the same second open the same file,
        // and the second save overwrites it.
        SimpleDateFormat df  = new SimpleDateFormat("yyyyMMddHHmmss");
        FileOutputStream out = null;
        String     imgPath;
        View       view      = mScView;
        // Enabling and building the drawing cache makes getDrawingCache return the view's current
        // rendering, which createBitmap then turns into the image to save.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap        = Bitmap.createBitmap(view.getDrawingCache());
        if (bitmap != null)
        {
            try
            {
                // A folder named VUP under the external storage root, created on first save; if it
                // can't be made, opening the stream throws and the catch shows the failure toast.
                File path = new File(Environment.getExternalStorageDirectory() + "/VUP");
                if (! path.exists())
                {
                    path.mkdirs();
                }
                imgPath = "share_" + df.format(new Date()) + ".png";
                File file = new File(path, imgPath);
                out = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                ToastUtils.show(UIUtils.getString(R.string.share_save_ok));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ToastUtils.show(UIUtils.getString(R.string.share_save_failed));
                try
                {
                    if (out != null) out.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * MAIN delivery lets this update views directly, and sticky delivery hands over an event
     * posted before this activity registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(HistoryShareBeanMsg msg)
    {
        Log.d("traceuser", "HistoryShareActivity dealData():");
        // The heading shows the first entry's getKim with its last two characters dropped; for
        // example, a 6-character string keeps its first 4.
        if (msg.getList() != null && msg.getList().size() > 0)
        {
            String kim = msg.getList().get(0).getKim();
            mKimTv.setText(kim.substring(0, kim.length() - 2));
        }
        // Both lists get the same contents, so a new event always shows the full list whichever
        // radio button is checked.
        historiesOld.clear();
        historiesOld.addAll(msg.getList());

        histories.clear();
        histories.addAll(msg.getList());
        myHandler.sendEmptyMessage(REFRESH_DATA);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initData, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep the activity alive;
     * once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler
    {
        private WeakReference<HistoryShareActivity> reference;

        public MyHandler(HistoryShareActivity activity)
        {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            HistoryShareActivity activity = reference.get();
            if (activity == null)
            {
                return;
            }
            switch (msg.what)
            {
                case REFRESH_DATA:
                    // Each refresh builds a new adapter over the shared histories list and sets a
                    // fresh vertical layout manager; turning nested scrolling off keeps the list
                    // from taking part in its parent's nested scrolling.
                    activity.mAdapter = new RunHistoryShareAdapter(activity.histories);
                    activity.mRecordsRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    activity.mRecordsRv.setAdapter(activity.mAdapter);
                    activity.mRecordsRv.setNestedScrollingEnabled(false);
                    break;
                    default:
                        break;
            }
        }
    }
}
