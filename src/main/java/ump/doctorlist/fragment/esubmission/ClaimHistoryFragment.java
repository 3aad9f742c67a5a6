/*
 * Shows the user's claim history as two tabs, processed and received, built from a single POST to
 * the claim result service. onCreate takes the token, scheme code and login ID from the master
 * data argument, and onCreateView builds the request body, sends the request and shows a blocking
 * progress dialog. The response handler turns each JSON entry into a NonPanelClaim, sorts it into
 * one of two lists by status, and adds a ClaimListFragment for each list to the ViewPager through
 * TabViewPagerAdapter. Leaving the view cancels pending requests and stops the queue.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.R;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.NonPanelClaim;

public class ClaimHistoryFragment extends Fragment {

    public final static String TAG = ClaimHistoryFragment.class.toString();
    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    public static final String MASTER_DATA = "masterData";

    private ESubmissionMasterData masterData;
    private ViewPager viewPager;
    private TabViewPagerAdapter adapter;
    private RequestQueue queue;
    private JSONObject jsonObject;
    private String token;
    private String schemeCode;
    private String loginID;
    /**
     * Holds the last claim built from the response; it is the only claim written to saved state.
     */
    private NonPanelClaim claim;
    /**
     * Created in requestClaimResultAPI and dismissed on success, on parse failure, on network
     * error and in onDestroyView.
     */
    private ProgressDialog progressDialog;

    /**
     * Factory Method for ClaimHistoryFragment
     * @param masterData ESubmissionMasterData
     * @return ClaimHistoryFragment
     */
    public static ClaimHistoryFragment newInstance(ESubmissionMasterData masterData) {
        ClaimHistoryFragment fragment = new ClaimHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(MASTER_DATA, masterData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        // The three credentials are copied out once; they stay null if the argument or master data
        // is missing.
        if (getArguments() != null) {
            masterData = getArguments().getParcelable(MASTER_DATA);
            if (masterData != null){
                token = masterData.getToken();
                schemeCode = masterData.getSchemeCode();
                loginID = masterData.getLoginID();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_claim_history, container, false);

        viewPager = view.findViewById(R.id.tab_viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Linked before the pager has an adapter; tabs appear once the response handler sets the
        // adapter.
        tabLayout.setupWithViewPager(viewPager);

        // Uses the child fragment manager so the list fragments belong to this fragment and not to
        // the activity.
        adapter = new TabViewPagerAdapter(getChildFragmentManager());
        queue = Volley.newRequestQueue(getActivity());
        jsonObject = new JSONObject();
        // set JSONObject for API
        try {

            // Login ID and scheme code form the whole request body; if put fails the error is only
            // logged and the request is still sent.
            jsonObject.put("nw_mb_code", loginID);
            jsonObject.put("np_login_scheme", schemeCode);

        } catch (JSONException e) {
            Log.e(TAG, "Failed to construct JSON", e.getCause());

            e.printStackTrace();
        }
        // get claim result from the server
        requestClaimResultAPI();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue after cancelling keeps this fragment's queue from dispatching
        // anything further.
        super.onDestroyView();
        // The reply of this view's request must not reach a fragment that has lost its view or activity.
        queue.cancelAll(request -> true);
        queue.stop();
        progressDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        Log.i(TAG, " construct claim SS");
        // Stores only the last parsed claim, under the key onActivityCreated reads.
        outState.putParcelable("noPanelClaim", claim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores that single claim; the tab lists themselves are rebuilt by a new request
            // from onCreateView.
            claim = savedInstanceState.getParcelable("noPanelClaim");
        }
    }

    // API Call
    public void requestClaimResultAPI() {
        // Date format
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // POST with the login JSON; Volley calls the success or error lambda on the main thread.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.claims.example:7220/api/ClaimResult",jsonObject,

                response -> {
                Log.i(TAG, "success at jsonObjectRequest ");
                // fields for the received and processed claims list
                ArrayList<NonPanelClaim> processedClaims;
                ArrayList<NonPanelClaim> receivedClaims;
                // Fields for each claim
                String reference_number;
                Date consultationDate;
                String claimant_name;
                double totalClaimAmount;
                double approvedClaimAmount;
                Date processedDate;
                String paidBy;
                try {
                    processedClaims = new ArrayList<NonPanelClaim>();
                    receivedClaims = new ArrayList<NonPanelClaim>();

                    // A missing claim_result array throws JSONException, which is caught below and
                    // leaves the pager without tabs.
                    JSONArray claimList = response.getJSONArray("claim_result");
                    // The loop variable claim hides the field of the same name, so the field is
                    // written through this.claim. Each entry becomes a new NonPanelClaim.
                    for (int i = 0; i < claimList.length(); i++) {
                        // JSON object for a single claim
                        JSONObject claim = claimList.getJSONObject(i);
                        reference_number = claim.getString("ref_no");
                        claimant_name= claim.getString("claimant");
                        totalClaimAmount = claim.getDouble("bill_amount");
                        approvedClaimAmount = claim.getDouble("reimb_amount");
                        paidBy = claim.getString("payment_method");

                        // processed date
                        String processedDate_temp = claim.getString("payment_date");
                        // An empty payment date means the claim has not been paid yet and is
                        // stored as null.
                        if (processedDate_temp.equals("")) {
                            Log.i("processedDate", "Null");
                            processedDate = null;
                        }else {
                            // Dates use yyyy-MM-dd; a value in any other format throws
                            // ParseException and ends parsing of the whole list.
                            processedDate = df.parse(processedDate_temp);}

                        // consultation date
                        String conDate_temp = claim.getString("con_date");

                        if (conDate_temp.equals("")) {
                            Log.e("consultationDate", "Null" + conDate_temp);
                            consultationDate = null;
                        } else {
                            Log.e("consultationDate ", "SS" + conDate_temp)                                    ;
                            consultationDate = df.parse(conDate_temp);
                        }

                        // received date
                        Date receivedDate = null;
                        // The received date starts as null so an empty string leaves it unset.
                        String recDate_temp = claim.getString("rec_date");

                        if (recDate_temp.equals("")) {
                            Log.e("receivedDate", "Null" + recDate_temp);
                        } else {
                            Log.e("receivedDate ", "SS" + recDate_temp);
                            receivedDate = df.parse(recDate_temp);
                        }

                        // status
                        String actualStatus = claim.getString("status");

                        // construct NonPanelClaims with the claims retrieved
                        this.claim = new NonPanelClaim();
                        this.claim.setReferenceNumber(reference_number);
                        this.claim.setConsultationDate(consultationDate);
                        this.claim.setClaimantName(claimant_name);
                        this.claim.setTotalClaimAmount(totalClaimAmount);
                        this.claim.setApprovedClaimAmount(approvedClaimAmount);
                        this.claim.setProcessedDate(processedDate);
                        this.claim.setPaidBy(paidBy);
                        this.claim.setStatus(actualStatus);
                        this.claim.setReceivedDate(receivedDate);

                        // add the processed claim to NonPanelClaim list

                        if (NonPanelClaim.PROCESSED_STATUS.equals(actualStatus) || NonPanelClaim.PENDING_STATUS.equals(actualStatus) || NonPanelClaim.REJECTED_STATUS.equals(actualStatus) ) {
                            // Processed, pending and rejected claims go to the processed tab;
                            // every other status goes to the received tab.
                            processedClaims.add(this.claim);
                        }else {
                            receivedClaims.add(this.claim);
                        }
                    }
                    // Create list fragment with processed claims list
                    ClaimListFragment processedClaimFragment = ClaimListFragment.newInstance(processedClaims,
                            ClaimListFragment.ListType.PROCESSED);

                    // Create list fragment with received claims list
                    ClaimListFragment receivedClaimFragmnt = ClaimListFragment.newInstance(receivedClaims,
                            ClaimListFragment.ListType.RECEIVED);

                    // Add Two ClaimLists into Viewpager
                    adapter.addFrag(processedClaimFragment, getString(R.string.processed));
                    adapter.addFrag(receivedClaimFragmnt, getString(R.string.received));

                    // Both pages are added before the adapter is attached, so the processed tab
                    // comes first and received second.
                    viewPager.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();

                } catch (JSONException e) {
                    // One bad entry drops the whole response: no tabs are added, and the dialog is
                    // closed so the screen is not blocked.
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Log.e(TAG,"Claim History Fragment", e);
                } catch (ParseException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Log.e(TAG,"Claim History Fragment", e);
                }
        },
                error -> {progressDialog.dismiss();
                            // Network and HTTP errors only close the dialog and log; no tabs are
                            // shown.
                            Log.e(TAG, "error at claim history fragment");
                            if (error.getCause() != null) {
                            Log.e(TAG, "error at claim history fragment", error.getCause());
                            }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Keeps Volley's default headers and adds the bearer token taken from master data.
                HashMap<String, String> params = new HashMap<>(super.getHeaders());
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };

        // add the request to the queue
        queue.add(jsonObjectRequest);

        // Built after the request is queued; that is enough because the callbacks run on the main
        // thread only after this method returns.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so it blocks the screen until the request succeeds, fails or the view is
        // destroyed.
        progressDialog.setCancelable(false);
        progressDialog.setIcon(null);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.cms_progress_dialog_msg));
        progressDialog.show();

    }

    // Adapter class
    static class TabViewPagerAdapter extends  FragmentStatePagerAdapter {

        /**
         * Pages and titles are kept in two parallel lists; addFrag appends to both so the same
         * index gives a page and its tab title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public TabViewPagerAdapter (FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // If items dataset changes and needs to be refreshed
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning no state means the adapter's pages are not restored from saved state; the
            // pages come from mFragmentList.
            return null;
        }
    }
}
