/*
 * Parcelable pair of a member code and a member name. Both strings may be null and are written and
 * read back in the same order, code first. It appears in ESubmissionMasterData's member list.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmissionMember implements Parcelable {
    private String memberCode;
    private String memberName;

    public ESubmissionMember() {
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The code is written before the name; the Parcel constructor reads them in this order.
        parcel.writeString(this.memberCode);
        parcel.writeString(this.memberName);
    }

    public static final Creator<ESubmissionMember> CREATOR = new Creator<ESubmissionMember>() {
        @Override
        public ESubmissionMember createFromParcel(Parcel parcel) {
            return new ESubmissionMember(parcel);
        }

        @Override
        public ESubmissionMember[] newArray(int size) {
            return new ESubmissionMember[size];
        }
    };

    /**
     * Reads code then name, mirroring writeToParcel.
     */
    protected ESubmissionMember(Parcel in) {
        this.memberCode = in.readString();
        this.memberName = in.readString();
    }
}
