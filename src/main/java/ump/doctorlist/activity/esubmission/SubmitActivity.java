package ump.doctorlist.activity.esubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import java.util.Arrays;

import ump.doctorlist.R;
import ump.doctorlist.fragment.esubmission.ClaimCurrencyFragment;
import ump.doctorlist.fragment.esubmission.ClaimantNameFragment;
import ump.doctorlist.fragment.esubmission.ConfirmationFragment;
import ump.doctorlist.fragment.esubmission.DisclaimerFragment;
import ump.doctorlist.fragment.esubmission.SummaryFragment;
import ump.doctorlist.fragment.esubmission.TakePictureFragment;
import ump.doctorlist.model.ESubmissionData;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionStepOneData;
import ump.doctorlist.model.ESubmissionStepTwoData;
import ump.doctorlist.model.ESubmissionTakePictureData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * This activity is workflow activity of a new claim submission. The following
 * @see ESubmissionMasterData, ESubmissionData, ESubmissionStepOneData, ESubmissionStepTwoData, ESubmissionTakePictureData
 * objects are almost passed across every fragment in the process.
 *
 * @see ump.doctorlist.fragment.esubmission.ClaimantNameFragment
 * @see ump.doctorlist.fragment.esubmission.ClaimCurrencyFragment
 * @see ump.doctorlist.fragment.esubmission.TakePictureFragment
 */

