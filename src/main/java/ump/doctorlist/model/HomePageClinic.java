/*
 * Holds one clinic's texts, filled field by field through setters and read back through getters;
 * every field is a String and stays null until it is set.
 */
package ump.doctorlist.model;

import java.io.Serializable;

/**
 * One clinic of the home lists, in one language. Passed to MapActivity as a Serializable extra.
 */
public class HomePageClinic implements Serializable {
    /**
     * As a Serializable extra, the object is written out together with all its fields. A field
     * added with a non-serializable type would make writing it fail. With no serialVersionUID
     * declared, Java derives one from the class's shape.
     */
    private String doctorCode;
    private String name;
    private String address;
    private String openingDate;
    /**
     * The opening hours are kept as three separate strings (left, separator and right), each set
     * and read on its own; nothing in this class joins them.
     */
    private String openingHourLeft;
    private String openingHourSeperator;
    private String openingHourRight;
    /**
     * The display and dial phone numbers are separate fields, each set on its own, so one can
     * differ from the other.
     */
    private String displayPhoneNumber;
    private String dialPhoneNumber;
    /**
     * The location is kept as a single string; this class neither parses nor checks its form.
     */
    private String gps;

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOpeningDate() {
        return openingDate;
    }

    public void setOpeningDate(String openingDate) {
        this.openingDate = openingDate;
    }

    public String getOpeningHourLeft() {
        return openingHourLeft;
    }

    public void setOpeningHourLeft(String openingHourLeft) {
        this.openingHourLeft = openingHourLeft;
    }

    public String getOpeningHourSeperator() {
        return openingHourSeperator;
    }

    public void setOpeningHourSeperator(String openingHourSeperator) {
        this.openingHourSeperator = openingHourSeperator;
    }

    public String getOpeningHourRight() {
        return openingHourRight;
    }

    public void setOpeningHourRight(String openingHourRight) {
        this.openingHourRight = openingHourRight;
    }

    public void setDisplayPhoneNumber(String displayPhoneNumber) {
        this.displayPhoneNumber = displayPhoneNumber;
    }

    public String getDialPhoneNumber() {
        return dialPhoneNumber;
    }

    public void setDialPhoneNumber(String dialPhoneNumber) {
        this.dialPhoneNumber = dialPhoneNumber;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
