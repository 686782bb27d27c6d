package com.selmerex.motion.eventmsg;

/**
 * Asks the shown history view to publish its data for the share screen.
 */
public class HistoryShareMsg {
}
