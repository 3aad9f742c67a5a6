/*
 * Bundles three lists of image Uris and two referral-letter flags into one Parcelable, so captured
 * picture references can pass between Android components. The Uri lists go through the typed-list
 * Parcel calls with Uri.CREATOR. The two booleans go as single bytes. The constructor must read in
 * the same order that writeToParcel writes.
 */
package ump.doctorlist.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ESubmissionTakePictureData implements Parcelable {
    public static final Parcelable.Creator<ESubmissionTakePictureData> CREATOR = new Parcelable.Creator<ESubmissionTakePictureData>() {
        @Override
        public ESubmissionTakePictureData createFromParcel(Parcel in) {
            return new ESubmissionTakePictureData(in);
        }

        @Override
        public ESubmissionTakePictureData[] newArray(int size) {
            return new ESubmissionTakePictureData[size];
        }
    };
    /**
     * Each list may be null until a setter assigns it. The setters store the caller's list
     * reference, not a copy.
     */
    private List<Uri> recipeImages;

    private List<Uri> claimSettlementImages;

    private List<Uri> referralLetterImages;

    //Is there a referral letter for this consultation ?
    private boolean hasReferralLetter;
    /**
     * Name is used as it stands. The getter keeps it, and the setter drops the leading "is".
     */
    private boolean isSubmittedReferreralLetterBefore;

    public ESubmissionTakePictureData() {
    }

    protected ESubmissionTakePictureData(Parcel in) {
        // createTypedArrayList rebuilds each element with Uri.CREATOR, matching writeTypedList
        // below. A list written as null comes back as null, not as an empty list.
        recipeImages = in.createTypedArrayList(Uri.CREATOR);
        claimSettlementImages = in.createTypedArrayList(Uri.CREATOR);
        referralLetterImages = in.createTypedArrayList(Uri.CREATOR);
        // Booleans are read back as bytes, with nonzero meaning true, in the same slots
        // writeToParcel fills.
        hasReferralLetter = in.readByte() != 0;
        isSubmittedReferreralLetterBefore = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Uri> getRecipeImages() {
        return recipeImages;
    }

    public void setRecipeImages(List<Uri> recipeImages) {
        this.recipeImages = recipeImages;
    }

    public List<Uri> getClaimSettlementImages() {
        return claimSettlementImages;
    }

    public void setClaimSettlementImages(List<Uri> claimSettlementImages) {
        this.claimSettlementImages = claimSettlementImages;
    }

    public List<Uri> getReferralLetterImages() {
        return referralLetterImages;
    }

    public void setReferralLetterImages(List<Uri> referralLetterImages) {
        this.referralLetterImages = referralLetterImages;
    }

    public boolean isHasReferralLetter() {
        return hasReferralLetter;
    }

    public void setHasReferralLetter(boolean hasReferralLetter) {
        this.hasReferralLetter = hasReferralLetter;
    }

    public boolean isSubmittedReferreralLetterBefore() {
        return isSubmittedReferreralLetterBefore;
    }

    public void setSubmittedReferreralLetterBefore(boolean submittedReferreralLetterBefore) {
        isSubmittedReferreralLetterBefore = submittedReferreralLetterBefore;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three lists are written first, in the same sequence the constructor reads them.
        // Swapping any two would put one kind of image into another's list.
        dest.writeTypedList(recipeImages);
        dest.writeTypedList(claimSettlementImages);
        dest.writeTypedList(referralLetterImages);
        // Each flag is written as 1 or 0 because Parcel has no single-boolean write here.
        dest.writeByte((byte) (hasReferralLetter ? 1 : 0));
        dest.writeByte((byte) (isSubmittedReferreralLetterBefore ? 1 : 0));
    }
}
