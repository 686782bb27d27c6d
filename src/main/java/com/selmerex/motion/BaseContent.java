/*
 * Holds the constants that bound the profile pickers: the earliest birth date and the weight and
 * height ranges.
 */
package com.selmerex.motion;

/**
 * Ranges and defaults of the profile pickers.
 */
public class BaseContent {
    /**
     * Earliest selectable birth date (month 1-based), the same start as the guide's year wheel.
     */
    public static final int DefaultAgeYear = 1950;
    public static final int DefaultAgeMonth = 1;
    public static final int DefaultAgeDay = 1;
    /** Weight picker range in kg. */
    public static final int MinWeight = 30;
    public static final int MaxWeight = 150;
    /** Height picker range in cm. */
    public static final int MinHeight = 100;
    public static final int MaxHeight = 250;
}
