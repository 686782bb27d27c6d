/*
 * Event holding a message text and the connected BluetoothDevice; only the device has a getter,
 * getBean.
 */
package com.selmerex.motion.eventmsg;

import android.bluetooth.BluetoothDevice;

/**
 * A band has connected.
 */
public class BluetoothConnectdMsg {
    private String msg;
    private BluetoothDevice bean;

    public BluetoothConnectdMsg(String msg, BluetoothDevice bean) {
        this.msg = msg;
        this.bean = bean;
    }

    public BluetoothDevice getBean() {
        return bean;
    }
}
