/*
 * Carries one change of the Bluetooth adapter's on/off state. status is set once in the
 * constructor and only read afterwards.
 */
package com.selmerex.motion.bluetooth;

/**
 * The system Bluetooth adapter was switched on (true) or off (false).
 */
public class BluetoothStateMsg {
    private boolean status;

    public BluetoothStateMsg(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
