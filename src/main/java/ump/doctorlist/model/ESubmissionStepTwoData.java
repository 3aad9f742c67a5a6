/*
 * Holds the amount, currency, other-insurer, consultation-date and diagnosis answers of a claim
 * form as a Parcelable. writeToParcel and the Parcel constructor move six fields in one shared
 * order. The boolean travels as a byte and the Date as a Serializable, since Parcel has no direct
 * method for either.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ESubmissionStepTwoData implements Parcelable {
    public static final Parcelable.Creator<ESubmissionStepTwoData> CREATOR = new Parcelable.Creator<ESubmissionStepTwoData>() {
        @Override
        public ESubmissionStepTwoData createFromParcel(Parcel in) {
            return new ESubmissionStepTwoData(in);
        }

        @Override
        public ESubmissionStepTwoData[] newArray(int size) {
            return new ESubmissionStepTwoData[size];
        }
    };
    private int currencyID;
    /**
     * Amounts are kept as the String entered; nothing here parses or checks them, so callers must
     * convert before doing arithmetic.
     */
    private String totalClaimAmount;

    private boolean hasSubmittedToOther;

    private String amountPaidByOthers;

    private Date consultationDate;

    private String selectedDiagnosis;

    public ESubmissionStepTwoData() {
    }

    protected ESubmissionStepTwoData(Parcel in) {
        currencyID = in.readInt();
        totalClaimAmount = in.readString();
        // A byte of 1 written for true comes back as true. Any nonzero byte reads as true.
        hasSubmittedToOther = in.readByte() != 0;
        amountPaidByOthers = in.readString();
        // readSerializable returns a Serializable, so the cast to Date relies on writeToParcel
        // having written a Date in this slot.
        consultationDate = (Date) in.readSerializable();
        selectedDiagnosis = in.readString();
    }


    public int getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(int currencyID) {
        this.currencyID = currencyID;
    }

    public String getTotalClaimAmount() {
        return totalClaimAmount;
    }

    public void setTotalClaimAmount(String totalClaimAmount) {
        this.totalClaimAmount = totalClaimAmount;
    }

    /**
     * Getter keeps the "isHas" prefix formed from the field name.
     */
    public boolean isHasSubmittedToOther() {
        return hasSubmittedToOther;
    }

    public void setHasSubmittedToOther(boolean hasSubmittedToOther) {
        this.hasSubmittedToOther = hasSubmittedToOther;
    }

    public String getAmountPaidByOthers() {
        return amountPaidByOthers;
    }

    public void setAmountPaidByOthers(String amountPaidByOthers) {
        this.amountPaidByOthers = amountPaidByOthers;
    }

    public Date getConsultationDate() {
        return consultationDate;
    }

    public void setConsultationDate(Date consultationDate) {
        this.consultationDate = consultationDate;
    }

    public String getSelectedDiagnosis() {
        return selectedDiagnosis;
    }

    public void setSelectedDiagnosis(String selectedDiagnosis) {
        this.selectedDiagnosis = selectedDiagnosis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currencyID);
        dest.writeString(totalClaimAmount);
        dest.writeByte((byte) (hasSubmittedToOther ? 1 : 0));
        dest.writeString(amountPaidByOthers);
        dest.writeSerializable(consultationDate);
        dest.writeString(selectedDiagnosis);
    }
}
