/*
 * Parcelable record for one claim type: an integer key, a type code, descriptions in three
 * languages, a sort order and a maximum receipt amount. The no-arg constructor and setters build
 * it field by field, and writeToParcel together with the protected Parcel constructor moves it
 * between components. Both parcel methods must handle the same seven fields in the same order.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmissionClaimType implements Parcelable {
    private int st_key;
    private String st_type;
    private String st_desc_en;
    private String st_desc_tc;
    private String st_desc_sc;
    private int order;
    /**
     * Stored as a double; a new instance holds 0.0 until setMax_receipt_amount runs.
     */
    private double max_receipt_amount;

    /**
     * Leaves both ints at 0, the double at 0.0 and every string null.
     */
    public ESubmissionClaimType() {
    }

    public int getSt_key() {
        return st_key;
    }

    public void setSt_key(int st_key) {
        this.st_key = st_key;
    }

    public String getSt_type() {
        return st_type;
    }

    public void setSt_type(String st_type) {
        this.st_type = st_type;
    }

    public String getSt_desc_en() {
        return st_desc_en;
    }

    public void setSt_desc_en(String st_desc_en) {
        this.st_desc_en = st_desc_en;
    }

    public String getSt_desc_tc() {
        return st_desc_tc;
    }

    public void setSt_desc_tc(String st_desc_tc) {
        this.st_desc_tc = st_desc_tc;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public double getMax_receipt_amount() {
        return max_receipt_amount;
    }

    public void setMax_receipt_amount(double max_receipt_amount) {
        this.max_receipt_amount = max_receipt_amount;
    }

    public String getSt_desc_sc() {
        return st_desc_sc;
    }

    public void setSt_desc_sc(String st_desc_sc) {
        this.st_desc_sc = st_desc_sc;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The write order (key, type, en, tc, sc, order, amount) must match the reads in the
        // Parcel constructor exactly; st_desc_sc comes right after st_desc_tc here even though its
        // accessors are declared last.
        parcel.writeInt(this.st_key);
        parcel.writeString(this.st_type);
        parcel.writeString(this.st_desc_en);
        parcel.writeString(this.st_desc_tc);
        parcel.writeString(this.st_desc_sc);
        parcel.writeInt(this.order);
        parcel.writeDouble(this.max_receipt_amount);
    }

    /**
     * Android finds this static field by name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ESubmissionClaimType> CREATOR = new Parcelable.Creator<ESubmissionClaimType>() {
        @Override
        public ESubmissionClaimType createFromParcel(Parcel parcel) {
            return new ESubmissionClaimType(parcel);
        }

        @Override
        public ESubmissionClaimType[] newArray(int size) {
            return new ESubmissionClaimType[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; reordering either side would put
     * values into the wrong fields.
     */
    protected ESubmissionClaimType(Parcel in) {
        this.st_key = in.readInt();
        this.st_type = in.readString();
        this.st_desc_en = in.readString();
        this.st_desc_tc = in.readString();
        this.st_desc_sc = in.readString();
        this.order = in.readInt();
        this.max_receipt_amount = in.readDouble();
    }
}
