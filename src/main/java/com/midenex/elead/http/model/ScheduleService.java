/*
 * Keeps one string per weekday plus an hours string, and derives positions, a list with one
 * ScheduleItem for each weekday that has a value. Every day setter stores its value and then
 * rebuilds positions, so the list follows the days without a separate refresh; setHours does not
 * touch it. Only the eight strings go into a Parcel, and the Parcel constructor rebuilds positions
 * by calling the setters.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleService implements Parcelable{
    /**
     * Derived from the day fields and never written to a Parcel.
     */
    private List<ScheduleItem> positions;
    private String hours;
    private String mon;
    private String tue;
    private String wed;
    private String thu;
    private String fri;
    private String sat;
    private String sun;


    public ScheduleService(){
        positions = new ArrayList<>();
    }

    private ScheduleService(Parcel parcel){
        positions = new ArrayList<>();
        // Each setter rebuilds positions, so after the seven calls the list matches the days read.
        // The read order must match writeToParcel.
        setMon(parcel.readString());
        setTue(parcel.readString());
        setWed(parcel.readString());
        setThu(parcel.readString());
        setFri(parcel.readString());
        setSat(parcel.readString());
        setSun(parcel.readString());
        hours = parcel.readString();
    }

    public int getCount(){
        return positions.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
     */
    public ScheduleItem getPosition(int index){
        return positions.get(index);
    }

    /**
     * Returns the live list, which resetPositions clears and refills in place, so a caller holding
     * it sees later changes.
     */
    public List<ScheduleItem> getPositions() {
        return positions;
    }

    /**
     * Days come in Monday-to-Sunday order and null days are skipped: with only mon and sat set,
     * the list is Monday then Saturday, two items. An empty string is not null, so it still makes
     * an item.
     */
    public void resetPositions(){
        positions.clear();
        if (mon != null){
            positions.add(new ScheduleItem("Monday", mon));
        }
        if (tue != null){
            positions.add(new ScheduleItem("Tuesday", tue));
        }
        if (wed != null){
            positions.add(new ScheduleItem("Wednesday", wed));
        }
        if (thu != null){
            positions.add(new ScheduleItem("Thursday", thu));
        }
        if (fri != null){
            positions.add(new ScheduleItem("Friday", fri));
        }
        if (sat != null){
            positions.add(new ScheduleItem("Saturday", sat));
        }
        if (sun != null){
            positions.add(new ScheduleItem("Sunday", sun));
        }
    }

    public void setMon(String mon) {
        this.mon = mon;
        resetPositions();
    }

    public void setTue(String tue) {
        this.tue = tue;
        resetPositions();
    }

    public void setWed(String wed) {
        this.wed = wed;
        resetPositions();
    }

    public void setThu(String thu) {
        this.thu = thu;
        resetPositions();
    }

    public void setFri(String fri) {
        this.fri = fri;
        resetPositions();
    }

    public void setSat(String sat) {
        this.sat = sat;
        resetPositions();
    }

    public void setSun(String sun) {
        this.sun = sun;
        resetPositions();
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMon() {
        return mon;
    }

    public String getTue() {
        return tue;
    }

    public String getWed() {
        return wed;
    }

    public String getThu() {
        return thu;
    }

    public String getFri() {
        return fri;
    }

    public String getSat() {
        return sat;
    }

    public String getSun() {
        return sun;
    }

    public static final Creator<ScheduleService> CREATOR = new Creator<ScheduleService>() {
        @Override
        public ScheduleService createFromParcel(Parcel in) {
            return new ScheduleService(in);
        }

        @Override
        public ScheduleService[] newArray(int size) {
            return new ScheduleService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mon);
        dest.writeString(tue);
        dest.writeString(wed);
        dest.writeString(thu);
        dest.writeString(fri);
        dest.writeString(sat);
        dest.writeString(sun);
        dest.writeString(hours);
    }
}
