// Stand-in for the KCT band SDK's IConnectListener: what the band link reports to the app.
package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

public interface IConnectListener {

    /** 0 or 4 disconnected, 3 connected, any other value connecting. */
    void onConnectState(int connectState);

    void onConnectDevice(BluetoothDevice connectedDevice);

    void onScanDevice(BluetoothLeDevice scanDevice);

    /** One packet from the band. */
    void onCommand_d2a(byte[] data);
}
