// Stand-in for the KCT band SDK's BluetoothLeDevice: a device found by a scan.
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {

    private final BluetoothDevice device;

    public BluetoothLeDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
