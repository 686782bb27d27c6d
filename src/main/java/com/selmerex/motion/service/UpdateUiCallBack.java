/*
 * Both values arrive together on every report, so a stop report still carries the current total.
 */
package com.selmerex.motion.service;

/**
 * Step reports from StepService: stepCount is the running total since binding, isMoving whether a
 * step arrived within the last few seconds.
 */
public interface UpdateUiCallBack {
    void updateUi(int stepCount, boolean isMoving);
}
