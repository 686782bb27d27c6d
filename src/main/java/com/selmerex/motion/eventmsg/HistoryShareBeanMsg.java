/*
 * Event wrapping a list of RunYearHistory items; the list reference is stored as passed and
 * returned by getList.
 */
package com.selmerex.motion.eventmsg;

import com.selmerex.motion.bean.RunYearHistory;

import java.util.List;

/**
 * History cards handed to the share screen.
 */
public class HistoryShareBeanMsg {
    private List<RunYearHistory> list;

    public HistoryShareBeanMsg(List<RunYearHistory> list) {
        this.list = list;
    }

    public List<RunYearHistory> getList() {
        return list;
    }
}
