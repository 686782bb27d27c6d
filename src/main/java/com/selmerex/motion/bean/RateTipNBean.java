/*
 * Holds the data for one heart-rate zone row, filled through setters and read through getters. The
 * icon stays 0 and the strings stay null until they are set.
 */
package com.selmerex.motion.bean;

/**
 * One heart-rate zone of the tips list: colour drawable (icon), zone name (title) and bpm range
 * (value).
 */
public class RateTipNBean {
    private int icon;
    private String title;
    private String value;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
