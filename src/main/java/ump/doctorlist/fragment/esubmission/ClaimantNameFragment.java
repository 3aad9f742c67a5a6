/*
 * Runs the first step of the e-submission flow: the user picks a claimant and a claim type from
 * two spinners. The Next button turns that choice into an ESubmissionStepOneData for the host
 * activity. Spinner contents come from the master data returned by the host, labelled by the
 * current language type; when the master data has no claim type list, a string-array resource is
 * used instead. The spinners are filled only once the page is visible, either in onCreateView or
 * later in setUserVisibleHint. The chosen claim type key and its maximum receipt amount are also
 * written to public static fields, so they outlive this instance.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import ump.doctorlist.R;
import ump.doctorlist.activity.esubmission.SubmitActivity;
import ump.doctorlist.model.ESubmissionClaimType;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionMember;
import ump.doctorlist.model.ESubmissionReferral;
import ump.doctorlist.model.ESubmissionStepOneData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class ClaimantNameFragment extends Fragment {
    private static final String MASTER_DATA = "master_data";
    /**
     * Static, so the value persists across instances. Within this class only the Next handler
     * writes it.
     */
    public static int selectedClaimType = 0;
    /**
     * The max receipt amount for selectedClaimType, looked up on Next. It keeps its last value
     * when there is no claim type list.
     */
    public static double selectedMaxClaimAmount = 0;
    /**
     * Set once the spinners of the current view have been filled, so later visibility changes do
     * not rebuild the adapters.
     */
    private boolean isUIInited;
    /**
     * Set in onAttach from the host, which must implement ClaimantNameStepListener, and cleared in
     * onDetach.
     */
    private ClaimantNameStepListener mListener;
    private Spinner claimantSpinner;
    private Spinner claimTypeSpinner;
    /**
     * Starts from the arguments and is replaced by the host's copy each time the spinners are
     * filled.
     */
    private ESubmissionMasterData masterData;

    private static final String TAG = ClaimantNameFragment.class.toString();

    public static ClaimantNameFragment newInstance(ESubmissionMasterData masterData) {
        ClaimantNameFragment fragment = new ClaimantNameFragment();
        Bundle args = new Bundle();
        args.putParcelable(MASTER_DATA, masterData);
        fragment.setArguments(args);
        return fragment;
    }

    public ClaimantNameFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            masterData = getArguments().getParcelable(MASTER_DATA);
        }

        // The instance survives configuration changes together with masterData and isUIInited.
        // Only the view, and with it the spinners, is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_esubmission_claimant_info, container, false);

        claimantSpinner = view.findViewById(R.id.claimant_spinner);
        claimTypeSpinner = view.findViewById(R.id.claim_type_spinner);
        Button previousButton = view.findViewById(R.id.previous_button);
        previousButton.setOnClickListener(v -> mListener.stepOnePreviousButtonPressed());

        Button nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(v -> {
            if (mListener != null) {
                // The spinner position indexes the member list directly. This works because
                // getClaimantNames keeps the member-list order.
                ESubmissionMember member = masterData.getMemberList().get(claimantSpinner.getSelectedItemPosition());
                // Maps the displayed claim-type text back to its key. If two types share a
                // description, the highest matching key wins, since TreeMap iterates in ascending
                // order.
                // Without a claim type list (the resource fallback) no key matches.
                if (getClaimType() != null) {
                    for (int key : getClaimType().keySet()) {
                        Log.i("8888", "What is it?  " + claimTypeSpinner.getSelectedItem().toString());
                        Log.i("8888", "What is it? with  key:  " + key + "    " + getClaimType().get(key));
                        if (claimTypeSpinner.getSelectedItem().toString().equals(getClaimType().get(key))) {
                            selectedClaimType = key;
                            Log.i("8888", "key is: " + selectedClaimType);
                        }
                    }
                }
                // The claim type name passed on is the displayed text in the active language.
                String text = claimTypeSpinner.getSelectedItem().toString();

                // Validation stops on an empty claimant name, or on a claim type key that is zero
                // or negative. Either case shows an alert and stays on this step.
                if (member.getMemberName().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.attention_alert_title);
                    builder.setMessage("").setPositiveButton(R.string.disclaimer_ok, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                } else if (selectedClaimType <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.attention_alert_title);
                    builder.setMessage("").setPositiveButton(R.string.disclaimer_ok, null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }

                ESubmissionStepOneData stepOneData = new ESubmissionStepOneData();
                stepOneData.setClaimantID(member.getMemberCode());
                stepOneData.setClaimantName(member.getMemberName());
                stepOneData.setClaimTypeID(selectedClaimType);
                stepOneData.setClaimTypeName(text);
                // Flow is 2 when both referral questions for the type are non-empty and 1 when
                // only q1 is. It is 0 otherwise, including when the type has no referral entry or
                // there is no referral list.
                if (getReferralName("q1") != null && getReferralName("q1").get(selectedClaimType) != null &&
                        getReferralName("q2").get(selectedClaimType) != null) {
                    if (!getReferralName("q1").get(selectedClaimType).equals("") &&
                            !getReferralName("q2").get(selectedClaimType).equals("")) {
                        stepOneData.setClaimTypeFlow(2);
                        Log.i("1997", "what is ClaimType Flow? 2");
                    } else if (!getReferralName("q1").get(selectedClaimType).equals("")) {
                        stepOneData.setClaimTypeFlow(1);
                        Log.i("1997", "what is ClaimType Flow? 1");
                    } else {
                        stepOneData.setClaimTypeFlow(0);
                        Log.i("1997", "what is ClaimType Flow? 0");
                    }

                } else {
                    stepOneData.setClaimTypeFlow(0);
                    Log.i("1997", "what is ClaimType Flow? 0");
                }

                // getMaxReceiptAmount and getClaimType test the same claim type list, so whenever
                // this table exists, the getClaimType call below returns a map too. As in the key
                // lookup above, the highest key with a matching description sets the amount.
                if (getMaxReceiptAmount() != null) {
                    for (int key : getClaimType().keySet()) {
                        if (claimTypeSpinner.getSelectedItem().toString().equals(getClaimType().get(key))) {
                            selectedMaxClaimAmount = getMaxReceiptAmount().get(key);
                            Log.i("8888", "key is: " + selectedMaxClaimAmount);
                        }

                    }

                } else {
                    Log.i("666777", "getMaxReceiptAmount()  is null ");

                }

                // Reached only after both checks pass; the host receives a new
                // ESubmissionStepOneData on each successful press.
                mListener.stepOneNextButtonPressed(stepOneData);
            }
        });

        // The cast expects the listener to be a SubmitActivity. For a resubmission the spinners
        // are filled at once and the flag is cleared, so the next view creation does not take this
        // path.
        SubmitActivity activity = (SubmitActivity) mListener;
        if (activity != null) {
            if (activity.isResubmit()) {
                initSpinnerData();
                activity.setResubmit(false);
            }
        }

        // These spinners are new and empty. If the page is already visible (the hint came before
        // the view, or this retained fragment was filled before a rotation) fill them now, else
        // when the hint comes.
        isUIInited = getUserVisibleHint();
        if (isUIInited) {
            initSpinnerData();
        }

        return view;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Fills at most once per view, and only when a view exists. If the hint arrives before the
        // view, onCreateView picks it up through getUserVisibleHint.
        if (isVisibleToUser && !isUIInited && getView() != null) {
            initSpinnerData();
            isUIInited = true;
        }
    }

    /**
     * Needs a host and master data from it; without either, the spinners stay empty. The claim
     * type items are TreeMap values, so they appear in ascending key order, the same order the
     * Next handler's lookup iterates.
     */
    private void initSpinnerData() {
        SubmitActivity activity = (SubmitActivity) mListener;
        if (activity != null) {
            masterData = activity.getMasterData();

            if (masterData != null) {
                List<String> claimantNameList = getClaimantNames();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getActivity(), R.layout.right_spinner_item, claimantNameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                claimantSpinner.setAdapter(adapter);
                if (masterData.getClaimTypeList() != null) {
                    List<String> claimTypeList = new LinkedList<>();
                    for (int key : getClaimType().keySet()) {
                        claimTypeList.add(getClaimType().get(key));
                    }
                    adapter = new ArrayAdapter<>(this.getActivity(), R.layout.right_spinner_item, claimTypeList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    claimTypeSpinner.setAdapter(adapter);

                    claimTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else {
                    // Fallback labels come from the claim_type string array. getClaimType returns
                    // null in this case, so Next finds no key for these items.
                    ArrayAdapter<CharSequence> claimTypeAdapter = ArrayAdapter.createFromResource(this.getActivity(), R.array.claim_type,
                            R.layout.right_spinner_item);
                    claimTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    claimTypeSpinner.setAdapter(claimTypeAdapter);

                    claimTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                }

            }
        }
    }

    /**
     * Both branches return names in member-list order. Streams need API 24, so older platforms use
     * the loop.
     */
    private List<String> getClaimantNames() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return masterData.getMemberList().stream().map(ESubmissionMember::getMemberName).collect(Collectors.toList());
        } else {
            List<String> claimantNameList = new LinkedList<>();

            for (ESubmissionMember member : masterData.getMemberList()) {
                claimantNameList.add(member.getMemberName());
            }

            return claimantNameList;

        }
    }

    /**
     * Maps each claim type key to its description in the current language. A repeated key keeps
     * the last entry's text. A language type other than 1, 2 or 3 gives an empty map, and the
     * method returns null when there is no claim type list.
     */
    private TreeMap<Integer, String> getClaimType() {
        if (masterData.getClaimTypeList() != null) {
            TreeMap<Integer, String> claimTypeList = new TreeMap<>();

            int languageType = MultiLanguageUtil.getInstance().getLanguageType();

            for (ESubmissionClaimType claimType : masterData.getClaimTypeList()) {
                if (languageType == 3) {
                    claimTypeList.put(claimType.getSt_key(), claimType.getSt_desc_tc());
                } else if (languageType == 2) {
                    claimTypeList.put(claimType.getSt_key(), claimType.getSt_desc_sc());
                } else if (languageType == 1) {
                    claimTypeList.put(claimType.getSt_key(), claimType.getSt_desc_en());
                }
            }

            return claimTypeList;
        } else return null;
    }

    /**
     * Uses the same keys as getClaimType but does not depend on the language. Hashtable rejects
     * null keys and values, so each claim type must supply both.
     */
    private Hashtable<Integer, Double> getMaxReceiptAmount() {
        if (masterData.getClaimTypeList() != null) {
            Hashtable<Integer, Double> claimTypeList = new Hashtable<>();

            for (ESubmissionClaimType claimType : masterData.getClaimTypeList()) {
                claimTypeList.put(claimType.getSt_key(), claimType.getMax_receipt_amount());

            }


            return claimTypeList;
        } else return null;
    }


    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach(Context context)");
        super.onAttach(context);
        setUpListener(context);
    }

    private void setUpListener(Context context) {
        // The host activity must implement the listener; any other context throws at attach time.
        if (context instanceof ClaimantNameStepListener) {
            mListener = (ClaimantNameStepListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ClaimantNameStepListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, "onAttach(Activity activity)");
        super.onAttach(activity);

        // From API 23 the platform calls onAttach(Context), which has already set the listener.
        // Older platforms call only this overload, so the listener is set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpListener(activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, the Next handler does nothing until the fragment is attached again.
        mListener = null;
    }

    /**
     * Implemented by the host activity. Next delivers the validated step data and Previous asks to
     * go back.
     */
    public interface ClaimantNameStepListener {
        void stepOneNextButtonPressed(ESubmissionStepOneData data);

        void stepOnePreviousButtonPressed();
    }


    /**
     * Builds a key-to-text table for one referral field in the current language: q1 and q2 select
     * those questions, and any other argument selects the a1 text. Returns null without a referral
     * list. Hashtable rejects null values, so each selected text must be non-null.
     */
    private Hashtable<Integer, String> getReferralName(String questionNumber) {
        if (masterData.getReferralList() != null) {
            Hashtable<Integer, String> referralTypeList = new Hashtable<>();

            int languageType = MultiLanguageUtil.getInstance().getLanguageType();

            for (ESubmissionReferral referral : masterData.getReferralList()) {
                if (languageType == 3) {
                    referralTypeList.put(referral.getSt_key(), questionNumber.equals("q1") ? referral.getNp_q1_tc() : (questionNumber.equals("q2") ? referral.getNp_q2_tc() : referral.getNp_a1_tc()));
                } else if (languageType == 2) {
                    referralTypeList.put(referral.getSt_key(), questionNumber.equals("q1") ? referral.getNp_q1_sc() : (questionNumber.equals("q2") ? referral.getNp_q2_sc() : referral.getNp_a1_sc()));
                } else if (languageType == 1) {
                    referralTypeList.put(referral.getSt_key(), questionNumber.equals("q1") ? referral.getNp_q1_en() : (questionNumber.equals("q2") ? referral.getNp_q2_en() : referral.getNp_a1_en()));
                }
            }

            return referralTypeList;
        } else return null;
    }
}
