/*
 * Holds one non-panel claim with its reference number, claimant, total and approved amounts, three
 * dates, status and payer, and makes it Parcelable. It also extends ArrayList<Parcelable>.
 * writeToParcel and the Parcel constructor cover only the nine declared fields, in one fixed
 * order. The four status constants name the string values kept in status.
 */
package ump.doctorlist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class NonPanelClaim extends ArrayList<Parcelable> implements Parcelable {

    /**
     * Plain string constants for status values. Comparing them with a status string needs equals.
     */
    public static final String RECEIVED_STATUS = "received";
    public static final String PROCESSED_STATUS = "processed";
    public static final String PENDING_STATUS = "pending";
    public static final String REJECTED_STATUS = "rejected";
    /**
     * Rebuilds instances through the protected Parcel constructor and sizes arrays for the
     * platform.
     */
    public static final Parcelable.Creator<NonPanelClaim> CREATOR = new Parcelable.Creator<NonPanelClaim>() {
        @Override
        public NonPanelClaim createFromParcel(Parcel in) {
            return new NonPanelClaim(in);
        }

        @Override
        public NonPanelClaim[] newArray(int size) {
            return new NonPanelClaim[size];
        }
    };


    private String referenceNumber;

    private String claimantName;

    /**
     * Amounts are doubles, so the value read back equals the value written by writeDouble.
     */
    private double totalClaimAmount;

    private double approvedClaimAmount;

    private Date consultationDate;

    private Date processedDate;

    private Date receivedDate;

    public Date getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    /**
     * Free-form String. The setter takes any value, not just the four constants above.
     */
    private String status;

    private String paidBy;


    public Date getProcessedDate() {
        return processedDate;
    }

    public void setProcessedDate(Date processedDate) {
        this.processedDate = processedDate;
    }

    /**
     * receivedDate is read last, after paidBy, because writeToParcel writes it last. Moving it on
     * one side only would feed a Date slot into a String read.
     */
    protected NonPanelClaim(Parcel in) {
        referenceNumber = in.readString();
        claimantName = in.readString();
        totalClaimAmount = in.readDouble();
        approvedClaimAmount = in.readDouble();
        // Each Date comes back through readSerializable and is cast. The slot must hold a Date
        // written by writeSerializable.
        consultationDate = (Date) in.readSerializable();
        processedDate = (Date) in.readSerializable();
        status = in.readString();
        paidBy = in.readString();
        receivedDate = (Date) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceNumber);
        dest.writeString(claimantName);
        dest.writeDouble(totalClaimAmount);
        dest.writeDouble(approvedClaimAmount);
        dest.writeSerializable(consultationDate);
        dest.writeSerializable(processedDate);
        dest.writeString(status);
        dest.writeString(paidBy);
        dest.writeSerializable(receivedDate);
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getClaimantName() {
        return claimantName;
    }

    public void setClaimantName(String claimantName) {
        this.claimantName = claimantName;
    }

    public double getApprovedClaimAmount() {
        return approvedClaimAmount;
    }

    public void setApprovedClaimAmount(double approvedClaimAmount) {
        this.approvedClaimAmount = approvedClaimAmount;
    }

    public double getTotalClaimAmount() {
        return totalClaimAmount;
    }

    public void setTotalClaimAmount(double totalClaimAmount) {
        this.totalClaimAmount = totalClaimAmount;
    }

    public Date getConsultationDate() {
        return consultationDate;
    }

    public void setConsultationDate(Date consultationDate) {
        this.consultationDate = consultationDate;
    }

    /**
     * Public no-argument constructor leaves every field at its default: null references and 0.0
     * amounts.
     */
    public NonPanelClaim() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }
}
