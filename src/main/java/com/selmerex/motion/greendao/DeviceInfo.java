/*
 * Plain data object for one DeviceInfo row, with each field matching a column. DeviceInfoDao fills
 * it through the full constructor or the setters when reading, and reads its getters when binding
 * an insert or update.
 */
package com.selmerex.motion.greendao;

/**
 * Entity mapped to table "DeviceInfo": a paired heart-rate band of a user.
 */
public class DeviceInfo {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    /**
     * Id of the owning UserInfo.
     */
    private Long userId;
    /**
     * May be null; the column is then stored as NULL.
     */
    private String mac;
    /**
     * Name the band is connected by (device name plus the last four MAC characters).
     */
    private String typeName;
    /** Not-null value. 1 while connected, 0 otherwise. */
    private int online;
    /** Not-null value. Last time the band was connected, in ms. */
    private long time;

    /**
     * Leaves id null so an insert gets a database-assigned row id; online and time stay 0 until
     * set.
     */
    public DeviceInfo() {
    }

    /**
     * Parameter order matches column order, because DeviceInfoDao.readEntity passes cursor values
     * to this constructor by position.
     */
    public DeviceInfo(Long id, Long userId, String mac, String typeName, int online, long time) {
        this.id = id;
        this.userId = userId;
        this.mac = mac;
        this.typeName = typeName;
        this.online = online;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        // UserInfo's deviceInfos relation finds bands by this value.
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /** Not-null value. */
    public int getOnline() {
        return online;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setOnline(int online) {
        this.online = online;
    }

    /** Not-null value. */
    public long getTime() {
        return time;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Lists every column value, printing null for an unset id, user id, MAC or name.
        return "DeviceInfo{" +
                "id=" + id +
                ", userId=" + userId +
                ", mac='" + mac + '\'' +
                ", typeName='" + typeName + '\'' +
                ", online=" + online +
                ", time=" + time +
                '}';
    }

}
