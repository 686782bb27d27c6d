/*
 * Event carrying one int position, set by the constructor and read through getPosition.
 */
package com.selmerex.motion.eventmsg;

/**
 * Asks the main screen to show the history tab for a sport type (0..3).
 */
public class SwitchFragmentMsg {
    private int position;

    public SwitchFragmentMsg(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
