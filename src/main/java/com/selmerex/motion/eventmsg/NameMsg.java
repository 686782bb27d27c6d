/*
 * Event carrying one boolean, set by the constructor and read through isYes.
 */
package com.selmerex.motion.eventmsg;

/**
 * Whether the guide's name step holds a name, so the next button can be enabled.
 */
public class NameMsg {
    private boolean yes;

    public NameMsg(boolean yes) {
        this.yes = yes;
    }

    public boolean isYes() {
        return yes;
    }
}
