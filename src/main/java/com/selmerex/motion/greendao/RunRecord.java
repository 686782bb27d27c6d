/*
 * Holds one stored run as a plain greenDAO entity: a nullable Long key, a block of primitive
 * columns that can never be null, a few nullable text columns, and a lazily loaded list of
 * RunRateRecord rows belonging to it. Rows read from the database come in through the all-fields
 * constructor in column order, and the DAO then attaches a DaoSession; only after that can
 * getRecordList run its query. The sample list is fetched once and cached until resetRecordList
 * clears it, so the entity does not notice RunRateRecord rows added or removed after the first
 * access.
 */
package com.selmerex.motion.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RunRecord".
 */
public class RunRecord {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    /** Not-null value. */
    private long startTime;
    /** Not-null value. */
    private float kilometres;
    /** Not-null value. */
    private long endTime;
    /**
     * Unlike the primitive fields around it, day and the three strings at the end are objects and
     * may be null, both in memory and in a stored row.
     */
    private String day;
    /** Not-null value. */
    private long totalTime;
    /** Not-null value. */
    private int type;
    /** Not-null value. */
    private float rate;
    /** Not-null value. */
    private int aRate;
    /** Not-null value. */
    private int minRate;
    /** Not-null value. */
    private int maxRate;
    /** Not-null value. */
    private float maxStep;
    /** Not-null value. */
    private float minStep;
    /** Not-null value. */
    private boolean global;
    /** Not-null value. */
    private boolean hasDevice;
    /** Not-null value. */
    private boolean sync;
    /** Not-null value. */
    private int rateError;
    /**
     * Free-form text column; this class stores whatever string it is given and never parses it.
     */
    private String recordPhoto;
    private String points;
    private String deviceName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The per-minute samples of this run (RunRateRecord.recordId == id), loaded on first access.
     */
    private List<RunRateRecord> recordList;

    /**
     * Every primitive field starts at 0 or false here, and since primitives have no null, a field
     * that was never set cannot be told apart from one set to 0; id stays null, which marks the
     * object as not yet inserted.
     */
    public RunRecord() {
    }

    /**
     * Parameter order matches column order, because RunRecordDao.readEntity passes cursor values
     * to this constructor by position.
     */
    public RunRecord(Long id, long startTime, float kilometres, long endTime, String day, long totalTime, int type, float rate, int aRate, int minRate, int maxRate, float maxStep, float minStep, boolean global, boolean hasDevice, boolean sync, int rateError, String recordPhoto, String points, String deviceName) {
        // Plain assignment with no checks: out-of-range or inconsistent values, such as an endTime
        // before startTime, are kept as given.
        this.id = id;
        this.startTime = startTime;
        this.kilometres = kilometres;
        this.endTime = endTime;
        this.day = day;
        this.totalTime = totalTime;
        this.type = type;
        this.rate = rate;
        this.aRate = aRate;
        this.minRate = minRate;
        this.maxRate = maxRate;
        this.maxStep = maxStep;
        this.minStep = minStep;
        this.global = global;
        this.hasDevice = hasDevice;
        this.sync = sync;
        this.rateError = rateError;
        this.recordPhoto = recordPhoto;
        this.points = points;
        this.deviceName = deviceName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Until this runs, daoSession is null and getRecordList throws DaoException.
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changing id on an entity that already has a cached recordList does not reload the list; it
     * still holds the samples of the old id until resetRecordList is called.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getStartTime() {
        return startTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** Not-null value. */
    public float getKilometres() {
        return kilometres;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKilometres(float kilometres) {
        this.kilometres = kilometres;
    }

    /** Not-null value. */
    public long getEndTime() {
        return endTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /** Not-null value. */
    public long getTotalTime() {
        return totalTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /** Not-null value. */
    public int getType() {
        return type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setType(int type) {
        this.type = type;
    }

    /** Not-null value. */
    public float getRate() {
        return rate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRate(float rate) {
        this.rate = rate;
    }

    /** Not-null value. */
    public int getARate() {
        return aRate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setARate(int aRate) {
        this.aRate = aRate;
    }

    /** Not-null value. */
    public int getMinRate() {
        return minRate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMinRate(int minRate) {
        this.minRate = minRate;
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
    public float getMaxStep() {
        return maxStep;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMaxStep(float maxStep) {
        this.maxStep = maxStep;
    }

    /** Not-null value. */
    public float getMinStep() {
        return minStep;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setMinStep(float minStep) {
        this.minStep = minStep;
    }

    /** Not-null value. */
    public boolean getGlobal() {
        return global;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    /** Not-null value. */
    public boolean getHasDevice() {
        return hasDevice;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHasDevice(boolean hasDevice) {
        this.hasDevice = hasDevice;
    }

    /** Not-null value. */
    public boolean getSync() {
        return sync;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    /** Not-null value. */
    public int getRateError() {
        return rateError;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRateError(int rateError) {
        this.rateError = rateError;
    }

    public String getRecordPhoto() {
        return recordPhoto;
    }

    public void setRecordPhoto(String recordPhoto) {
        this.recordPhoto = recordPhoto;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RunRateRecord> getRecordList() {
        // Fast path with no lock: once recordList is set, later calls return the cached list
        // without touching the database or the session.
        if (recordList == null) {
            // Checked only when a query is needed, so a detached entity whose list was already
            // loaded keeps returning it.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RunRateRecordDao targetDao = daoSession.getRunRateRecordDao();
            // The query runs outside the lock, so two threads arriving together can both run it;
            // the lock below only decides which result is kept.
            List<RunRateRecord> recordListNew = targetDao._queryRunRecord_RecordList(id);
            synchronized (this) {
                // Re-checked under the lock so the first list stored wins and a second thread's
                // result is dropped, leaving every caller with the same list object.
                if(recordList == null) {
                    recordList = recordListNew;
                }
            }
        }
        // The returned list is the cached object itself, so changes a caller makes to it show up
        // in later calls but are not written to the database.
        return recordList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecordList() {
        // Synchronized on this, the same lock getRecordList uses when storing, so a reset cannot
        // interleave with that store; the next getRecordList call then queries again.
        recordList = null;
    }

}
