// Stand-in for FastBle's BleManager (com.clj.fastble): a small BLE client over android.bluetooth.
// It scans with the LE scanner under a name rule and a time-out, connects through GATT, turns on
// notifications (CCC descriptor) and writes characteristics. Every callback runs on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "BleManager";
    /** Client Characteristic Configuration descriptor: writing it switches notifications on. */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime;
    private int operateTimeout;

    // The running scan; touched on the main thread only.
    private BluetoothLeScanner scanner;
    private ScanCallback leScanCallback;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeOut = this::cancelScan;

    /** Open connections by MAC; touched on the main thread only. */
    private final Map<String, Connection> connections = new HashMap<>();

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application app) {
        context = app;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler(Looper.getMainLooper());
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /**
     * Only stored: nothing here reads reConnectCount or reConnectInterval, so a failed connect is
     * reported once through onConnectFail. FastBle instead retries the connect this many times at
     * this interval before giving up.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    /**
     * Never read: a connect here waits on the system for as long as it takes. FastBle gives up
     * after this time and reports onConnectFail with a time-out.
     */
    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * Never read: writes and notify set-ups here wait for the GATT answer without limit. FastBle
     * fails an operation that has had no answer in this time through its failure callback.
     */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    /**
     * Reports onScanStarted, then each device that matches the scan rule once (onLeScan and
     * onScanning), then onScanFinished with all of them at the time-out or on cancelScan.
     */
    public void scan(BleScanCallback callback) {
        BluetoothLeScanner leScanner = bluetoothAdapter == null || leScanCallback != null
                ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            handler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanner = leScanner;
        scanCallback = callback;
        scanResults.clear();
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String recordName = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                handler.post(() -> onDeviceFound(this, result.getDevice(), recordName));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                handler.post(() -> {
                    if (leScanCallback == this) {
                        cancelScan();
                    }
                });
            }
        };
        handler.post(() -> callback.onScanStarted(true));
        scanner.startScan(leScanCallback);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeOut, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onDeviceFound(ScanCallback from, BluetoothDevice device, String recordName) {
        if (from != leScanCallback) {
            return;
        }
        String name = recordName != null ? recordName : nameOf(device);
        if (!scanRuleConfig.matches(name)) {
            return;
        }
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(device.getAddress())) {
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device, name);
        scanResults.add(bleDevice);
        scanCallback.onLeScan(bleDevice);
        scanCallback.onScanning(bleDevice);
    }

    public void cancelScan() {
        if (leScanCallback == null) {
            return;
        }
        handler.removeCallbacks(scanTimeOut);
        if (bluetoothAdapter.isEnabled()) {
            scanner.stopScan(leScanCallback);
        }
        BleScanCallback callback = scanCallback;
        List<BleDevice> found = new ArrayList<>(scanResults);
        leScanCallback = null;
        scanCallback = null;
        scanner = null;
        scanResults.clear();
        handler.post(() -> callback.onScanFinished(found));
    }

    /**
     * Connects over GATT. onConnectSuccess comes once the link is up and its services are
     * discovered; a link that drops afterwards gives onDisConnected, one that never came up
     * onConnectFail.
     */
    public void connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        Connection connection = new Connection(new BleDevice(device, nameOf(device)), callback);
        Connection old = connections.put(device.getAddress(), connection);
        if (old != null && old.gatt != null) {
            old.finished = true;
            old.gatt.close();
        }
        handler.post(callback::onStartConnect);
        connection.gatt = device.connectGatt(context, false, connection);
        if (connection.gatt == null) {
            connection.finished = true;
            connections.remove(device.getAddress());
            handler.post(() -> callback.onConnectFail(connection.bleDevice, new BleException("connectGatt failed")));
        }
    }

    /** Switches notifications on for one characteristic and hands each new value to callback. */
    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : connection.characteristic(serviceUuid, notifyUuid);
        if (characteristic == null) {
            handler.post(() -> callback.onNotifyFailure(new BleException("characteristic not found: " + notifyUuid)));
            return;
        }
        if (!connection.gatt.setCharacteristicNotification(characteristic, true)) {
            handler.post(() -> callback.onNotifyFailure(new BleException("setCharacteristicNotification failed")));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
        if (descriptor == null) {
            handler.post(callback::onNotifySuccess);
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifyCallbacks.remove(characteristic.getUuid());
            handler.post(() -> callback.onNotifyFailure(new BleException("descriptor write failed")));
        }
    }

    /** Writes data in one piece; reports onWriteSuccess(1, 1, data) when the GATT confirms it. */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection == null ? null
                : connection.characteristic(serviceUuid, writeUuid);
        if (characteristic == null) {
            handler.post(() -> callback.onWriteFailure(new BleException("characteristic not found: " + writeUuid)));
            return;
        }
        connection.writes.put(characteristic.getUuid(), new PendingWrite(data, callback));
        // The whole array goes out in one characteristic write. FastBle by default splits data
        // longer than 20 bytes into 20-byte packets sent one after another, calling
        // onWriteSuccess(current, total, justWrite) once per packet.
        characteristic.setValue(data);
        if (!connection.gatt.writeCharacteristic(characteristic)) {
            connection.writes.remove(characteristic.getUuid());
            handler.post(() -> callback.onWriteFailure(new BleException("writeCharacteristic failed")));
        }
    }

    /** Disconnects every device; each then reports onDisConnected with isActiveDisConnected true. */
    public void disconnectAllDevice() {
        for (Connection connection : connections.values()) {
            connection.active = true;
            connection.gatt.disconnect();
        }
        connections.clear();
    }

    private static String nameOf(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    private static final class PendingWrite {
        final byte[] data;
        final BleWriteCallback callback;

        PendingWrite(byte[] data, BleWriteCallback callback) {
            this.data = data;
            this.callback = callback;
        }
    }

    /** One GATT link. Its GATT callbacks may come on any thread; each is handled on the main thread. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, PendingWrite> writes = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean active;
        boolean finished;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        private void end(BluetoothGatt g) {
            finished = true;
            if (connections.get(bleDevice.getMac()) == this) {
                connections.remove(bleDevice.getMac());
            }
            g.close();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                log("connection state " + newState + ", status " + status + ": " + bleDevice.getMac());
                if (finished) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!connected && !g.discoverServices()) {
                        g.disconnect();
                        end(g);
                        callback.onConnectFail(bleDevice, new BleException("discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    end(g);
                    if (connected || active) {
                        callback.onDisConnected(active, bleDevice, g, status);
                    } else {
                        callback.onConnectFail(bleDevice, new BleException("connect failed, status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (finished || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(bleDevice, g, status);
                } else {
                    g.disconnect();
                    end(g);
                    callback.onConnectFail(bleDevice, new BleException("service discovery failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            handler.post(() -> {
                PendingWrite write = writes.remove(uuid);
                if (write == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    write.callback.onWriteSuccess(1, 1, write.data);
                } else {
                    write.callback.onWriteFailure(new BleException("write failed, status " + status));
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!CCC_DESCRIPTOR.equals(descriptor.getUuid())) {
                return;
            }
            UUID uuid = descriptor.getCharacteristic().getUuid();
            handler.post(() -> {
                BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                if (notifyCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallbacks.remove(uuid);
                    notifyCallback.onNotifyFailure(new BleException("descriptor write failed, status " + status));
                }
            });
        }

        /** Before API 33 the new value is read from the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (characteristic.getValue() != null) {
                onCharacteristicChanged(g, characteristic, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            UUID uuid = characteristic.getUuid();
            byte[] copy = value.clone();
            handler.post(() -> {
                BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(copy);
                }
            });
        }
    }
}
