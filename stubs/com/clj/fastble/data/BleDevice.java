// Stand-in for FastBle's BleDevice (com.clj.fastble): a remote BLE device with the name it was found under.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    /**
     * No RSSI or scan record is kept, unlike FastBle's BleDevice, which also offers getRssi and
     * getScanRecord.
     */
    private final BluetoothDevice device;
    private final String name;

    public BleDevice(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }
}
