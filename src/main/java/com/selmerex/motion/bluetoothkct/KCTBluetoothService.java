/*
 * Keeps a bracelet connection's state and data flowing to the rest of the app while this service
 * exists: onCreate registers iConnectListener with the KCTBluetoothManager singleton and onDestroy
 * unregisters it. Connection-state changes become EventBus messages that open or close the
 * progress dialog, and the first connected report for device type 1 also sends a data-request
 * packet. Raw device-to-app bytes go to KCTBluetoothCommand, which parses them by device type and
 * calls iReceiveCallback; that callback posts heart-rate messages. onBind returns null, so the
 * service is only started and never bound.
 */
package com.selmerex.motion.bluetoothkct;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.IReceiveListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.selmerex.motion.R;
import com.selmerex.motion.eventmsg.BluetoothBMPMsg;
import com.selmerex.motion.eventmsg.BluetoothConnectdMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NewApi")
public class KCTBluetoothService extends Service {

    private static final String TAG = "motiondev";

    //监听连接状态回调
    private IConnectListener iConnectListener = new IConnectListener() {
        // Latches after the first connected report so the device message, dialog close and request
        // packet go out once per connection; only states 0 and 4 clear it.
        boolean connectReported = false;

        @Override
        public void onConnectState(int connectState) {
            // State 3 is re-checked against the manager's current state and device type 1; a
            // connected report for any other device type posts nothing.
            if (connectState == 3)//已连接
            {


                if ((KCTBluetoothManager.getInstance().getConnectState() == 3) && !connectReported && KCTBluetoothManager.getInstance().getDeviceType() ==1)
                {// BLE 直接连接

                    EventBus.getDefault().post(new BluetoothConnectdMsg("", KCTBluetoothManager.getInstance().getConnectDevice()));
                    EventBus.getDefault().post(new BluetoothDialogMsg(false, "connected"));


                    byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(2);//请求心跳指令
                    KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);


                    connectReported = true;
                }
            } else if (connectState != 0 && connectState != 4) {

                // Every state other than 0, 3 and 4 shows the dialog with the connect-start text.
                EventBus.getDefault().post(new BluetoothDialogMsg(true, UIUtils.getString(R.string.ble_connect_start)));
            } else {
                // Clearing the latch here lets the next state 3 report the connection again.
                connectReported = false;
                EventBus.getDefault().post(new BluetoothDialogMsg(false, "disconnected"));
            }
            Log.d(TAG, "---KCT---返回连接状态---" + connectState + " ok:" + connectReported);
        }

        @Override
        public void onConnectDevice(BluetoothDevice connectedDevice) {
            Log.d(TAG, "---KCT---返回连接设备:" + connectedDevice.getBondState());
        }

        @Override
        public void onScanDevice(BluetoothLeDevice scanDevice) {
            Log.d(TAG, "---KCT---返回设备扫描");
        }

        @Override
        public void onCommand_d2a(byte[] data) {
            // Type 2 data goes to the MTK parser, every other type to d2a_command_Parse; both
            // parsers deliver their results to iReceiveCallback.
            if (KCTBluetoothManager.getInstance().getDeviceType() ==2)
            {
                KCTBluetoothCommand.getInstance().d2a_MTK_command(data, iReceiveCallback);
            }
            else
            {
                KCTBluetoothCommand.getInstance().d2a_command_Parse(KCTBluetoothService.this, data, iReceiveCallback);
            }
        }
    };

    //接收数据回调
    private IReceiveListener iReceiveCallback = new IReceiveListener() {
        @Override
        public void onReceive(int detail, boolean isSuccess, Object... objs) {

            // Failed parses are ignored, and detail -85 is the only case acted on, and only for
            // device type 1.
            if (isSuccess)
            {

                switch (detail)
                {
                    case -85: {//实时数据【心率】

                        if (KCTBluetoothManager.getInstance().getDeviceType() ==1)
                        {
                            // An empty String means the reading had no value; anything else is
                            // cast to Integer, so the parser must supply an Integer in objs[0].
                            if (objs[0] instanceof String && objs[0].equals("")) {
                                // 显示没有数据
                                Log.e(TAG, "数据为空");
                            } else {
                                int heart = (Integer) objs[0];
                                Log.e(TAG, "heart = " + heart);
                                // The timestamp is the phone's receive time, not a time sent by
                                // the device.
                                EventBus.getDefault().post(new BluetoothBMPMsg(heart, System.currentTimeMillis()));

                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "---KCT---创建服务");
        // The listener lives only as long as this service, because onDestroy removes it.
        KCTBluetoothManager.getInstance().registerListener(iConnectListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "---KCT---销毁服务");
        KCTBluetoothManager.getInstance().unregisterListener(iConnectListener);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
