/*
 * Wraps the FastBle BleManager to scan for, connect to and read from BLE devices, reporting
 * progress as EventBus messages. initBle must run first to set timeouts and the name filter. On
 * connect, the code starts the application timer and writes byte 0x03 to the control
 * characteristic. When that write succeeds, it subscribes to notifications whose bytes go to
 * libHRByPPGWrapper.rawDataEntry. Serial numbers containing "R" go through BleManager; all others
 * go through KCTBluetoothManager.
 */
package com.selmerex.motion.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.example.hrcalbyppg.libHRByPPGDefine;
import com.example.hrcalbyppg.libHRByPPGWrapper;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.selmerex.motion.MyApplication;
import com.selmerex.motion.R;
import com.selmerex.motion.eventmsg.BluetoothConnectdMsg;
import com.selmerex.motion.eventmsg.BluetoothDialogMsg;
import com.selmerex.motion.eventmsg.BluetoothScanMsg;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothUtils {

    /**
     * All three characteristics sit under SERVER_UUID: CONTROLL_UUID takes the 0x03 write, and
     * BMP_UUID is subscribed to for incoming data.
     */
    private static String SERVER_UUID = "0783b03e-8535-b5a0-7140-a304d2495cb7";
    private static String BMP_UUID = "0783b03e-8535-b5a0-7140-a304d2495cb8";
    private static String CONTROLL_UUID = "0783b03e-8535-b5a0-7140-a304d2495cb9";

    public static void initBle() {
        // The manager needs the application context before any scan, connect or write call.
        BleManager.getInstance().init(MyApplication.getInstance());

        // Allows one reconnect retry after 5000 ms, a 20 s connect timeout and a 5 s timeout per
        // read, write or notify operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);

        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true, "VUP", "QY")
                .setScanTimeOut(10000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

    }

    /**
     * 开始扫描
     */
    public static void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.d("devlog","BluetoothUtils 扫描完成!!!");
                // A false flag with text "0" tells the listening dialog to close once scanning
                // ends.
                EventBus.getDefault().post(new BluetoothDialogMsg(false,"0"));

            }

            @Override
            public void onScanStarted(boolean success) {
                Log.d("devlog","BluetoothUtils 扫描开始!!!");
                EventBus.getDefault().post(new BluetoothDialogMsg(true, UIUtils.getString(R.string.ble_scan_start)));
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                Log.d("devlog","BluetoothUtils 正在扫描!!!"+bleDevice.getMac());
                // Posts each matching device as it is found, so a list can fill in before the scan
                // finishes.
                EventBus.getDefault().post(new BluetoothScanMsg(bleDevice));
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }
        });
    }

    /**
     * 连接蓝牙
     */
    public static void connect(String mac){
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.d("devlog","BluetoothUtils 开始连接!!!--Mac:"+mac);
                EventBus.getDefault().post(new BluetoothDialogMsg(true, UIUtils.getString(R.string.ble_connect_start)));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.d("devlog","BluetoothUtils 连接失败!!!"+exception.toString());
                // Failure and disconnection post the same false "disconnected" message, so
                // listeners cannot tell them apart.
                EventBus.getDefault().post(new BluetoothDialogMsg(false, "disconnected"));

            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.d("devlog","BluetoothUtils 连接成功!!!"+bleDevice.getName());
                // Posts the connected device with an empty string, then closes the progress
                // dialog.
                EventBus.getDefault().post(new BluetoothConnectdMsg("", bleDevice.getDevice()));
                EventBus.getDefault().post(new BluetoothDialogMsg(false,"connected"));
                //读取数据
                MyApplication.getInstance().initBMPTimer();
                // The timer starts before the write, and notifications begin only after this 0x03
                // write succeeds (see writeData).
                writeData(bleDevice, SERVER_UUID, CONTROLL_UUID, new byte[]{0x03});

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.d("devlog","BluetoothUtils 连接断开!!!");
                // Stops the timer that initBMPTimer started on connect.
                MyApplication.getInstance().destoryBMPTimer();
                EventBus.getDefault().post(new BluetoothDialogMsg(false,"disconnected"));

            }
        });
    }

    /***
     * 接收数据
     */
    public static void getReadData(BleDevice bleDevice, String uuid_service, String uuid_notify) {
        BleManager.getInstance().notify(
                bleDevice,
                uuid_service,
                uuid_notify,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // A fresh RxData is made for each packet, and this code does not read it
                        // afterwards.
                        libHRByPPGDefine.RxData rxData = new libHRByPPGDefine.RxData();
                        char[] chars = new char[data.length];
                        for (int i = 0; i < data.length; i++) {
                            //把byte[]数组里面的值，转成char[]
                            chars[i] = (char) data[i];
                        }
                        libHRByPPGWrapper.rawDataEntry(chars, chars.length, rxData);
                    }
                });
    }


    /***
     * 写出数据
     */
    public static void writeData(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] writeData) {
        BleManager.getInstance().write(
                bleDevice,
                uuid_service,
                uuid_write,
                writeData,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.d("devlog","BluetoothUtils 数据写入成功："+Arrays.toString(writeData));
                        // Compares the text forms of the arrays, so only a one-byte write of 0x03
                        // starts the notify subscription; any other payload is only logged.
                        String cc = Arrays.toString(new byte[]{0x03});
                        if (Arrays.toString(writeData).equals(cc)){
                            // Subscribes to BMP_UUID on the same service that took the write.
                            getReadData(bleDevice, uuid_service, BMP_UUID);
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.d("devlog","BluetoothUtils 数据写入失败："+Arrays.toString(writeData)+" 异常"+exception.toString());
                    }
                });
    }

    public static void disConnect(String device_serial){
        // A serial with "R" anywhere disconnects every FastBle device, not just one; device_serial
        // must be non-null or contains throws.
        if (device_serial.contains("R")) {
            BleManager.getInstance().disconnectAllDevice();
        } else {
            KCTBluetoothManager.getInstance().disConnect_a2d();
        }
    }

    public static void connectByName(BluetoothDevice device, String device_serial){
        // Uses the same "R" rule as disConnect; the FastBle path connects by the device's MAC
        // address.
        if (device_serial.contains("R")) {
            connect(device.getAddress());
        } else {
            KCTBluetoothManager.getInstance().connect(device, 1);
        }
    }

    public static BluetoothDevice getBlueToothByMac(String device_Id){
        // Null or empty ids return null; a malformed address makes getRemoteDevice throw, which is
        // caught here, and null is returned too.
        if (!TextUtils.isEmpty(device_Id)){
            try {
                BluetoothDevice bluetoothDevice=BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device_Id);
                return bluetoothDevice;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }else {
            return null;
        }
    }


}
