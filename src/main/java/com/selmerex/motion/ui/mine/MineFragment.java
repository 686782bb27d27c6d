/*
 * Shows the profile tab: the user's name and photo, the size of stored cache folders, and rows
 * that open other screens, clear cached data or delete stored run records. Views are bound by
 * ButterKnife in onCreateView, listeners are attached in initData, and onResume refreshes name,
 * photo and cache size each time the tab returns. Clearing the cache runs the database and file
 * deletion on a ThreadManager worker, which posts two messages to MyHandler so the start and end
 * toasts and the size refresh run on the handler's thread. MyHandler reaches the fragment only
 * through a weak reference.
 */
package com.selmerex.motion.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selmerex.motion.BaseFragment;
import com.selmerex.motion.R;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunRateRecord;
import com.selmerex.motion.greendao.RunRecord;
import com.selmerex.motion.greendao.RunRecordDao;
import com.selmerex.motion.thread.ThreadManager;
import com.selmerex.motion.ui.test.TestAddActivity;
import com.selmerex.motion.utils.DataManagerUtils;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.SettingUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.img_user_photo)
    ImageView mUserPhotoImg;
    @BindView(R.id.ll_clear)
    LinearLayout mClearLl;
    @BindView(R.id.ll_about)
    LinearLayout mAboutLl;
    @BindView(R.id.tv_storage)
    TextView mStorageTv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    /**
     * Prompt for clearing the cache, kept in a field so its own listener can dismiss it.
     */
    Dialog mDialog;
    /**
     * Prompt for deleting run records; its listeners reach it as MineFragment.this.dialog because
     * their parameter of the same name hides this field.
     */
    Dialog dialog;
    @BindView(R.id.ll_add_data)
    LinearLayout mAddDataLl;
    @BindView(R.id.ll_clear_data)
    LinearLayout mClearDataLl;
    @BindView(R.id.ll_change_language)
    LinearLayout mLanguageLl;
    private Unbinder mBinder;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view returned by the base class is bound here, so every @BindView field stays null
        // until this line; initData dereferences those fields and relies on this having run first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // The handler must exist before the clear-cache prompt can fire, because the worker posts
        // to it; built with no arguments, it attaches to the looper of the calling thread.
        myHandler = new MyHandler(this);

        mClearLl.setOnClickListener(this);
        mAboutLl.setOnClickListener(this);
        mUserPhotoImg.setOnClickListener(this);
        mAddDataLl.setOnClickListener(this);
        mClearDataLl.setOnClickListener(this);
        mLanguageLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_photo:

                startActivity(MeUserInfoActivity.class);
                break;
            case R.id.ll_clear:
                mDialog = DialogFactory.newPromptDailog(getActivity(), getResources().getString(R.string.clear_cache), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ThreadManager.getProxy().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Both messages are posted from the worker thread, one before and
                                // one after the deletion, so the handler can report start and end.
                                myHandler.sendEmptyMessage(REFRESH_SHOW_DAILOG);
                                // Wipes all DeviceInfo, RunRecord and RunRateRecord rows, then the
                                // internal cache and the VUP folder on external storage, which are
                                // the folders the size display later measures.
                                GreenDaoUtils.getInstance().getmDaoSession().deleteAll(DeviceInfo.class);
                                GreenDaoUtils.getInstance().getmDaoSession().deleteAll(RunRecord.class);
                                GreenDaoUtils.getInstance().getmDaoSession().deleteAll(RunRateRecord.class);
                                DataManagerUtils.cleanInternalCache(getActivity());
                                DataManagerUtils.cleanCustomCache(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VUP");
                                myHandler.sendEmptyMessage(REFRESH_CLOSE_DAILOG);
                            }
                        });

                        // Dismisses at once without waiting for the worker; the toasts report
                        // progress instead.
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.ll_about:
                startActivity(MeCompanyActivity.class);
                break;
            case R.id.ll_add_data:
                startActivity(TestAddActivity.class);
                break;
            case R.id.ll_clear_data:


                dialog = DialogFactory.newPromptDailog(getActivity(), "取消删除测试数据,确定删除用户数据!", "确定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This listener removes run records whose Sync flag is false and
                                // the second one those whose flag is true; which button each
                                // belongs to is decided inside DialogFactory.
                                List<RunRecord> runRecords = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.Sync.eq(false)).list();

                                for (RunRecord record : runRecords) {
                                    GreenDaoUtils.getInstance().getmDaoSession().delete(record);
                                    // Each record's linked RunRateRecord entries are deleted in
                                    // one transaction right after the record itself, so no rate
                                    // rows remain for a removed run.
                                    GreenDaoUtils.getInstance().getmDaoSession().getRunRateRecordDao().deleteInTx(record.getRecordList());
                                }
                                if (MineFragment.this.dialog != null) {
                                    MineFragment.this.dialog.dismiss();
                                }
                            }


                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<RunRecord> runRecords = GreenDaoUtils.getInstance().getmDaoSession().getRunRecordDao().queryBuilder().where(RunRecordDao.Properties.Sync.eq(true)).list();

                                for (RunRecord record : runRecords) {
                                    GreenDaoUtils.getInstance().getmDaoSession().delete(record);
                                    GreenDaoUtils.getInstance().getmDaoSession().getRunRateRecordDao().deleteInTx(record.getRecordList());
                                }

                                MineFragment.this.dialog.dismiss();
                            }
                        });


                // A tap outside the prompt closes it as a cancel.
                dialog.setCanceledOnTouchOutside(true);

                dialog.show();
                break;
            case R.id.ll_change_language:
                SettingUtils.onViewClicked(getActivity());
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so changes to the shared User made elsewhere show up when the tab
        // returns.
        mNameTv.setText(User.getInstance().getName());

        // With no stored photo path the image view is left as it is; a path that cannot be
        // decoded, such as a deleted file, falls back to the default avatar.
        if (!TextUtils.isEmpty(User.getInstance().getPhoto())) {
            Bitmap b = BitmapFactory.decodeFile(User.getInstance().getPhoto());
            if (b == null) {
                mUserPhotoImg.setImageResource(R.mipmap.ic_avatar2);
            } else {
                mUserPhotoImg.setImageBitmap(b);
            }
        }
        initCacheSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; unbinding twice throws, so this must run once per bind.
        mBinder.unbind();
    }

    private void initCacheSize() {
        // The reported size is the sum of two folders: VUP on external storage and the app's
        // external cache directory.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VUP");
        File file1 = getActivity().getExternalCacheDir();
        try {
            String cacheSize = DataManagerUtils.getFormatSize(DataManagerUtils.getFolderSize(file) + DataManagerUtils.getFolderSize(file1));
            mStorageTv.setText(cacheSize);
        } catch (Exception e) {
            // On failure the text keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Message codes for MyHandler: 0 marks the start of clearing, 1 its end.
     */
    private static final int REFRESH_SHOW_DAILOG = 0;
    private static final int REFRESH_CLOSE_DAILOG = 1;
    private MyHandler myHandler;

    private static class MyHandler extends Handler {
        /**
         * Weak so a queued message does not keep a destroyed fragment alive.
         */
        private WeakReference<MineFragment> reference;

        public MyHandler(MineFragment fragment) {
            reference = new WeakReference<MineFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MineFragment fragment = reference.get();
            // If the fragment has been collected, the message is dropped with no toast or refresh.
            if (fragment != null) {
                if (msg.what == REFRESH_SHOW_DAILOG) {
                    ToastUtils.show(UIUtils.getString(R.string.me_data_clearing));
                } else if (msg.what == REFRESH_CLOSE_DAILOG) {
                    ToastUtils.show(UIUtils.getString(R.string.me_data_cleared));
                    // Recomputes the size only here, since this message is sent after the worker
                    // has finished deleting.
                    fragment.initCacheSize();
                }

            }
        }
    }

}
