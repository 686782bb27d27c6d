/*
 * Event whose only content is a message string set by the constructor.
 */
package com.selmerex.motion.eventmsg;

/**
 * Minute tick of a running workout: time to take the next sample.
 */
public class CountMeg {
    private String msg;

    public CountMeg(String msg) {
        this.msg = msg;
    }
}
