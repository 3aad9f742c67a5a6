/*
 * Holds the e-submission session and its setup data: a token, two login IDs, a scheme code,
 * declaration text in three languages, lists of members, claim types, currencies and referrals, a
 * date range and two enable flags. Setters fill it after the no-arg constructor. writeToParcel and
 * the protected Parcel constructor move it between components, writing and reading fifteen values
 * in one fixed order. Lists are written with writeList and rebuilt element by element using each
 * element type's class loader. Dates go through Java serialization, and booleans are written as
 * single bytes.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ESubmissionMasterData implements Parcelable {
    private String token;
    private String loginID;
    private String loginID2;
    private String schemeCode;
    private String declartion_esubmission_en;
    private String declartion_esubmission_tc;
    private String declartion_esubmission_sc;
    /**
     * The four lists stay null on a new instance until set, but after unparceling each is a fresh
     * ArrayList, never null.
     */
    private List<ESubmissionMember> memberList;
    private List<ESubmissionClaimType> claimTypeList;
    private List<ESubmissionCurrency> currencyList;
    private List<ESubmissionReferral> referralList;
    /**
     * Both dates are nullable and are not checked against each other anywhere in this class.
     */
    private Date miniDate;
    /**
     * Both flags default to false on a new instance.
     */
    private boolean enableESubmission;
    private boolean enableNonPanelClaimHistory;
    private Date maxDate;

    public ESubmissionMasterData() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    /**
     * Returns the stored list reference, so callers share and can change the model's list.
     */
    public List<ESubmissionMember> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ESubmissionMember> memberList) {
        this.memberList = memberList;
    }

    public Date getMiniDate() {
        return miniDate;
    }

    public void setMiniDate(Date miniDate) {
        this.miniDate = miniDate;
    }

    public boolean isEnableESubmission() {
        return enableESubmission;
    }

    public void setEnableESubmission(boolean enableESubmission) {
        this.enableESubmission = enableESubmission;
    }

    public boolean isEnableNonPanelClaimHistory() {
        return enableNonPanelClaimHistory;
    }

    public void setEnableNonPanelClaimHistory(boolean enableNonPanelClaimHistory) {
        this.enableNonPanelClaimHistory = enableNonPanelClaimHistory;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public List<ESubmissionClaimType> getClaimTypeList() {
        return claimTypeList;
    }

    public void setClaimTypeList(List<ESubmissionClaimType> claimTypeList) {
        this.claimTypeList = claimTypeList;
    }

    public List<ESubmissionReferral> getReferralList() {
        return referralList;
    }

    public void setReferralList(List<ESubmissionReferral> referralList) {
        this.referralList = referralList;
    }

    public String getDeclartion_esubmission_en() {
        return declartion_esubmission_en;
    }

    public void setDeclartion_esubmission_en(String declartion_esubmission_en) {
        this.declartion_esubmission_en = declartion_esubmission_en;
    }

    public String getDeclartion_esubmission_tc() {
        return declartion_esubmission_tc;
    }

    public void setDeclartion_esubmission_tc(String declartion_esubmission_tc) {
        this.declartion_esubmission_tc = declartion_esubmission_tc;
    }

    public List<ESubmissionCurrency> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<ESubmissionCurrency> currencyList) {
        this.currencyList = currencyList;
    }

    public String getLoginID2() {
        return loginID2;
    }

    public void setLoginID2(String loginID2) {
        this.loginID2 = loginID2;
    }

    public String getDeclartion_esubmission_sc() {
        return declartion_esubmission_sc;
    }

    public void setDeclartion_esubmission_sc(String declartion_esubmission_sc) {
        this.declartion_esubmission_sc = declartion_esubmission_sc;
    }

    /**
     * The order written here (seven strings, four lists, miniDate, two flag bytes, maxDate) must
     * match the Parcel constructor read for read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.token);
        parcel.writeString(this.loginID);
        parcel.writeString(this.loginID2);
        parcel.writeString(this.schemeCode);
        parcel.writeString(this.declartion_esubmission_en);
        parcel.writeString(this.declartion_esubmission_tc);
        parcel.writeString(this.declartion_esubmission_sc);
        // Each element is written with its own type marker, which is why the reader needs the
        // element class's loader to rebuild it.
        parcel.writeList(this.memberList);
        parcel.writeList(this.claimTypeList);
        parcel.writeList(this.currencyList);
        parcel.writeList(this.referralList);
        // Date is Serializable, so it is written that way; null is written and read back as null.
        parcel.writeSerializable(this.miniDate);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (this.enableESubmission ? 1 : 0));
        parcel.writeByte((byte) (this.enableNonPanelClaimHistory ? 1 : 0));
        parcel.writeSerializable(this.maxDate);
    }

    /**
     * The framework looks up this field by name to rebuild the object from a parcel.
     */
    public static final Creator<ESubmissionMasterData> CREATOR = new Creator<ESubmissionMasterData>() {
        @Override
        public ESubmissionMasterData createFromParcel(Parcel parcel) {
            return new ESubmissionMasterData(parcel);
        }

        @Override
        public ESubmissionMasterData[] newArray(int size) {
            return new ESubmissionMasterData[size];
        }
    };

    /**
     * Reads strictly in the order writeToParcel wrote; swapping any two reads of the same kind
     * would silently put values into the wrong fields.
     */
    protected ESubmissionMasterData(Parcel in) {
        this.token = in.readString();
        this.loginID = in.readString();
        this.loginID2 = in.readString();
        this.schemeCode = in.readString();
        this.declartion_esubmission_en = in.readString();
        this.declartion_esubmission_tc = in.readString();
        this.declartion_esubmission_sc = in.readString();

        // A new list is created before each readList, because readList appends into an existing
        // list rather than returning one.
        this.memberList = new ArrayList<>();
        // The member class's loader lets the parcel find ESubmissionMember.CREATOR for each
        // element.
        in.readList(this.memberList, ESubmissionMember.class.getClassLoader());

        this.claimTypeList = new ArrayList<>();
        in.readList(this.claimTypeList, ESubmissionClaimType.class.getClassLoader());

        this.currencyList = new ArrayList<>();
        in.readList(this.currencyList, ESubmissionCurrency.class.getClassLoader());

        this.referralList = new ArrayList<>();
        in.readList(this.referralList, ESubmissionReferral.class.getClassLoader());

        // The cast is needed because readSerializable returns Serializable; a null written earlier
        // comes back as null.
        this.miniDate = (Date) in.readSerializable();
        // Any nonzero byte reads as true, matching the 1/0 written by writeToParcel.
        this.enableESubmission = in.readByte() != 0;
        this.enableNonPanelClaimHistory = in.readByte() != 0;
        this.maxDate = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
