/*
 * Plain data object for one RunRateRecord row, with each field matching a column. RunRateRecordDao
 * fills it when reading and reads its getters when writing. recordId is the value that RunRecord's
 * recordList relation filters on.
 */
package com.selmerex.motion.greendao;

/**
 * Entity mapped to table "RunRateRecord": one sample per minute of a run.
 */
public class RunRateRecord {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    /** Not-null value. */
    private long time;
    /** Not-null value. */
    private int rate;
    /** Not-null value. */
    private float value;
    /**
     * Id of the RunRecord this sample belongs to; null until the run is saved.
     */
    private Long recordId;

    /**
     * Leaves id and recordId null, and time, rate and value at 0 until set.
     */
    public RunRateRecord() {
    }

    /**
     * Parameter order matches column order, because RunRateRecordDao.readEntity passes cursor
     * values to this constructor by position.
     */
    public RunRateRecord(Long id, long time, int rate, float value, Long recordId) {
        this.id = id;
        this.time = time;
        this.rate = rate;
        this.value = value;
        this.recordId = recordId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getTime() {
        return time;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTime(long time) {
        this.time = time;
    }

    /** Not-null value. */
    public int getRate() {
        return rate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRate(int rate) {
        this.rate = rate;
    }

    /** Not-null value. */
    public float getValue() {
        return value;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setValue(float value) {
        // Stored in a REAL column: the float is widened to double on write and narrowed back on
        // read, so it comes back unchanged.
        this.value = value;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Lists every field, printing null for an unset id or recordId.
        return "RunRateRecord{" +
                "id=" + id +
                ", time=" + time +
                ", rate=" + rate +
                ", value=" + value +
                ", recordId=" + recordId +
                '}';
    }

}
