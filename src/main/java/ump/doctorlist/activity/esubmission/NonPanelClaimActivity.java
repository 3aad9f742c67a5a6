/*
 * Gates the claim history behind a disclaimer. The disclaimer fragment is shown first. Agreeing
 * sets isShowClaimResult and replaces it with a ClaimHistoryFragment tagged CLAIM_RESULT that
 * carries the master data; disagreeing finishes the activity. The flag is saved under
 * DID_SHOW_DISCLAIMER, so a recreated activity goes straight back to the claim history.
 */
package ump.doctorlist.activity.esubmission;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import ump.doctorlist.R;
import ump.doctorlist.fragment.esubmission.ClaimHistoryFragment;
import ump.doctorlist.fragment.esubmission.DisclaimerFragment;
import ump.doctorlist.model.ESubmissionData;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Purpose: show disclaimer and result
 */

public class NonPanelClaimActivity extends Activity implements DisclaimerFragment.ESubmissionAgreementListener {
    public static final String TAG = NonPanelClaimActivity.class.toString();
    private ESubmissionMasterData masterData;
    public static final String MASTER_DATA = "masterData";
    private ESubmissionData submissionData;
    /**
     * True once the user has agreed; it selects which fragment onCreate shows.
     */
    private boolean isShowClaimResult;

    /**
     * Bundle key for isShowClaimResult; its string matches the field name, not the constant name.
     */
    public static final String DID_SHOW_DISCLAIMER = "isShowClaimResult";
    public static final String CLAIM_RESULT = "claim_result";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void agreeButtonClickedCallback() {
        isShowClaimResult = true;
        showClaimResult();
    }
    /**
     * Looks the fragment up by tag first, because after recreation the FragmentManager has already
     * restored it with its original arguments. A new fragment is built only if none exists, and it
     * takes masterData as it is at that moment.
     */
    private void showClaimResult() {
        ClaimHistoryFragment claimHistoryFragment = (ClaimHistoryFragment) getFragmentManager().findFragmentByTag(CLAIM_RESULT);
        if (claimHistoryFragment == null) {
            claimHistoryFragment = new ClaimHistoryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(MASTER_DATA, masterData);
            claimHistoryFragment.setArguments(bundle);
        }
        FragmentTransaction resultFramentTransaction = getFragmentManager().beginTransaction();
        resultFramentTransaction.replace(R.id.main_content, claimHistoryFragment, CLAIM_RESULT);
        resultFramentTransaction.commit();
    }

    @Override
    public void disAgreeButtonClickedCallback() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_panel_claim);
        restoreStates(savedInstanceState);

        if (!isShowClaimResult) {
            showDisclaimer();
        } else {
            showClaimResult();
        }
        // masterData is not saved in the instance state, so it is read from the launching intent
        // on every creation unless it is already set. The agree callback comes after this, so a
        // fragment built then receives it.
        Bundle bundle = getIntent().getExtras();
        if (masterData == null && bundle != null) {
            masterData = bundle.getParcelable(MASTER_DATA);
        }

        if (submissionData == null) {
            submissionData = new ESubmissionData();
        }


    }

    private void restoreStates(Bundle savedInstanceState) {
        Log.i(TAG, "restoreStates: ");
        if (savedInstanceState == null) return;
        // If the key is absent, the flag keeps its default of false and the disclaimer is shown.
        if (savedInstanceState.containsKey(DID_SHOW_DISCLAIMER)) {
            isShowClaimResult = savedInstanceState.getBoolean(DID_SHOW_DISCLAIMER);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showDisclaimer() {
        FragmentTransaction disclaimerFragmentTransaction = getFragmentManager().beginTransaction();
        disclaimerFragmentTransaction.replace(R.id.main_content, DisclaimerFragment.newCheckFragment());
        disclaimerFragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.i(TAG, "onSaveInstanceState: ");
        outState.putBoolean(DID_SHOW_DISCLAIMER, isShowClaimResult);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState: ");
        // restoreStates also ran in onCreate; it only reads the same saved flag, so running it
        // twice gives the same value.
        restoreStates(savedInstanceState);


    }
}
