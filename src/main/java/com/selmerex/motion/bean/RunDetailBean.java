/*
 * Holds the data for the run detail list: a day header with its start time, label and list of
 * runs, and a nested per-run row. Both classes are plain getters and setters with no checks. Unset
 * numbers stay 0 and unset objects stay null.
 */
package com.selmerex.motion.bean;

import java.util.List;

/**
 * Day header of the run detail list; its runs follow it in the list as RunMonthHistory items.
 */
public class RunDetailBean {
    /** Start of the day, in ms. */
    private long time;
    private String day;
    /** Runs of the day; null until set. */
    private List<RunMonthHistory> datas;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<RunMonthHistory> getDatas() {
        return datas;
    }

    /**
     * Keeps the given list itself, so later changes to that list show here.
     */
    public void setDatas(List<RunMonthHistory> datas) {
        this.datas = datas;
    }

    /**
     * One run of the list, copied from a RunRecord.
     */
    public static class RunMonthHistory {
        /**
         * The top-level RunMonthHistory in this package extends this class, so fields added here
         * reach both.
         */
        private long day;
        private int type;
        private long time;
        /**
         * Primitive fields default to 0 or false, so a row copied without a given value reads as 0
         * rather than as missing.
         */
        private float kim;
        private float value;
        private int rate;
        /**
         * Boxed, unlike the other fields, so a row can have no id. Code that unboxes it must check
         * for null first.
         */
        private Long id;
        private int maxRate;
        private int minRate;
        private float minStep;
        private float maxStep;
        private boolean hasDevice;

        public long getDay() {
            return day;
        }

        public void setDay(long day) {
            this.day = day;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public float getKim() {
            return kim;
        }

        public void setKim(float kim) {
            this.kim = kim;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        /**
         * May return null. Assigning the result to a long then throws NullPointerException.
         */
        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public int getMaxRate() {
            return maxRate;
        }

        public void setMaxRate(int maxRate) {
            this.maxRate = maxRate;
        }

        public int getMinRate() {
            return minRate;
        }

        public void setMinRate(int minRate) {
            this.minRate = minRate;
        }

        public float getMinStep() {
            return minStep;
        }

        public void setMinStep(float minStep) {
            this.minStep = minStep;
        }

        public float getMaxStep() {
            return maxStep;
        }

        public void setMaxStep(float maxStep) {
            this.maxStep = maxStep;
        }

        /**
         * Stays false until setHasDevice(true) is called.
         */
        public boolean isHasDevice() {
            return hasDevice;
        }

        public void setHasDevice(boolean hasDevice) {
            this.hasDevice = hasDevice;
        }
    }
}
