/*
 * Holds the current profile for the whole process in one instance, created eagerly and reached
 * through getInstance. Its fields are read and replaced through getters and setters. The defaults
 * for height, weight and sex apply until stored data is copied in or the guide changes them. The
 * setters keep whatever they are given without checks, and nothing is synchronized.
 */
package com.selmerex.motion.bean;

import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.RunSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user, kept in memory for the whole process. MyApplication.getUser_2 copies the
 * stored UserInfo into it; the guide and the profile screens edit it before saving.
 */
public class User {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final User instance = new User();

    /**
     * Id of the stored UserInfo row. Until a user is stored it is 0, which no row has (ids start at
     * 1), so queries by it find nothing; a null would make them throw, as SQLite takes no null
     * arguments.
     */
    private Long id = 0L;
    /**
     * Null until a name is chosen or loaded; the welcome screen opens the guide while it is empty.
     */
    private String name;
    /**
     * Birth date as "yyyyMMdd"; null until chosen or loaded.
     */
    private String birth;
    /** Height in cm; the guide's default. */
    private int height = 170;
    /** Weight in kg; the guide's default. */
    private int weight = 60;
    /** "M" or "W". */
    private String sex = "M";
    /** Path of the profile photo file. */
    private String photo;
    /** Paired bands of the user. */
    private List<DeviceInfo> devices = new ArrayList<>();
    /** The current band, or null when none was used yet. */
    private DeviceInfo deviceInfo;
    /** Settings of the currently chosen sport. */
    private RunSetting otherSet;

    /**
     * Private, so no second User can exist and every caller shares the one instance.
     */
    private User() {
    }

    public static User getInstance() {
        return instance;
    }

    public Long getId() {
        return id;
    }

    /**
     * Also accepts null. The rule noted on the id field holds only while this method is given
     * non-null ids.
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

    /**
     * Expects the eight-digit year-month-day form noted on the field; nothing here checks it.
     */
    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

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

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    /**
     * Replaces the list by reference. Passing null makes getDevices return null.
     */
    public void setDevices(List<DeviceInfo> devices) {
        this.devices = devices;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // Passing null clears the current band.
        this.deviceInfo = deviceInfo;
    }

    public RunSetting getOtherSet() {
        return otherSet;
    }

    /**
     * Keeps the given object itself, so later edits to it show through getOtherSet.
     */
    public void setOtherSet(RunSetting otherSet) {
        this.otherSet = otherSet;
    }
}
