package com.selmerex.motion.bean;

/**
 * One run of a month history list.
 */
public class RunMonthHistory {
    private long day;
    private int type;
    private long time;
    private float kim;
    private float value;
    private int rate;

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
}
