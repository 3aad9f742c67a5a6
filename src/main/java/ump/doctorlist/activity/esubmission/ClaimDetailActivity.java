/*
 * Shows one non-panel claim read-only. onCreate takes the NonPanelClaim parcelable from the
 * launching intent and fills each value TextView from its getters. Dates and amounts are formatted
 * through DisplayHelper, and the paid-by code is turned into a localized label where one exists.
 */
package ump.doctorlist.activity.esubmission;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.NonPanelClaim;
import ump.doctorlist.util.DisplayHelper;

public class ClaimDetailActivity extends Activity {

    /**
     * Extras key under which the caller must put the NonPanelClaim; onCreate reads the extras and
     * the claim without a null check.
     */
    public static final String CLAIM_DETAIL = "claimDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_detail);

        // Every field below is read from this one claim object, so it must be fully populated
        // before this activity is started.
        NonPanelClaim nonPanelClaim = getIntent().getExtras().getParcelable(CLAIM_DETAIL);

        TextView referenceNumberValueTV = (TextView) findViewById(R.id.reference_number_value_text_view);
        referenceNumberValueTV.setText(nonPanelClaim.getReferenceNumber());

        TextView dateOfConsultationValueTV = (TextView) findViewById(R.id.date_of_consultation_value_text_view);
        dateOfConsultationValueTV.setText(DisplayHelper.formatDate(nonPanelClaim.getConsultationDate()));

        TextView nameOfPatientValueTV = (TextView) findViewById(R.id.name_of_patient_value_text_view);
        nameOfPatientValueTV.setText(nonPanelClaim.getClaimantName());

        TextView totalAmountOfTheReceiptValueTV = (TextView) findViewById(R.id.total_amount_of_the_receipt_value_text_view);
        totalAmountOfTheReceiptValueTV.setText(DisplayHelper.formatCurrency(1, nonPanelClaim.getTotalClaimAmount()));

        TextView paidAmountOfClaimValueTV = (TextView) findViewById(R.id.paid_claim_amount_value_text_view);
        paidAmountOfClaimValueTV.setText(DisplayHelper.formatCurrency(1, nonPanelClaim.getApprovedClaimAmount()));

        TextView processedDateTV = (TextView) findViewById(R.id.processed_date_value_text_view);
        processedDateTV.setText(DisplayHelper.formatDate(nonPanelClaim.getProcessedDate()));

        TextView paidByValueTV = (TextView) findViewById(R.id.paid_by_row_value_text_view);
        String paidBy = nonPanelClaim.getPaidBy();
        // The code "A" shows the auto-payment string and "C" the cheque string; any other code is
        // shown as its raw text. equals is called on paidBy itself, so getPaidBy must not return
        // null.
        if(paidBy.equals("A")){
            paidByValueTV.setText(getString(R.string.auto_payment));
        } else if(paidBy.equals("C")){
            paidByValueTV.setText(getString(R.string.cheque));
        } else {
            paidByValueTV.setText(paidBy);
        }
    }
}