public class SubmitActivity extends Activity implements DisclaimerFragment.ESubmissionAgreementListener,
        ClaimantNameFragment.ClaimantNameStepListener, ClaimCurrencyFragment.ClaimCurrencyStepListener,
        TakePictureFragment.TakePictureStepListener, SummaryFragment.ESubmissionSummaryFragmentListener,
        ConfirmationFragment.ConfirmationStepListener {

    private static final String TAG = SubmitActivity.class.toString();

    public static final String CURRENT_FRAGMENTS = "currentFragments";
    public static final String MASTER_DATA = "masterData";
    public static final String SUBMISSION_DATA = "submissionData";

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    private boolean[] currentFragments = new boolean[10];
    private ESubmissionMasterData masterData;
    private ESubmissionData submissionData;
    private ESubmissionStepOneData submissionStepOneData;
    private boolean isResubmit;

    public boolean isResubmit() {
        return isResubmit;
    }

    public void setResubmit(boolean resubmit) {
        isResubmit = resubmit;
    }

    /**
     * Builds the six-page pager and takes master data from the launching intent. On recreation,
     * onRestoreInstanceState runs after this and replaces both fields with the saved values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esubmission);

        mSectionsPagerAdapter = new SectionsPagerAdapter (getFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Keeps one page on each side of the current one alive, so the neighbouring step is built
        // before the user swipes or presses next.
        mViewPager.setOffscreenPageLimit(1);

        Bundle bundle = getIntent().getExtras();

        // masterData stays null if the intent carried no extras; every step fragment except
        // summary and confirmation is built from it.
        if(masterData == null && bundle != null) {
            masterData = bundle.getParcelable(MASTER_DATA);
        }

        if(submissionData == null) {
            submissionData = new ESubmissionData();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //在获得context就将context通过MultiLanguageUtil封装
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * We use {@link Parcelable} interface to manage the passing of objects between fragments so it can help
     * reduce the hassle of SP operation. Finally it is important to backup these objects when rotating
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState(Bundle outState)");
        super.onSaveInstanceState(outState);
        outState.putParcelable(MASTER_DATA, masterData);
        outState.putParcelable(SUBMISSION_DATA, submissionData);
        outState.putBooleanArray(CURRENT_FRAGMENTS, currentFragments);
    }

    /**
     * We use {@link Parcelable} interface to manage the passing of objects between fragments so when
     * rotating or system kill activities in background unexpectedly. We can restore these objects to
     * its previous state
     */

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState(Bundle savedInstanceState)");
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what onSaveInstanceState stored, including the page flags, so pages already
        // shown keep their state after rotation.
        masterData = savedInstanceState.getParcelable(MASTER_DATA);
        submissionData = savedInstanceState.getParcelable(SUBMISSION_DATA);
        submissionStepOneData = submissionData.getStepOneData();
        currentFragments = savedInstanceState.getBooleanArray(CURRENT_FRAGMENTS);
    }

    /**
     * This pager adapter adds setInitialSavedState(null) when a fragment is getting back to view so there
     * is no data loss on old fragments but it also changes the layout preloading behaviour.
     *
     * You may not need this behaviour if there is no data loss on the the linear process.
     */

    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
            // The first time a position is built since launch or the last retry, its saved state
            // is cleared so it opens empty. Later builds keep their state. The position must stay
            // below the flag array length of 10.
            if(!currentFragments[position]) {
                createdFragment.setInitialSavedState(null);
                currentFragments[position] = true;
            }
            return createdFragment;
        }

        @Override
        public Fragment getItem (int position){
            switch(position) {
                case 0: {

                    return DisclaimerFragment.newSubmitFragment(masterData);
                }
                case 1: {

                    return ClaimantNameFragment.newInstance(masterData);
                }
                case 2: {

                    return ClaimCurrencyFragment.newInstance(masterData);
                }
                case 3: {

                    return TakePictureFragment.newInstance(masterData);
                }
                case 4: {

                    return SummaryFragment.newInstance();
                }
                case 5: {

                    return ConfirmationFragment.newInstance();
                }
            }

            // Only reached for positions outside 0 to 5, which getCount keeps from happening.
            return null;
        }


        @Override
        public int getCount () {
            return 6;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged destroys and rebuilds all
            // pages. retryButtonClick relies on this.
            return POSITION_NONE;
        }
    }


    /* ----------------------------
     * Disclaimer Fragment Callback
     * ----------------------------
     */
    @Override
    public void agreeButtonClickedCallback() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void disAgreeButtonClickedCallback() {
        finish();
    }

    /* --------------------------
     * Claimant Name Step Callback
     * ---------------------------
     */
    @Override
    public void stepOnePreviousButtonPressed() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void stepOneNextButtonPressed(ESubmissionStepOneData stepOneData) {
        submissionData.setStepOneData(stepOneData);
        // Also kept outside submissionData for the summary. It is restored from submissionData
        // with the instance state, and retry does not clear it.
        submissionStepOneData =stepOneData;
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    /* ----------------------------
     * Claim Currency Step Callback
     * ----------------------------
     */

    @Override
    public void stepTwoPreviousButtonPressed() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void stepTwoNextButtonPressed(ESubmissionStepTwoData stepTwoData) {
        submissionData.setStepTwoData(stepTwoData);
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    /* ----------------------------
     * Take Picture Step Callback
     * ----------------------------
     */

    @Override
    public void takePicturePreviousButtonPressed() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void takePictureNextButtonPressed(ESubmissionTakePictureData takePictureData) {
        submissionData.setTakePictureData(takePictureData);
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public TakePictureFragment.ClaimTypeFlow getClaimTypeFlow() {
        return submissionData.getClaimTypeFlow();
    }

    /* -----------------------------
     * Summary Fragment Callback
     * -----------------------------
     */

    @Override
    public boolean hasClaimSettlement() {
        // Expects step two data to have been set by stepTwoNextButtonPressed before the summary
        // asks. After a retry it is only set again once step two is completed.
        return submissionData.getStepTwoData().isHasSubmittedToOther();
    }

    @Override
    public void summaryPreviousButtonClicked() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void summarySubmitSuccess() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public ESubmissionMasterData getMasterData() {
        return masterData;
    }

    /**
     * Gets a sumission data so that summary fragment can use.
     * @return ESubmissionData object.
     */
    @Override
    public ESubmissionData getSubmissionData() {
        return submissionData;
    }

    /**
     * Gets a step one data so that summary fragment can use.
     * @return ESubmissionStepOneData object.
     */
    @Override
    public ESubmissionStepOneData getSubmissionStepOneData(){
        return submissionStepOneData;
    }

    /* -----------------------------
     * Confirmation Fragment Callback
     * -----------------------------
     */

    /**
     * Resets submission data and turns fragments to non-instanciated state.
     */
    @Override
    public void retryButtonClick() {
        submissionData = new ESubmissionData();
        // Clears the flags from index 1 on, so every step after the disclaimer rebuilds without
        // its old input. The disclaimer keeps its flag. This must happen before
        // notifyDataSetChanged, which triggers the rebuild.
        Arrays.fill(currentFragments, 1, currentFragments.length, false);
        isResubmit=true;
        mSectionsPagerAdapter.notifyDataSetChanged();
        // A retry goes straight to the claimant name step, skipping the disclaimer.
        mViewPager.setCurrentItem(1);
    }

    /**
     * Gets a Reference Number to be displayed by next fragment.
     * @return the reference number of the submission.
     */
    @Override
    public String getReferenceNumber() {
        return submissionData.getReferenceNumber();
    }


    /**
     * Covers back button behaviour. It will always show an alert dialog asking
     * user if he wishes to quit activity.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.attention_alert_title);
        alert.setMessage(R.string.activity_back_alert);

        // Only the positive button runs the default back behaviour and leaves the activity. The
        // negative button just dismisses the dialog.
        alert.setPositiveButton(R.string.disclaimer_ok, (dialog, which) -> SubmitActivity.super.onBackPressed());

        alert.setNegativeButton(R.string.disclaimer_cancel, null);

        alert.create().show();

    }

}
