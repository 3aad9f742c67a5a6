/*
 * Parcelable record with an integer key and nine strings: two question texts and one answer text,
 * each in en, tc and sc. It can be built empty and filled by setters, or built from the nine
 * strings at once. writeToParcel and the protected Parcel constructor move it between components
 * and must keep the same ten-field order. It appears in ESubmissionMasterData's referral list.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESubmissionReferral implements Parcelable {
    /**
     * Defaults to 0 and is only set through setSt_key or parcel reading; neither public
     * constructor takes it.
     */
    private int st_key;
    private String np_q1_en;
    private String np_q1_tc;
    private String np_q1_sc;
    private String np_q2_en;
    private String np_q2_tc;
    private String np_q2_sc;
    private String np_a1_en;
    private String np_a1_tc;
    private String np_a1_sc;

    /**
     * Leaves st_key at 0 and all nine strings null.
     */
    public ESubmissionReferral() {
    }

    /**
     * Sets all nine strings in en, tc, sc order for q1, q2 and then a1, but leaves st_key at 0;
     * call setSt_key afterwards if a key is needed.
     */
    public ESubmissionReferral(String np_q1_en, String np_q1_tc, String np_q1_sc, String np_q2_en, String np_q2_tc, String np_q2_sc, String np_a1_en, String np_a1_tc, String np_a1_sc) {
        this.np_q1_en = np_q1_en;
        this.np_q1_tc = np_q1_tc;
        this.np_q1_sc = np_q1_sc;
        this.np_q2_en = np_q2_en;
        this.np_q2_tc = np_q2_tc;
        this.np_q2_sc = np_q2_sc;
        this.np_a1_en = np_a1_en;
        this.np_a1_tc = np_a1_tc;
        this.np_a1_sc = np_a1_sc;
    }

    /**
     * The sc accessors are declared first, but in the parcel each sc value comes after its en and
     * tc values.
     */
    public String getNp_q1_sc() {
        return np_q1_sc;
    }

    public void setNp_q1_sc(String np_q1_sc) {
        this.np_q1_sc = np_q1_sc;
    }

    public String getNp_q2_sc() {
        return np_q2_sc;
    }

    public void setNp_q2_sc(String np_q2_sc) {
        this.np_q2_sc = np_q2_sc;
    }

    public String getNp_a1_sc() {
        return np_a1_sc;
    }

    public void setNp_a1_sc(String np_a1_sc) {
        this.np_a1_sc = np_a1_sc;
    }

    public int getSt_key() {
        return st_key;
    }

    public void setSt_key(int st_key) {
        this.st_key = st_key;
    }

    public String getNp_q1_en() {
        return np_q1_en;
    }

    public void setNp_q1_en(String np_q1_en) {
        this.np_q1_en = np_q1_en;
    }

    public String getNp_q1_tc() {
        return np_q1_tc;
    }

    public void setNp_q1_tc(String np_q1_tc) {
        this.np_q1_tc = np_q1_tc;
    }

    public String getNp_q2_en() {
        return np_q2_en;
    }

    public void setNp_q2_en(String np_q2_en) {
        this.np_q2_en = np_q2_en;
    }

    public String getNp_q2_tc() {
        return np_q2_tc;
    }

    public void setNp_q2_tc(String np_q2_tc) {
        this.np_q2_tc = np_q2_tc;
    }

    public String getNp_a1_en() {
        return np_a1_en;
    }

    public void setNp_a1_en(String np_a1_en) {
        this.np_a1_en = np_a1_en;
    }

    public String getNp_a1_tc() {
        return np_a1_tc;
    }

    public void setNp_a1_tc(String np_a1_tc) {
        this.np_a1_tc = np_a1_tc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Writes st_key first, then q1, q2 and a1, each as en, tc, sc; the Parcel constructor
        // relies on this exact sequence.
        parcel.writeInt(this.st_key);
        parcel.writeString(this.np_q1_en);
        parcel.writeString(this.np_q1_tc);
        parcel.writeString(this.np_q1_sc);
        parcel.writeString(this.np_q2_en);
        parcel.writeString(this.np_q2_tc);
        parcel.writeString(this.np_q2_sc);
        parcel.writeString(this.np_a1_en);
        parcel.writeString(this.np_a1_tc);
        parcel.writeString(this.np_a1_sc);
    }

    /**
     * The framework uses this CREATOR, found by name, when rebuilding instances from a parcel.
     */
    public static final Creator<ESubmissionReferral> CREATOR = new Creator<ESubmissionReferral>() {
        @Override
        public ESubmissionReferral createFromParcel(Parcel parcel) {
            return new ESubmissionReferral(parcel);
        }

        @Override
        public ESubmissionReferral[] newArray(int size) {
            return new ESubmissionReferral[size];
        }
    };

    /**
     * Reads the ten values in the same order writeToParcel wrote them; any reordering would shift
     * text between questions, answers or languages without any error.
     */
    protected ESubmissionReferral(Parcel in) {
        this.st_key = in.readInt();
        this.np_q1_en = in.readString();
        this.np_q1_tc = in.readString();
        this.np_q1_sc = in.readString();
        this.np_q2_en = in.readString();
        this.np_q2_tc = in.readString();
        this.np_q2_sc = in.readString();
        this.np_a1_en = in.readString();
        this.np_a1_tc = in.readString();
        this.np_a1_sc = in.readString();
    }
}
