/*
 * Hosts the app's three-tab main screen, where a bottom bar drives a pager and an EventBus message
 * can jump straight to the history tab. Setup registers a receiver for Bluetooth state and
 * ACL-disconnect broadcasts and starts the Bluetooth service. It loads or creates the user's run
 * setting of type 0 into the shared User singleton, starts the speech timer when sound is on, and
 * prompts if notifications are disabled. Destroying the activity tears down what MyApplication and
 * the services hold: the timers, the last device's connection and online flag, and both services.
 * It then exports the database and ends the process through finishAll.
 */
package com.selmerex.motion;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmerex.motion.adapter.MainPagerAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.bluetooth.MyBroadcastReceiver;
import com.selmerex.motion.bluetoothkct.KCTBluetoothService;
import com.selmerex.motion.eventmsg.SwitchFragmentMsg;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.service.AMapLocationService;
import com.selmerex.motion.ui.history.HistoryFragment;
import com.selmerex.motion.utils.BluetoothUtils;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.LogUtils;
import com.selmerex.motion.utils.NotificationsUtils;
import com.selmerex.motion.utils.UIUtils;
import com.selmerex.motion.view.BottomBar;
import com.selmerex.motion.view.BottomBarTab;
import com.selmerex.motion.view.CustomViewPager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseAppCompatActivity {

    /**
     * Filled by ButterKnife.bind in initView, so it is null before that call and after unbind.
     */
    @BindView(R.id.bb_tab)
    BottomBar menuBb;
    @BindView(R.id.cp_content)
    CustomViewPager mPagerVp;

    /**
     * Read by index 0, 1 and 2 in setViewPager, so main_button_arr needs at least three entries.
     */
    private String[] menuStrs;              //底部菜单标题数组
    private int[] menuIcons;                //底部图标数组

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Kept in a field so both button listeners can dismiss the same dialog they were created with.
     */
    private Dialog mNificationDialog;

    /**
     * Null until registerBrodcast runs; unRegisterBrodcast checks it so onDestroy never
     * unregisters a receiver that was never registered.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Views are bound before registering, because switchFragment uses mPagerVp and menuBb as
        // soon as a SwitchFragmentMsg can arrive.
        EventBus.getDefault().register(this);
        registerBrodcast();

        // Started here and stopped in onDestroy, so the Bluetooth service's lifetime follows this
        // activity.
        Intent intent = new Intent(this, KCTBluetoothService.class);
        startService(intent);


    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both arrays must be filled before setViewPager builds the tabs from them.
        menuStrs = UIUtils.getStringArr(R.array.main_button_arr);
        menuIcons = new int[]{R.mipmap.ic_tab02, R.mipmap.ic_tab04, R.mipmap.ic_tab06};

        setViewPager();

        // Fetches the run setting of the current user with run type 0. greenDAO's unique() returns
        // null when no row matches (then the guide's defaults are stored) and throws when several do.
        RunSetting setting = GreenDaoUtils.getInstance().getmDaoSession().getRunSettingDao().queryBuilder().where(RunSettingDao.Properties.Uid.eq(User.getInstance().getId()), RunSettingDao.Properties.RunType.eq(0)).unique();
        // On the first run for this user a default row with run type 0 is inserted, so the next
        // start finds it instead of creating another.
        if (setting == null) {
            setting = RunSetting.newDefault(0, User.getInstance().getId());
            GreenDaoUtils.getInstance().getmDaoSession().insert(setting);
        }
        // getIsound on the next line reads the setting back from User, so it must be stored first.
        User.getInstance().setOtherSet(setting);
        if( User.getInstance().getOtherSet().getIsound())
        {
            MyApplication.getInstance().initSpeechTimer();
        }

        // The confirm button dismisses the dialog and opens the system notification settings;
        // cancel or a tap outside only closes it.
        if( !NotificationsUtils.isNotificationEnabled(this))
        {
            mNificationDialog = DialogFactory.newPromptDailog(MainActivity.this, UIUtils.getString(R.string.noti_not_open), UIUtils.getString(R.string.ble_sure), UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    mNificationDialog.dismiss();
                    NotificationsUtils.gotoNotificationSetting(MainActivity.this);

                }
            },new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mNificationDialog.dismiss();
                }
            });
            mNificationDialog.setCanceledOnTouchOutside(true);
            mNificationDialog.show();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        menuBb.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // A tab position maps directly to the pager page index, 0 to 2.
                Log.e("tabSelected", position + "");
                mPagerVp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // The listener removes itself on the first layout pass, so it runs once and does nothing
        // else.
        mPagerVp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPagerVp.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Clears the application-wide scan flag each time this screen returns to the foreground.
        MyApplication.scan = false;



    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; only the dialog's confirm button finishes, which leads to
        // the teardown in onDestroy.
        Dialog dailog = DialogFactory.newPromptDailog(this, getResources().getString(R.string.save_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        dailog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("devtag","----------------MainActivity onDestroy():");
        // EventBus and the receiver are unregistered first, so no events reach the activity while
        // it is being torn down.
        EventBus.getDefault().unregister(this);
        unRegisterBrodcast();
        MyApplication.getInstance().destoryBMPTimer();
        MyApplication.getInstance().destorySpeechTimer();
        MyApplication.getInstance().destoryTimer();
        // Only a remembered last device is disconnected by its type name and saved as offline (0),
        // matching the reset getDeviceInfo does at startup.
        if(User.getInstance().getDeviceInfo() != null) {
            BluetoothUtils.disConnect(User.getInstance().getDeviceInfo().getTypeName());
            User.getInstance().getDeviceInfo().setOnline(0);
            GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getDeviceInfo());
        }


        Intent intent = new Intent(this, KCTBluetoothService.class);
        stopService(intent);
        intent = new Intent(this, AMapLocationService.class);
        stopService(intent);
        // An export failure is only printed, so shutdown still reaches finishAll.
        try {
            LogUtils.exportSDcardDB(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // finishAll ends by killing this process, so it must stay the last step; nothing after it
        // would run.
        MyApplication.getInstance().finishAll();

    }






    /**
     * 设置viewPager
     */
    private void setViewPager() {
        mPagerVp.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mPagerVp.setOffscreenPageLimit(2); // pages keep their views: RunFragment registers once per life
        mPagerVp.setScanScroll(false);
        // Adds exactly three tabs, built from indices 0, 1 and 2 of the icon and title arrays.
        menuBb.addItem(new BottomBarTab(this, menuIcons[0], menuStrs[0]))
                .addItem(new BottomBarTab(this, menuIcons[1], menuStrs[1]))
                .addItem(new BottomBarTab(this, menuIcons[2], menuStrs[2]));

    }

    /**
     * 跳转到历史fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchFragment(SwitchFragmentMsg msg) {

        Log.d("devtag","MainActivity----切换到历史数据:"+msg.getPosition());
        // The static fields are set before notifyDataSetChanged so the rebuilt page reads them;
        // e.g. position 1 gives report type 1 with day type 2, then tab 1, the history tab, is
        // selected.
        HistoryFragment.chooseReportType = msg.getPosition();
        HistoryFragment.chooseDayType = 2;
        mPagerVp.getAdapter().notifyDataSetChanged(); // the history page is rebuilt with these
        menuBb.setCurrentItem(1);
    }




    private void registerBrodcast()
    {
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Adapter on/off changes and ACL disconnects reach MyBroadcastReceiver only while this
        // activity is registered.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(myBroadcastReceiver, filter);
    }

    private void unRegisterBrodcast(){
        if(myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }

}
