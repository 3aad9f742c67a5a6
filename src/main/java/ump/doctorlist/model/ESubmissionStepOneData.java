/*
 * Carries the claimant and claim-type choices as a Parcelable, so one instance can be flattened
 * into an Android Parcel and rebuilt on the other side. writeToParcel writes the five fields in a
 * fixed order. The Parcel constructor reads them back in that same order. CREATOR is the hook the
 * platform uses to run that constructor and to size arrays.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmissionStepOneData implements Parcelable {
    /**
     * Static and named CREATOR, as Parcelable requires; without it the platform cannot rebuild
     * this class from a Parcel.
     */
    public static final Parcelable.Creator<ESubmissionStepOneData> CREATOR = new Parcelable.Creator<ESubmissionStepOneData>() {
        @Override
        public ESubmissionStepOneData createFromParcel(Parcel in) {
            return new ESubmissionStepOneData(in);
        }

        @Override
        public ESubmissionStepOneData[] newArray(int size) {
            return new ESubmissionStepOneData[size];
        }
    };
    private String claimantID;
    private String claimantName;

    /**
     * Unset int fields stay 0, and 0 is what crosses the Parcel then.
     */
    private int claimTypeID;
    private String claimTypeName;
    private int claimTypeFlow;

    public ESubmissionStepOneData() {
    }

    /**
     * Reads must mirror writeToParcel exactly: String, String, int, String, int. A field added or
     * moved on one side only shifts every later read.
     */
    protected ESubmissionStepOneData(Parcel in) {
        claimantID = in.readString();
        claimantName = in.readString();
        claimTypeID = in.readInt();
        claimTypeName = in.readString();
        claimTypeFlow = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(claimantID);
        dest.writeString(claimantName);
        dest.writeInt(claimTypeID);
        dest.writeString(claimTypeName);
        dest.writeInt(claimTypeFlow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClaimantID() {
        return claimantID;
    }

    public void setClaimantID(String claimantID) {
        this.claimantID = claimantID;
    }

    public String getClaimantName() {
        return claimantName;
    }

    public void setClaimantName(String claimantName) {
        this.claimantName = claimantName;
    }

    public int getClaimTypeID() {
        return claimTypeID;
    }

    public void setClaimTypeID(int claimTypeID) {
        this.claimTypeID = claimTypeID;
    }

    public String getClaimTypeName() {
        return claimTypeName;
    }

    public void setClaimTypeName(String claimTypeName) {
        this.claimTypeName = claimTypeName;
    }

    public int getClaimTypeFlow() {
        return claimTypeFlow;
    }

    public void setClaimTypeFlow(int claimTypeFlow) {
        this.claimTypeFlow = claimTypeFlow;
    }
}
