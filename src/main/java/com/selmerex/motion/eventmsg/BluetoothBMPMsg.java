/*
 * Event carrying a heart-rate value and its timestamp, both set only by the constructor; getVlaue
 * returns the value.
 */
package com.selmerex.motion.eventmsg;

/**
 * A heart-rate reading (beats per minute) and the time it was taken, in ms.
 */
public class BluetoothBMPMsg {
    private int value;
    private long time;

    public BluetoothBMPMsg(int value, long time) {
        this.value = value;
        this.time = time;
    }

    public int getVlaue() {
        return value;
    }
}
