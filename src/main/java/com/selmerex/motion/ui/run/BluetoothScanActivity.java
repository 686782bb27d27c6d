/*
 * Shows the user's stored devices and newly scanned BLE devices in two lists, starts scans, and
 * connects, switches, disconnects or forgets devices on tap and long tap. initView registers for
 * EventBus and onDestroy unregisters. Every onResume runs supportBle. Results come back through
 * the @Subscribe methods on the main thread: scan hits fill the unpaired list, a connect message
 * saves a DeviceInfo row and shows it as online in the paired list, a dialog-close message ends
 * the refresh and may finish a pending switch, and Bluetooth on/off events restart or cancel
 * scanning. A switch is done in two steps: the tap disconnects the current device and parks the
 * target in mDeivce and mDeviceName, and the connect to it runs only when a later "disconnected"
 * dialog message arrives.
 */
package com.selmerex.motion.ui.run;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.selmerex.motion.BaseActivity;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.adapter.DeviceParedAdapter;
import com.selmerex.motion.adapter.DeviceUnparedAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.bluetooth.BluetoothStateMsg;
import com.selmerex.motion.eventmsg.BluetoothConnectdMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.eventmsg.BluetoothScanMsg;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.DeviceInfoDao;
import com.selmerex.motion.utils.BluetoothUtils;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.utils.DialogFactory;
import com.selmerex.motion.utils.GreenDaoUtils;
import com.selmerex.motion.utils.ToastUtils;
import com.selmerex.motion.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothScanActivity extends BaseActivity {

    /**
     * Request code for the system enable-Bluetooth screen. onActivityResult does not check it and
     * closes the screen on any RESULT_CANCELED.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    @BindView(R.id.img_common_back)
    ImageView mBackImg;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.tv_pared_head)
    TextView mParedTv;
    @BindView(R.id.rv_pared_devices)
    RecyclerView mParedDevicesRv;
    @BindView(R.id.tv_unpared_head)
    TextView mUnParedTv;
    @BindView(R.id.rv_unpared_devices)
    RecyclerView mUnparedDevicesRv;
    @BindView(R.id.sl_data)
    SmartRefreshLayout mRefresh;

    @BindView(R.id.ll_device_no)
    View mNoDevicesLl;

    private DeviceParedAdapter mParedAdapter;
    /**
     * Taken from User.getInstance().getDevices() in initData. connected appends to it, and the
     * long-click delete removes from it.
     */
    private List<DeviceInfo> mParedDevices;
    private DeviceUnparedAdapter mUnparedAdapter;
    /**
     * Filled only by addDevice from scan messages. It is cleared on each supportBle call and on
     * each pull-to-refresh.
     */
    private List<BleDevice> mUnparedDevices;
    /**
     * One reference shared by every prompt here. Each new prompt overwrites it, so the dismiss
     * calls in older listeners act on whichever dialog was built last.
     */
    private Dialog mDialog;
    /**
     * Device to connect to once the current one reports "disconnected". It is set by a confirmed
     * switch and cleared after the reconnect is issued. mDeviceName is not cleared.
     */
    private BluetoothDevice mDeivce;
    private String mDeviceName;

    private BluetoothAdapter mBluetoothAdadpter;
    private boolean mPermissionAsked; // location permission asked once on this screen

    /**
     * Request code for the runtime permission request. The array asks for both location
     * permissions plus phone state, but supportBle checks only the two location permissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};


    @Override
    protected void initView() {
        // setContentView must come before ButterKnife.bind, because the binder looks the views up
        // from the window decor view.
        setContentView(R.layout.activity_bluetooth);
        ButterKnife.bind(this);

        // The registration lasts until onDestroy, so the @Subscribe methods below can run whenever
        // this screen exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitleTv.setText(UIUtils.getString(R.string.bluetooth_scan_title));
        mUnparedDevices = new ArrayList<>();

        // Set to true on each entry to this screen. Nothing in this class sets it back.
        MyApplication.scan = true;

        // Called before User's device list is read. The delete path and connected also call it
        // before they use User's data.
        MyApplication.getInstance().getUser_2();
        mParedDevices = User.getInstance().getDevices();
        mParedAdapter = new DeviceParedAdapter(mParedDevices);
        mParedDevicesRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mParedDevicesRv.setAdapter(mParedAdapter);
        mParedDevicesRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mParedDevicesRv.setNestedScrollingEnabled(false);

        mUnparedAdapter = new DeviceUnparedAdapter(mUnparedDevices);
        mUnparedDevicesRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mUnparedDevicesRv.setAdapter(mUnparedAdapter);
        mUnparedDevicesRv.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mUnparedDevicesRv.setNestedScrollingEnabled(false);

        // The paired header shows only when there are stored devices. The unpaired header stays
        // hidden until addDevice receives the first scan hit.
        if (mParedDevices.size() > 0) {
            mParedTv.setVisibility(View.VISIBLE);
        }else {
            mParedTv.setVisibility(View.GONE);
        }
        mUnParedTv.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the enable-Bluetooth screen and from the
        // permission dialog. Those returns are how a scan begins after the user agrees.
        supportBle();
    }

    private void supportBle(){
        // The list is emptied before any check, so a device that has gone out of range disappears
        // on each resume.
        mUnparedDevices.clear();
        mUnParedTv.setVisibility(View.GONE);
        mUnparedAdapter.notifyDataSetChanged();
        // BLE appeared in API 18. Without it the screen closes and nothing below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
                ToastUtils.show(R.string.ble_not_support);
                this.finish();
                return;
            }
        }
        mBluetoothAdadpter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdadpter == null){
            ToastUtils.show(R.string.ble_not_support);
            this.finish();
            return;
        }

        // When the adapter is off, confirming launches the system enable request. The outcome
        // comes back through onActivityResult, or through the next onResume if Bluetooth was
        // turned on. Cancelling closes the screen.
        if (!mBluetoothAdadpter.isEnabled()){
            mDialog = DialogFactory.newPromptDailog(this, UIUtils.getString(R.string.ble_not_open),
                    UIUtils.getString(R.string.ble_sure), UIUtils.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialog.dismiss();
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BluetoothScanActivity.this.finish();
                            mDialog.dismiss();
                        }
                    });
            // The dialog cannot be dismissed by an outside tap, so the user must choose one of the
            // two buttons.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }else {
            // Scanning starts only inside this API 23+ branch. On lower API levels an enabled
            // adapter leads to no scan from this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                 || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // No scan starts in this call. The permission dialog pauses the activity, and
                    // the next onResume runs supportBle again: a grant scans there, a refusal is
                    // not asked again on this screen.
                    if (!mPermissionAsked)
                        requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    mPermissionAsked = true;
                } else {
                    // If the current device is already online, no scan starts. The unpaired list
                    // stays empty until a pull-to-refresh or a Bluetooth-on event.
                    if (User.getInstance().getDeviceInfo() != null && User.getInstance().getDeviceInfo().getOnline() == 1) {
                        return;
                    }
                    BluetoothUtils.startScan();
                }
            }
        }
    }

    /**
     * 连接上设备
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connected(BluetoothConnectdMsg msg){
        // Handles each connect message. It finds the stored row by MAC; greenDAO's unique() throws
        // if more than one row matches. If no row exists, a new DeviceInfo is created and appended
        // to the paired list. The row is filled with the user id, online = 1, the MAC and the
        // current time, then saved; save inserts a new row or updates an existing one.
        Log.d("chenxi", "BluetoothScanActivity connected:" + msg.getBean().toString());
        DeviceInfo deviceInfo = GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Mac.eq(msg.getBean().getAddress())).unique();
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            mParedDevices.add(deviceInfo);
        }
        deviceInfo.setUserId(User.getInstance().getId());
        deviceInfo.setOnline(1);
        deviceInfo.setMac(msg.getBean().getAddress());
        if (!TextUtils.isEmpty(msg.getBean().getName())) {
            // The type name is rewritten only when the scan name is non-empty. It becomes the name
            // with macFour of the address appended, so an empty name keeps the earlier type name.
            deviceInfo.setTypeName(msg.getBean().getName() + DateUtils.macFour(msg.getBean().getAddress()));
        }
        deviceInfo.setTime(System.currentTimeMillis());
        GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().save(deviceInfo);

        MyApplication.getInstance().getUser_2();
        // The saved row becomes User's current device. The click handlers and supportBle test it
        // to decide between a direct connect, a "connected" toast and a switch prompt.
        User.getInstance().setDeviceInfo(deviceInfo);

        // When the row came from the database, the matching entry in the paired list can be a
        // different object. This call sets online on the list entry by MAC so the adapter shows
        // it.
        setOnlineDevice(msg.getBean().getAddress(), 1);

        //已经配对的删除
        for (BleDevice bleDevice : mUnparedDevices) {
            if (bleDevice.getMac().equals(msg.getBean().getAddress())) {
                mUnparedDevices.remove(bleDevice);
                mUnparedAdapter.notifyDataSetChanged();
                break;
            }
        }

        if (mParedDevices.size() > 0) {
            mParedTv.setVisibility(View.VISIBLE);
        }
        // The unpaired header is only hidden here, never shown. addDevice is the only place that
        // shows it.
        if (mUnparedDevices.size() < 1) {
            mUnParedTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前设备在线状态
     * @param mac
     * @param online
     */
    private void setOnlineDevice(String mac, int online) {
        // Only the first entry with an equal MAC is changed. The adapter is refreshed even when no
        // entry matches.
        for (DeviceInfo deviceInfo : mParedDevices) {
            if (deviceInfo.getMac().equals(mac)) {
                deviceInfo.setOnline(online);
                break;
            }
        }
        mParedAdapter.notifyDataSetChanged();
    }

    /**
     * 显示或关闭dialog
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialog(BluetoothDialogMsg msg) {
        // A show message opens the String overload with the message's tips. A close message shuts
        // it, ends pull-to-refresh, and shows the empty view when both lists are empty.
        Log.d("chenxi", "BluetoothScanActivity showDialog:" + msg.toString());
        if (msg.isShowDialog()) {
            showDialog(msg.getTips());
        }else {
            closeDialog();
            // The constant is on the left so a null tips value simply fails the test. If a switch
            // is pending, its target is connected now and mDeivce is cleared, so a later
            // disconnect does not connect again.
            if ("disconnected".equals(msg.getTips())) {
                ToastUtils.show(UIUtils.getString(R.string.ble_connect_disconnect));
                if (mDeivce != null) {
                    BluetoothUtils.connectByName(mDeivce, mDeviceName);
                    mDeivce = null;
                }
            }
            mRefresh.finishRefresh(true);
            if (mUnparedDevices.size() < 1 && mParedDevices.size() < 1) {
                mNoDevicesLl.setVisibility(View.VISIBLE);
                mUnParedTv.setVisibility(View.GONE);
                mParedTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加未配对的新设备
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothScanMsg msg){
        // Each scan hit hides the empty view. It is added to the unpaired list only if its MAC is
        // not in the paired list. The unpaired list itself is not checked, so a device reported
        // twice appears twice.
        Log.d("chenxi", "BluetoothScanActivity 正在扫描!!!" + msg.getBleDevice().getMac());

        mNoDevicesLl.setVisibility(View.GONE);
        boolean isPared = false;
        for (DeviceInfo info : mParedDevices) {
            if (info.getMac().equals(msg.getBleDevice().getMac())) {
                isPared = true;
                break;
            }
        }
        if (!isPared) {
            mUnparedDevices.add(msg.getBleDevice());
            mUnParedTv.setVisibility(View.VISIBLE);
        }
        mUnparedAdapter.notifyDataSetChanged();

    }

    /**
     * 系统蓝牙状态改变
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bleState(BluetoothStateMsg msg) {
        Log.d("chenxi", "BluetoothScanActivity---系统蓝牙状态bleState:" + msg.getStatus());
        // Turning Bluetooth on starts a scan right away, with no permission check and no check for
        // an online device as in supportBle.
        if (msg.getStatus()) {//蓝牙开启
            BluetoothUtils.startScan();
        }else {//蓝牙关闭
            // Turning Bluetooth off stops the scan. The current device is marked offline in both
            // the database and the paired list.
            BleManager.getInstance().cancelScan();
            DeviceInfo currentDevice = User.getInstance().getDeviceInfo();
            if (currentDevice != null) {
                currentDevice.setOnline(0);
                GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().save(currentDevice);
                setOnlineDevice(currentDevice.getMac(), 0);
            }

        }
    }

    @Override
    protected void initEvent() {
        // Pull-to-refresh is enabled and load-more is disabled. The refresh spinner stops in
        // showDialog when a close message arrives.
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(false);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothScanActivity.this.finish();
            }
        });
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh empties the unpaired list before scanning, so results from the earlier
                // scan do not remain.
                mUnparedDevices.clear();
                mUnparedAdapter.notifyDataSetChanged();
                mUnParedTv.setVisibility(View.GONE);
                BluetoothUtils.startScan();
            }
        });


        mUnparedAdapter.setOnItemClickListener(new DeviceUnparedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // There are three cases. With no online current device, the tapped device connects
                // directly. Tapping the current device shows a toast only. Tapping any other
                // device asks first before switching.
                final BleDevice bleDevice = mUnparedDevices.get(postion);
                Log.d("chenxi", "BluetoothScanActivity---连接未配对的设备:" + bleDevice.getMac());

                //判断当前是否有设备连接上
                if (User.getInstance().getDeviceInfo() == null || User.getInstance().getDeviceInfo().getOnline() != 1) {//没有设备连接上
                    BluetoothUtils.connectByName(bleDevice.getDevice(), bleDevice.getName());
                }else {//有设备已经连接上了
                    if (User.getInstance().getDeviceInfo().getMac().equals(bleDevice.getMac())) {//当前连接设备再次被点击
                        ToastUtils.show(UIUtils.getString(R.string.ble_connected));
                        return;
                    }
                    Log.d("chenxi", "BluetoothScanActivity---当前连接设备,正在切换:" + User.getInstance().getDeviceInfo().toString());
                    //弹一个提示框
                    mDialog = DialogFactory.newPromptDailog(BluetoothScanActivity.this, UIUtils.getString(R.string.ble_connect_new),
                            UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //断开连接
                                    BluetoothUtils.disConnect(User.getInstance().getDeviceInfo().getTypeName());
                                    //存储数据
                                    DeviceInfo currenDevice = GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().queryBuilder()
                                            .where(DeviceInfoDao.Properties.Mac.eq(User.getInstance().getDeviceInfo().getMac())).unique();
                                    // update needs an existing row, so it runs only when the MAC
                                    // lookup found one. User's own copy is set offline in any
                                    // case.
                                    if (currenDevice != null) {
                                        currenDevice.setOnline(0);
                                        GreenDaoUtils.getInstance().getmDaoSession().update(currenDevice);
                                    }
                                    User.getInstance().getDeviceInfo().setOnline(0);
                                    setOnlineDevice(User.getInstance().getDeviceInfo().getMac(),0);

                                    mDeivce = bleDevice.getDevice();
                                    mDeviceName = bleDevice.getName();

                                    mDialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mDialog.dismiss();
                                }
                            });
                    mDialog.show();
                }
            }


        });

        mParedAdapter.setOnItemClickListener(new DeviceParedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                // A stored entry has only a MAC, so the BluetoothDevice is resolved from it. The
                // stored type name is used as the connect name.
                final DeviceInfo deviceInfo = mParedDevices.get(postion);
                final BluetoothDevice bluetoothDevice = BluetoothUtils.getBlueToothByMac(deviceInfo.getMac());
                Log.d("chenxi", "BluetoothScanActivity---连接已经配对的设备:" + bluetoothDevice.getAddress());
                if (User.getInstance().getDeviceInfo() == null || User.getInstance().getDeviceInfo().getOnline() != 1) {//当前没有连接的设备
                    BluetoothUtils.connectByName(bluetoothDevice, deviceInfo.getTypeName());
                }else {//当前有设备已经连接
                    // Tapping the device that is already connected only shows a toast. Any other
                    // device goes through the same switch prompt as the unpaired list.
                    if (User.getInstance().getDeviceInfo().getMac().equals(bluetoothDevice.getAddress())) {
                        //当前设备
                        ToastUtils.show(UIUtils.getString(R.string.ble_connected));
                    }else {//切换新设备连接
                        Log.d("chenxi", "BluetoothScanActivity---当前连接设备,正在切换:" + User.getInstance().getDeviceInfo().toString());
                        //弹一个提示框
                        mDialog = DialogFactory.newPromptDailog(BluetoothScanActivity.this, UIUtils.getString(R.string.ble_connect_new),
                                UIUtils.getString(R.string.sure), UIUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //断开连接
                                        BluetoothUtils.disConnect(User.getInstance().getDeviceInfo().getTypeName());
                                        //存储数据
                                        DeviceInfo currenDevice = GreenDaoUtils.getInstance().getmDaoSession().getDeviceInfoDao().queryBuilder()
                                                .where(DeviceInfoDao.Properties.Mac.eq(User.getInstance().getDeviceInfo().getMac())).unique();
                                        if (currenDevice != null) {
                                            currenDevice.setOnline(0);
                                            GreenDaoUtils.getInstance().getmDaoSession().update(currenDevice);
                                        }
                                        User.getInstance().getDeviceInfo().setOnline(0);
                                        setOnlineDevice(User.getInstance().getDeviceInfo().getMac(),0);

                                        // These parked values are used by showDialog once the
                                        // current device reports "disconnected".
                                        mDeivce = bluetoothDevice;
                                        mDeviceName = deviceInfo.getTypeName();

                                        mDialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mDialog.dismiss();
                                    }
                                });
                        mDialog.show();
                    }
                }
            }
        });

        mParedAdapter.setOnItemLongClickListener(new DeviceParedAdapter.OnItemLongClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {

                // On a long tap, the online current device gets a one-button disconnect prompt and
                // stays in the list. Any other entry is deleted at once.
                Log.d("chenxi", "BluetoothScanActivity---删除已经配对的设备:" + mParedDevices.get(postion).getMac());
                final BluetoothDevice bluetoothDevice = BluetoothUtils.getBlueToothByMac(mParedDevices.get(postion).getMac());
                if (User.getInstance().getDeviceInfo() != null && User.getInstance().getDeviceInfo().getOnline() == 1
                        && User.getInstance().getDeviceInfo().getMac().equals(bluetoothDevice.getAddress())) {//当前连接设备
                    //弹一个提示框
                    mDialog = DialogFactory.newPromptDailog(BluetoothScanActivity.this, UIUtils.getString(R.string.ble_disconnect),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //断开连接
                                    BluetoothUtils.disConnect(User.getInstance().getDeviceInfo().getTypeName());
                                    // Only the online flag changes here. The entry and its
                                    // database row are kept, so a later long tap deletes it.
                                    mParedDevices.get(postion).setOnline(0);
                                    mParedAdapter.notifyDataSetChanged();
                                    //存储
                                    User.getInstance().getDeviceInfo().setOnline(0);
                                    GreenDaoUtils.getInstance().getmDaoSession().update(User.getInstance().getDeviceInfo());
                                    mDialog.dismiss();
                                }
                            });
                    mDialog.show();
                }else {
                    // The row is deleted first. User's data is then reloaded through getUser_2 and
                    // getDeviceInfo, and the entry is removed from the list.
                    GreenDaoUtils.getInstance().getmDaoSession().delete(mParedDevices.get(postion));
                    MyApplication.getInstance().getUser_2();
                    MyApplication.getInstance().getDeviceInfo();
                    // postion is an int, so remove(int) is called and the entry is removed by
                    // index, not by value.
                    mParedDevices.remove(postion);
                    mParedAdapter.notifyDataSetChanged();
                    if (mParedDevices.size() < 1){
                        mParedTv.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancel result closes the screen. When Bluetooth is enabled, onResume follows and
        // supportBle moves on to the permission check and the scan.
        if (resultCode == RESULT_CANCELED) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        // Nothing stops a scan when the screen pauses.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This matches the register call in initView. It stops event delivery to this destroyed
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
