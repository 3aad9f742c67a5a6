/*
 * Shows the non-panel claims passed in through the fragment arguments as a list sorted by date,
 * with a button that flips the sort direction. newInstance stores the claims and the list type in
 * a Bundle, and onCreate reads them back. onCreateView binds the claims to ClaimListAdapter, sorts
 * them with a comparator whose date field depends on the list type, and wires the button to toggle
 * isAscending and sort again. Tapping a row opens ClaimDetailActivity, but only for processed
 * claims. The row texts, status images and sort button image all depend on the language type from
 * MultiLanguageUtil.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.activity.esubmission.ClaimDetailActivity;
import ump.doctorlist.model.NonPanelClaim;
import ump.doctorlist.util.DisplayHelper;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class ClaimListFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same key for the
     * claims and the list type to survive the round trip.
     */
    public static final String NON_PANEL_CLAIMS = "non_panel_claims";
    public static final String CLAIM_LIST_TYPE = "claim_list_type";

    private List<NonPanelClaim> nonPanelClaims;
    /**
     * The comparator reads this field each time it runs, so flipping it and sorting again reverses
     * the order. onCreate and onCreateView both reset it to ascending.
     */
    public boolean isAscending;
    /**
     * Selects the date the comparator sorts by: the consultation date for PROCESSED and the
     * received date for RECEIVED.
     */
    private ListType currentClaimListType;
    private static int statusPass ;
    public enum ListType {
        RECEIVED, PROCESSED
    }

    public static final String TAG = ClaimListFragment.class.toString();

    public ClaimListFragment() {
    }

    /**
     * The claims go in as a Parcelable array list and the enum as a Serializable, so everything
     * the fragment needs sits in its arguments Bundle.
     */
    public static ClaimListFragment newInstance(ArrayList<NonPanelClaim> nonPanelClaims,
                                                ListType listType) {
        ClaimListFragment claimListFragment = new ClaimListFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList(NON_PANEL_CLAIMS, nonPanelClaims);
        args.putSerializable(CLAIM_LIST_TYPE, listType);
        claimListFragment.setArguments(args);
        return claimListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: "+statusPass);
        super.onCreate(savedInstanceState);

        isAscending = true;

        // Both fields are set only from the arguments written by newInstance, and onCreateView
        // needs both of them.
        if (getArguments() != null) {
            nonPanelClaims = getArguments().getParcelableArrayList(NON_PANEL_CLAIMS);
            currentClaimListType = (ListType)getArguments().getSerializable(CLAIM_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");

        View view = inflater.inflate(R.layout.fragment_esubmission_claim_list, container, false);
        ListView listView = view.findViewById(R.id.claim_list_view);

        listView.setAdapter(new ClaimListAdapter(this.getActivity(), nonPanelClaims));

        // Only claims whose status equals PROCESSED_STATUS open the detail screen; taps on other
        // rows do nothing. This matches the adapter, which shows the arrow only on processed rows.
        listView.setOnItemClickListener( (parent, v, position, id) -> {
            NonPanelClaim claimDetail = (NonPanelClaim)parent.getItemAtPosition(position);

            if(NonPanelClaim.PROCESSED_STATUS.equals(claimDetail.getStatus())) {
                Intent claimDetailIntent = new Intent(getActivity(), ClaimDetailActivity.class);

                // The cast selects the Parcelable overload of putExtra. NonPanelClaim must be
                // Parcelable anyway, since it also travels in a Parcelable array list.
                claimDetailIntent.putExtra(ClaimDetailActivity.CLAIM_DETAIL, (Parcelable) claimDetail);

                startActivity(claimDetailIntent);
            }
        });

        Button sortDateButton = view.findViewById(R.id.sort_date_button);

        // The button starts in the ascending state to match the first sort below.
        sortDateButton.setBackgroundResource( getSortDateButtonBackgroundResource(true) );

        isAscending = true;

        // Orders by date first and breaks ties with compareTo on the reference numbers, applying
        // the direction to both. Example: when ascending, a claim dated the 3rd against one dated
        // the 5th gives -1, so the 3rd comes first; when descending the same pair gives 1. The
        // switch needs currentClaimListType to be non-null.
        Comparator<NonPanelClaim> comparator = (c1, c2) -> {
            int result = 0;
            switch (currentClaimListType) {
                case PROCESSED:
                    if( c1.getConsultationDate().before( c2.getConsultationDate() ) )
                    {
                        result = isAscending ? -1 : 1;
                    } else if( c1.getConsultationDate().after( c2.getConsultationDate() ) ) {
                        result = isAscending ? 1 : -1;
                    } else {
                        result = c1.getReferenceNumber().compareTo( c2.getReferenceNumber() );
                        result = isAscending ? result : result * -1;
                    }
                    break;

                case RECEIVED:
                    if( c1.getReceivedDate().before( c2.getReceivedDate() ) )
                    {
                        result = isAscending ? -1 : 1;
                    } else if( c1.getReceivedDate().after( c2.getReceivedDate() ) ) {
                        result = isAscending ? 1 : -1;
                    } else {
                        result = c1.getReferenceNumber().compareTo( c2.getReferenceNumber() );
                        result = isAscending ? result : result * -1;
                    }
                    break;
            }

            return result;
        };

        // sort reorders the adapter's items and refreshes the ListView, so the first display is
        // already ascending.
        ClaimListAdapter claimListAdapter = (ClaimListAdapter)listView.getAdapter();
        claimListAdapter.sort(comparator);

        // The flag flips before sorting because the comparator reads isAscending when it runs. The
        // button image then follows the new state.
        sortDateButton.setOnClickListener((v) -> {
            isAscending = !isAscending;
            claimListAdapter.sort(comparator);

            sortDateButton.setBackgroundResource( getSortDateButtonBackgroundResource(isAscending) );
        });

        return view;
    }

    /**
     * Returns the drawable for the given direction in the current language. Types 1 and 3 have
     * their own images. Type 2, or any other value, returns 0, which setBackgroundResource treats
     * as removing the background.
     */
    private int getSortDateButtonBackgroundResource(boolean isAscending) {

        int backgroundResource = 0;
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();

        if( isAscending ) {
            if (languageType == 3) {
                backgroundResource = R.drawable.claim_history_sort_date_asec_tc;
            } else if (languageType == 2) {
                // no sort button image for simplified Chinese
            } else if (languageType == 1){
                backgroundResource = R.drawable.claim_history_sort_date_asec_en;
            }
        } else {
            if (languageType == 3) {
                backgroundResource = R.drawable.claim_history_sort_date_desc_tc;
            } else if (languageType == 2) {
                // no sort button image for simplified Chinese
            } else if (languageType == 1){
                backgroundResource = R.drawable.claim_history_sort_date_desc_en;
            }
        }

        return backgroundResource;
    }

    /**
     * An inner class, so getString resolves through the enclosing fragment. That fragment must
     * still be attached to an activity when rows are bound.
     */
    public class ClaimListAdapter extends ArrayAdapter<NonPanelClaim> {
        public ClaimListAdapter(@NonNull Context context, @NonNull List<NonPanelClaim> objects) {
            // Resource id 0 is passed because getView inflates item_claim itself instead of
            // letting ArrayAdapter create rows.
            super(context, 0, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            int languageType = MultiLanguageUtil.getInstance().getLanguageType();

            View claimListItemView = convertView;

            // Rows are recycled: a non-null convertView is reused, and the texts below are set
            // again for the claim at this position.
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                claimListItemView = mInflater.inflate(R.layout.item_claim, parent, false);
            }

            NonPanelClaim nonPanelClaim = getItem(position);

            TextView referenceNumberTextView = claimListItemView.findViewById(R.id.reference_number_text_view);
            referenceNumberTextView.setText(getString(R.string.reference_number) + ":");

            TextView referenceNumberValueTextView = claimListItemView.findViewById(R.id.reference_number_value_text_view);
            referenceNumberValueTextView.setText(nonPanelClaim.getReferenceNumber());

            TextView consultationDateLabelTextView = claimListItemView.findViewById(R.id.consultation_date_label);
            consultationDateLabelTextView.setText(getString(R.string.consultation_label) + ":");

            TextView consultationDateTextView = claimListItemView.findViewById(R.id.consultation_date_text_view);
            consultationDateTextView.setText(DisplayHelper.formatDate(nonPanelClaim.getConsultationDate()));


            TextView paidAmountLabelTextView = claimListItemView.findViewById(R.id.paid_amount_label);
            paidAmountLabelTextView.setText(getString(R.string.paid_amount_label) + ":");

            TextView paidAmountTextView = claimListItemView.findViewById(R.id.paid_amount_text_view);

            ImageView statusImageView = claimListItemView.findViewById(R.id.status_image_view);

            ImageView arrowImageView = claimListItemView.findViewById(R.id.check_claim_detail_arrow);

            // Each status uses the same row slots differently. Processed rows show the approved
            // amount and the detail arrow. Rejected and pending rows put the status text in the
            // amount label and blank the amount. Received rows are handled last.
            if( NonPanelClaim.PROCESSED_STATUS.equals(nonPanelClaim.getStatus()) ) {
                paidAmountLabelTextView.setText(getString(R.string.paid_amount_label) + ":");
                // Concatenating an empty string turns the amount into a String before it goes to
                // setText.
                paidAmountTextView.setText(nonPanelClaim.getApprovedClaimAmount() + "");

                if (languageType == 3) {
                    statusImageView.setImageResource(R.drawable.claim_history_processed_tc);
                } else if (languageType == 2) {

                } else if (languageType == 1) {
                    statusImageView.setImageResource(R.drawable.claim_history_processed_en);
                }

                arrowImageView.setVisibility(View.VISIBLE);

            } else if( NonPanelClaim.REJECTED_STATUS.equals(nonPanelClaim.getStatus()) ) {
                paidAmountLabelTextView.setText(getString(R.string.rejected_status));
                paidAmountTextView.setText("");

                if (languageType == 3) {
                    statusImageView.setImageResource(R.drawable.claim_history_rejected_tc);
                } else if (languageType == 2) {

                } else if (languageType == 1) {
                    statusImageView.setImageResource(R.drawable.claim_history_rejected_en);
                }

                arrowImageView.setVisibility(View.INVISIBLE);

            } else if( NonPanelClaim.PENDING_STATUS.equals(nonPanelClaim.getStatus()) ) {
                paidAmountLabelTextView.setText(getString(R.string.pending_status));
                paidAmountTextView.setText("");

                if (languageType == 3) {
                    statusImageView.setImageResource(R.drawable.claim_history_pending_tc);
                } else if (languageType == 2) {

                } else if (languageType == 1) {
                    statusImageView.setImageResource(R.drawable.claim_history_pending_en);
                }

                arrowImageView.setVisibility(View.INVISIBLE);

            } else if( NonPanelClaim.RECEIVED_STATUS.equals(nonPanelClaim.getStatus()) ) {
                // Received rows hide the top reference row. They show the received date in the
                // date slot and the reference number in the amount slot, so each slot's meaning
                // changes with the status.
                referenceNumberTextView.setVisibility(View.GONE);
                referenceNumberValueTextView.setVisibility(View.GONE);

                consultationDateLabelTextView.setText(getString(R.string.received_date) + ":");
                consultationDateTextView.setText(DisplayHelper.formatDate(nonPanelClaim.getReceivedDate()));

                paidAmountLabelTextView.setText(getString(R.string.reference_number) + ":");
                paidAmountTextView.setText(nonPanelClaim.getReferenceNumber());

                if (languageType == 3) {
                    statusImageView.setImageResource(R.drawable.claim_history_received_tc);
                } else if (languageType == 2) {

                } else if (languageType == 1) {
                    statusImageView.setImageResource(R.drawable.claim_history_received_en);
                }

                arrowImageView.setVisibility(View.INVISIBLE);
            }

            return claimListItemView;
        }
    }
}
