/*
 * Event wrapping one fastble BleDevice from a scan result, set once and read through getBleDevice.
 */
package com.selmerex.motion.eventmsg;

import com.clj.fastble.data.BleDevice;

/**
 * A device found by the Bluetooth scan.
 */
public class BluetoothScanMsg {
    private BleDevice bleDevice;

    public BluetoothScanMsg(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }
}
