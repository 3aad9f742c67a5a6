/*
 * Bundles one e-submission in progress: a reference number and three nested parcelable objects for
 * step one, step two and the picture step. It parcels as a unit by writing each nested object in
 * turn with writeParcelable. getClaimTypeFlow turns step one's integer flow code into a
 * TakePictureFragment enum value. getNumberOfPhoto sums the image lists held by the picture step.
 */
package ump.doctorlist.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;

import ump.doctorlist.fragment.esubmission.TakePictureFragment;

public class ESubmissionData implements Parcelable {

    private String referenceNumber;
    private ESubmissionStepOneData stepOneData;
    private ESubmissionStepTwoData stepTwoData;
    private ESubmissionTakePictureData takePictureData;

    public ESubmissionData() {
    }

    /**
     * Reads in the order writeToParcel wrote: reference number, then step one, step two and
     * picture data, each with its own class's loader so its CREATOR can be found; a nested object
     * written as null comes back as null.
     */
    protected ESubmissionData(Parcel in) {
        referenceNumber = in.readString();
        stepOneData = in.readParcelable(ESubmissionStepOneData.class.getClassLoader());
        stepTwoData = in.readParcelable(ESubmissionStepTwoData.class.getClassLoader());
        takePictureData = in.readParcelable(ESubmissionTakePictureData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(referenceNumber);
        dest.writeParcelable(stepOneData, flags);
        dest.writeParcelable(stepTwoData, flags);
        dest.writeParcelable(takePictureData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ESubmissionData> CREATOR = new Creator<ESubmissionData>() {
        @Override
        public ESubmissionData createFromParcel(Parcel in) {
            return new ESubmissionData(in);
        }

        @Override
        public ESubmissionData[] newArray(int size) {
            return new ESubmissionData[size];
        }
    };

    public ESubmissionStepOneData getStepOneData() {
        return stepOneData;
    }

    public void setStepOneData(ESubmissionStepOneData stepOneData) {
        this.stepOneData = stepOneData;
    }

    public ESubmissionStepTwoData getStepTwoData() {
        return stepTwoData;
    }

    public void setStepTwoData(ESubmissionStepTwoData stepTwoData) {
        this.stepTwoData = stepTwoData;
    }

    public ESubmissionTakePictureData getTakePictureData() {
        return takePictureData;
    }

    public void setTakePictureData(ESubmissionTakePictureData takePictureData) {
        this.takePictureData = takePictureData;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Needs stepOneData to be set. Code 2 maps to PHY_FLOW, code 1 to LAB_FLOW, and any other
     * value, such as 0 or 3, to GP_LIKE_FLOW.
     */
    public TakePictureFragment.ClaimTypeFlow getClaimTypeFlow() {
        int claimTypeFlow = stepOneData.getClaimTypeFlow();
        // Logs the raw code at info level on every call.
        Log.i("1997", "what is ClaimType Flow? " + claimTypeFlow);
        if (claimTypeFlow == 2)
            return TakePictureFragment.ClaimTypeFlow.PHY_FLOW;
        else if (claimTypeFlow == 1)
            return TakePictureFragment.ClaimTypeFlow.LAB_FLOW;
        else
            return TakePictureFragment.ClaimTypeFlow.GP_LIKE_FLOW;
    }

    /**
     * Needs takePictureData and its recipe list to be non-null; the settlement and referral lists
     * may be null and then add 0.
     */
    public int getNumberOfPhoto() {
        int number = 0;
        List<Uri> recipeUri = takePictureData.getRecipeImages();
        List<Uri> settlementUri = takePictureData.getClaimSettlementImages();
        List<Uri> referralUri = takePictureData.getReferralLetterImages();
        // Each list adds its size minus one. For example, 3 recipe images, no settlement list and
        // 2 referral images give 2 + 0 + 1 = 3.
        number += recipeUri.size() - 1;
        number += settlementUri == null ? 0 : settlementUri.size() - 1;
        number += referralUri == null ? 0 : referralUri.size() - 1;
        return number;
    }
}
