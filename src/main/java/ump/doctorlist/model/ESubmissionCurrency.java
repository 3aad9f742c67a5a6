/*
 * Parcelable record for one currency: an integer key, a currency code, descriptions in three
 * languages and a rate stored as a double. Setters fill it after the no-arg constructor, and
 * writeToParcel with the protected Parcel constructor moves it between components. Both parcel
 * methods must list the six fields in the same order.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmissionCurrency implements Parcelable {
    private int cy_key;
    private String cy_currency;
    private String cy_desc_en;
    private String cy_desc_tc;
    private String cy_desc_sc;
    /**
     * Kept as a double and written with writeDouble, so it round-trips through a parcel without
     * loss.
     */
    private double cy_rate;

    public int getCy_key() {
        return cy_key;
    }

    public void setCy_key(int cy_key) {
        this.cy_key = cy_key;
    }

    public String getCy_currency() {
        return cy_currency;
    }

    public void setCy_currency(String cy_currency) {
        this.cy_currency = cy_currency;
    }

    public String getCy_desc_en() {
        return cy_desc_en;
    }

    public void setCy_desc_en(String cy_desc_en) {
        this.cy_desc_en = cy_desc_en;
    }

    public String getCy_desc_tc() {
        return cy_desc_tc;
    }

    public void setCy_desc_tc(String cy_desc_tc) {
        this.cy_desc_tc = cy_desc_tc;
    }

    public String getCy_desc_sc() {
        return cy_desc_sc;
    }

    public void setCy_desc_sc(String cy_desc_sc) {
        this.cy_desc_sc = cy_desc_sc;
    }

    public double getCy_rate() {
        return cy_rate;
    }

    public void setCy_rate(double cy_rate) {
        this.cy_rate = cy_rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Write order is key, code, en, tc, sc, rate; the Parcel constructor depends on this exact
        // order.
        parcel.writeInt(this.cy_key);
        parcel.writeString(this.cy_currency);
        parcel.writeString(this.cy_desc_en);
        parcel.writeString(this.cy_desc_tc);
        parcel.writeString(this.cy_desc_sc);
        parcel.writeDouble(this.cy_rate);
    }

    /**
     * Android looks up this static field by name when unparceling, so its name and modifiers must
     * stay as they are.
     */
    public static final Creator<ESubmissionCurrency> CREATOR = new Creator<ESubmissionCurrency>() {
        @Override
        public ESubmissionCurrency createFromParcel(Parcel parcel) {
            return new ESubmissionCurrency(parcel);
        }

        @Override
        public ESubmissionCurrency[] newArray(int size) {
            return new ESubmissionCurrency[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; adding a field means adding it at the same spot in
     * both methods.
     */
    protected ESubmissionCurrency(Parcel in) {
        this.cy_key = in.readInt();
        this.cy_currency = in.readString();
        this.cy_desc_en = in.readString();
        this.cy_desc_tc = in.readString();
        this.cy_desc_sc = in.readString();
        this.cy_rate = in.readDouble();
    }

    /**
     * Leaves cy_key at 0, cy_rate at 0.0 and all strings null.
     */
    public ESubmissionCurrency() {
    }
}
