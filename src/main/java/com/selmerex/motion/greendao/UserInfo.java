/*
 * Holds the user profile as a greenDAO entity, read from and written to the UserInfo table by
 * UserInfoDao, with a lazily loaded list of DeviceInfo rows tied to it by id. The DAO's
 * attachEntity supplies the DaoSession that getDeviceInfos needs.
 */
package com.selmerex.motion.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "UserInfo": the stored profile of the app's user.
 */
public class UserInfo {

    /**
     * Null until the row is inserted; the DAO then sets it to the row id.
     */
    private Long id;
    /**
     * name, birth, sex and photo may be null; height and weight are primitives and UserInfoDao
     * always binds them, so they are stored as 0 if never set.
     */
    private String name;
    /** Birth date as "yyyyMMdd". */
    private String birth;
    /** Not-null value. Height in cm. */
    private int height;
    /** Not-null value. Weight in kg. */
    private int weight;
    /** "M" or "W". */
    private String sex;
    /** Path of the profile photo file. */
    private String photo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The user's paired bands (DeviceInfo.userId == id), loaded on first access.
     */
    private List<DeviceInfo> deviceInfos;

    public UserInfo() {
    }

    /**
     * Parameter order matches column order, because UserInfoDao.readEntity passes cursor values
     * to this constructor by position.
     */
    public UserInfo(Long id, String name, String birth, int height, int weight, String sex, String photo) {
        // Values are kept exactly as given; nothing here checks the birth format, the sex letter
        // or that height and weight are positive.
        this.id = id;
        this.name = name;
        this.birth = birth;
        this.height = height;
        this.weight = weight;
        this.sex = sex;
        this.photo = photo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    /**
     * Setting an id before insert makes UserInfoDao bind it instead of leaving the key to
     * AUTOINCREMENT.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /** Not-null value. */
    public int getHeight() {
        return height;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Not-null value. */
    public int getWeight() {
        return weight;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DeviceInfo> getDeviceInfos() {
        // Loaded once and then cached; this class has no reset method, so the list stays as first
        // read for the life of this object, even if DeviceInfo rows change.
        if (deviceInfos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceInfoDao targetDao = daoSession.getDeviceInfoDao();
            // The query runs outside the lock, so concurrent first calls may each query; the
            // re-check under the lock keeps only the first result.
            List<DeviceInfo> deviceInfosNew = targetDao._queryUserInfo_DeviceInfos(id);
            synchronized (this) {
                if(deviceInfos == null) {
                    deviceInfos = deviceInfosNew;
                }
            }
        }
        // Returns the cached list object itself; editing it changes nothing in the database.
        return deviceInfos;
    }

}
