package com.selmerex.motion.greendao;

import com.selmerex.motion.utils.DateUtils;

/**
 * Entity mapped to table "RunSetting".
 */
public class RunSetting {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    /** Not-null value. */
    private int runType;
    /** Not-null value. */
    private int rType;
    /** Not-null value. */
    private float rValue;
    /** Not-null value. */
    private boolean isound;
    /** Not-null value. */
    private boolean isRatemind;
    /** Not-null value. */
    private int maxRate;
    /** Not-null value. */
    private int minRate;
    /**
     * Besides id, this is the only value that can be null. It maps to UID, the one column without
     * NOT NULL.
     */
    private Long uid;

    /**
     * Fields keep Java defaults here, so a value that is never set saves as 0, 0.0 or false.
     */
    public RunSetting() {
    }

    /**
     * Parameter order matches column order, because RunSettingDao.readEntity passes cursor values
     * to this constructor by position.
     */
    public RunSetting(Long id, int runType, int rType, float rValue, boolean isound, boolean isRatemind, int maxRate, int minRate, Long uid) {
        this.id = id;
        this.runType = runType;
        this.rType = rType;
        this.rValue = rValue;
        this.isound = isound;
        this.isRatemind = isRatemind;
        this.maxRate = maxRate;
        this.minRate = minRate;
        this.uid = uid;
    }

    /**
     * The setting the first-launch guide stores for each sport of a new user: sound on, no heart-rate
     * reminder, the bounds for the user's age, and no goal.
     */
    public static RunSetting newDefault(int runType, Long uid) {
        return new RunSetting(null, runType, 0, 0.0F, true, false, DateUtils.getMaxRate(), DateUtils.getMinRate(), uid);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public int getRunType() {
        return runType;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRunType(int runType) {
        this.runType = runType;
    }

    /** Not-null value. */
    public int getRType() {
        return rType;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRType(int rType) {
        this.rType = rType;
    }

    /** Not-null value. */
    public float getRValue() {
        return rValue;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRValue(float rValue) {
        this.rValue = rValue;
    }

    /** Not-null value. */
    public boolean getIsound() {
        return isound;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIsound(boolean isound) {
        this.isound = isound;
    }

    /** Not-null value. */
    public boolean getIsRatemind() {
        return isRatemind;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setIsRatemind(boolean isRatemind) {
        this.isRatemind = isRatemind;
    }

    /** Not-null value. */
    public int getMaxRate() {
        return maxRate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMaxRate(int maxRate) {
        this.maxRate = maxRate;
    }

    /** Not-null value. */
    public int getMinRate() {
        return minRate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

}
