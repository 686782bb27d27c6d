/*
 * Holds one history card as strings, so every value arrives already formatted and is only
 * displayed. Its fields come in parallel groups, attr, value and time, numbered One to Four. The
 * same number across the groups forms one column.
 */
package com.selmerex.motion.bean;

/**
 * One card of the history year/total views: a title (day), a headline value (kim) and up to four
 * columns of title (attr), value and time.
 */
public class RunYearHistory {
    /**
     * Every field is a String that starts null, so a column whose fields are never set reads as
     * null.
     */
    private String day;
    private String kim;
    /**
     * attrOne, valueOne and timeOne belong to the first column, and the other numbers follow the
     * same pattern. Keep the three groups in step when adding or removing a column.
     */
    private String attrOne;
    private String attrTwo;
    private String attrThree;
    private String attrFour;
    /**
     * Value of each column, read together with the attr of the same number.
     */
    private String valueOne;
    private String valueTwo;
    private String valueThree;
    private String valueFour;
    /**
     * Time text of each column; set it together with the matching attr and value so the columns
     * stay aligned.
     */
    private String timeOne;
    private String timeTwo;
    private String timeThree;
    private String timeFour;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getKim() {
        return kim;
    }

    public void setKim(String kim) {
        this.kim = kim;
    }

    public String getAttrOne() {
        return attrOne;
    }

    public void setAttrOne(String attrOne) {
        this.attrOne = attrOne;
    }

    public String getAttrTwo() {
        return attrTwo;
    }

    public void setAttrTwo(String attrTwo) {
        this.attrTwo = attrTwo;
    }

    public String getAttrThree() {
        return attrThree;
    }

    public void setAttrThree(String attrThree) {
        this.attrThree = attrThree;
    }

    public String getAttrFour() {
        return attrFour;
    }

    public void setAttrFour(String attrFour) {
        this.attrFour = attrFour;
    }

    public String getValueOne() {
        return valueOne;
    }

    public void setValueOne(String valueOne) {
        this.valueOne = valueOne;
    }

    public String getValueTwo() {
        return valueTwo;
    }

    public void setValueTwo(String valueTwo) {
        this.valueTwo = valueTwo;
    }

    public String getValueThree() {
        return valueThree;
    }

    public void setValueThree(String valueThree) {
        this.valueThree = valueThree;
    }

    public String getValueFour() {
        return valueFour;
    }

    public void setValueFour(String valueFour) {
        this.valueFour = valueFour;
    }

    public String getTimeOne() {
        return timeOne;
    }

    public void setTimeOne(String timeOne) {
        this.timeOne = timeOne;
    }

    public String getTimeTwo() {
        return timeTwo;
    }

    public void setTimeTwo(String timeTwo) {
        this.timeTwo = timeTwo;
    }

    public String getTimeThree() {
        return timeThree;
    }

    public void setTimeThree(String timeThree) {
        this.timeThree = timeThree;
    }

    public String getTimeFour() {
        return timeFour;
    }

    public void setTimeFour(String timeFour) {
        this.timeFour = timeFour;
    }
}
