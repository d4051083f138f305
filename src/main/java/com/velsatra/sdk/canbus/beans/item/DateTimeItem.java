/*
 * Holds six date and time fields as signed bytes, with a getter and a setter for each field, and
 * does no validation or conversion.
 */
package com.velsatra.sdk.canbus.beans.item;

public class DateTimeItem {

    /**
     * Each field starts at -1 until a setter or a direct assignment changes it, so a value of -1
     * shows that a field was never filled.
     */
    public byte mYear = -1;
    public byte mMonth = -1;
    public byte mDay = -1;
    public byte mHour = -1;
    public byte mMinute = -1;
    public byte mSecond = -1;

    public byte getmDay() {
        return mDay;
    }

    public byte getmHour() {
        return mHour;
    }

    public byte getmMinute() {
        return mMinute;
    }

    public byte getmMonth() {
        return mMonth;
    }

    public byte getmSecond() {
        return mSecond;
    }

    public byte getmYear() {
        return mYear;
    }

    public void setmDay(byte mDay) {
        this.mDay = mDay;
    }

    public void setmHour(byte mHour) {
        this.mHour = mHour;
    }

    public void setmMinute(byte mMinute) {
        this.mMinute = mMinute;
    }

    public void setmMonth(byte mMonth) {
        this.mMonth = mMonth;
    }

    public void setmSecond(byte mSecond) {
        this.mSecond = mSecond;
    }

    public void setmYear(byte mYear) {
        this.mYear = mYear;
    }
}
