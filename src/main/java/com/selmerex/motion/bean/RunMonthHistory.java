package com.selmerex.motion.bean;

/**
 * One run of a month history list: the same row as the one RunDetailBean holds.
 */
public class RunMonthHistory extends RunDetailBean.RunMonthHistory {
}
