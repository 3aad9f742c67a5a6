/*
 * Second step of a claim submission: the user picks a currency, enters the claimed amount and any
 * amount another insurer paid, chooses a consultation date and a diagnosis, and Next passes the
 * collected ESubmissionStepTwoData to the host. Master data (currency list, exchange rates, date
 * bounds) comes from the fragment arguments or, on first visibility, from the hosting
 * SubmitActivity. Every button click first copies the screen values into stepData through
 * recordStaticValue. Next then runs a chain of validations and stops at the first failure with an
 * alert. The date and diagnosis survive recreation through the saved-state bundle.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import ump.doctorlist.R;
import ump.doctorlist.activity.esubmission.DiagnosisActivity;
import ump.doctorlist.activity.esubmission.SubmitActivity;
import ump.doctorlist.model.ESubmissionCurrency;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionStepOneData;
import ump.doctorlist.model.ESubmissionStepTwoData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class ClaimCurrencyFragment extends Fragment {
    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only the diagnosis
     * picker's reply updates stepData.
     */
    private static final int DIAGNOSIS_ACTIVITY_REQUEST_CODE = 1;

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String MASTER_DATA = "MASTER_DATA";
    private static final String TAG = ClaimCurrencyFragment.class.toString();

    private View view;
    private ClaimCurrencyStepListener mListener;
    /**
     * Source of the currency names, exchange rates and consultation date bounds; onCreateView and
     * the date picker read it without a null check, so it must be set before the view is built.
     */
    private ESubmissionMasterData masterData;
    /**
     * Answers for this step; filled by the widgets' listeners and recordStaticValue, and handed to
     * the host as one object on Next.
     */
    private ESubmissionStepTwoData stepData;
    /**
     * Once true, later visibility changes no longer pull master data from the activity.
     */
    private boolean isUIInited;
    private TextView diagnosisSelectTextView;
    private RelativeLayout  amount_already_paid_by_other_insurer_row;
    private TextView amount_already_paid_by_other_insurer_textview;
    private Switch is_submitted_to_other_row_switch;
    private Spinner currencySpinner;

    /**
     * The host activity must implement this; setUpListener throws if it does not. Step one data is
     * exposed here but not read in this fragment.
     */
    public interface ClaimCurrencyStepListener {
        ESubmissionStepOneData getSubmissionStepOneData();
        void stepTwoPreviousButtonPressed();
        void stepTwoNextButtonPressed(ESubmissionStepTwoData stepData);
    }

    public ClaimCurrencyFragment() {
        // Required empty public constructor
    }

    /**
     * Leaves masterData null until setUserVisibleHint fetches it from the activity.
     */
    public static ClaimCurrencyFragment newInstance() {
        ClaimCurrencyFragment fragment = new ClaimCurrencyFragment();
        return fragment;
    }

    public static ClaimCurrencyFragment newInstance(ESubmissionMasterData masterData) {
        ClaimCurrencyFragment fragment = new ClaimCurrencyFragment();
        Bundle args = new Bundle();
        args.putParcelable(MASTER_DATA, masterData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Read back under the same key in onActivityCreated.
        outState.putParcelable("stepData", stepData);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the text views exist; only the diagnosis and date labels are
        // repainted from the restored object, while the amounts and currency are re-read from the
        // widgets on the next click.
        if (savedInstanceState != null && savedInstanceState.containsKey("stepData")) {
            stepData = savedInstanceState.getParcelable("stepData");

            if (stepData.getSelectedDiagnosis() != null) {
                diagnosisSelectTextView.setText(stepData.getSelectedDiagnosis());
            }

            if (stepData.getConsultationDate() != null) {
                TextView consultationDateTextView = view.findViewById(R.id.consultation_date_select_textview);
                consultationDateTextView.setText(formatDate(stepData.getConsultationDate()));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            masterData = getArguments().getParcelable(MASTER_DATA);
        }
        // A fresh object on every create; with setRetainInstance(true) onCreate is not repeated on
        // a configuration change, so the existing answers stay.
        stepData = new ESubmissionStepTwoData();


        Log.i("666777", " selectedMaxClaimAmount is : " + ClaimantNameFragment.selectedMaxClaimAmount);



    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!isUIInited) {
                // mListener is the attached host, so this cast requires the host to be a
                // SubmitActivity; before onAttach it is null and nothing is fetched.
                SubmitActivity activity = (SubmitActivity) mListener;
                if (activity != null) {
                    masterData = activity.getMasterData();
                }
            }
            // Set on every visible call, so master data is fetched only the first time the page is
            // shown.
            isUIInited = true;
        }
    }

    /**
     * Copies the spinner and the two amount fields into stepData so validation and the host see
     * what is on screen. The currency ID is the spinner position plus one, e.g. the first entry
     * (position 0) is stored as ID 1. Amounts are stored as raw text and checked later on Next.
     */
    private void recordStaticValue() {

        // set currency
        stepData.setCurrencyID(currencySpinner.getSelectedItemPosition() + 1);

        // set total claim amount
        TextView recipeTotalAmountEditView = view.findViewById(R.id.recipe_total_amount_edit_text);
        String total_claim_amount = recipeTotalAmountEditView.getText().toString();
        stepData.setTotalClaimAmount(total_claim_amount);

        // set amount paid by others
        TextView amount_already_paid_by_other_insurer_textview = view.findViewById(R.id.amount_already_paid_by_other_insurer_textview);
        String amount_paid_by_others = amount_already_paid_by_other_insurer_textview.getText().toString();
        stepData.setAmountPaidByOthers(amount_paid_by_others);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_esubmission_claim_currency, container, false);

        // Keeps this instance, and with it stepData and masterData, across activity recreation.
        setRetainInstance(true);

        currencySpinner = (Spinner)view.findViewById(R.id.currency_spinner);


        // The spinner shows the master data currency names when a list exists; otherwise it uses a
        // fixed resource array.
        if (this.masterData.getCurrencyList() != null) {

            List<String> currency_name = getCurrencyName();

            // Labels come from getCurrencyName in list order, so spinner position i matches rate i
            // from getExchangeRate.
            ArrayAdapter<String> e_adapter = new ArrayAdapter<String>(getActivity(),R.layout.right_spinner_item,currency_name);
            e_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            currencySpinner.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            currencySpinner.setAdapter(e_adapter);
        } else {

            // In this branch getExchangeRate returns null, so the maximum amount check on Next is
            // skipped.
            ArrayAdapter<CharSequence> eadapter = ArrayAdapter.createFromResource(getActivity(),R.array.currency,R.layout.right_spinner_item);
            eadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            currencySpinner.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            currencySpinner.setAdapter(eadapter);

        }


        // set date picker
        TextView consultationDateTextView = view.findViewById(R.id.consultation_date_select_textview);
        // Each click opens a new picker that starts on today's date and is bounded by the master
        // data minimum and maximum dates.
        consultationDateTextView.setOnClickListener(v -> {
                Context context = getActivity();
                Log.d(TAG, "Date Picker context: " + context);
                Calendar calendar = Calendar.getInstance();
                // Epoch milliseconds, the unit DatePicker.setMinDate and setMaxDate take.
                long minDate = masterData.getMiniDate().getTime();

                long maxDate = masterData.getMaxDate().getTime();
                Log.i("666666", "minDate: " + minDate);
                Log.i("666667", "maxDate: " + maxDate);
                DatePickerDialog dialog = new DatePickerDialog(context, (DatePicker datePicker, int y, int m, int d) -> {

                    Calendar newDate = Calendar.getInstance();
                    // The picker passes a zero-based month, which Calendar.set also expects; the
                    // time of day stays at the current time because only the date fields are set.
                    newDate.set(y, m, d);
                    Date selectedDate = newDate.getTime();
                    String formattedDate = formatDate(selectedDate);

                    // set date
                    stepData.setConsultationDate(selectedDate);
                    // The date object goes to stepData and its dd/MM/yyyy text to the label; Next
                    // checks only the stored date.
                    consultationDateTextView.setText(formattedDate);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));



                // Limits the selectable days so the user cannot pick outside the range given by
                // master data.
                dialog.getDatePicker().setMinDate(minDate);
                dialog.getDatePicker().setMaxDate(maxDate);


                dialog.show();
            });
        // end date picker

        // set diagnosis
        diagnosisSelectTextView = view.findViewById(R.id.diagnosis_select_textview);
        // The chosen diagnosis comes back through onActivityResult with
        // DIAGNOSIS_ACTIVITY_REQUEST_CODE.
        diagnosisSelectTextView.setOnClickListener(v -> {
                startActivityForResult(new Intent(getActivity(), DiagnosisActivity.class), DIAGNOSIS_ACTIVITY_REQUEST_CODE);
            });

        // set Previous Button
        Button submitPreviousButton = view.findViewById(R.id.previous_button);
        // Saves the current values without validating them, so going back never gets blocked.
        submitPreviousButton.setOnClickListener(v -> {
                if (mListener != null) {
                    recordStaticValue();
                    mListener.stepTwoPreviousButtonPressed();
                }
            });

        // set Next Button
        Button submitNextButton = view.findViewById(R.id.next_button);
        // Checks run in this order, and the first failure shows an alert and returns: total amount
        // format, converted total against the claimant's maximum, other insurer amount when the
        // switch is on, consultation date, diagnosis. The amount pattern accepts digits with an
        // optional fraction, e.g. "12" or "12.50", and rejects "", "-3", ".5" and "12.".
        submitNextButton.setOnClickListener(v -> {
                if (mListener != null) {
                    recordStaticValue();
                    // validate positive total claim amount input
                    if (!stepData.getTotalClaimAmount().matches("\\d+(?:\\.\\d+)?")) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setTitle(R.string.attention_alert_title);
                        alertBuilder.setMessage(R.string.validate_positive_amount_paid_by_other).setPositiveButton(R.string.disclaimer_ok, null);
                        alertBuilder.create().show();
                        return;
                    }

                    // validate converted claim amount not greater than the selected maximum claim amount
                    if (masterData != null && getExchangeRate() != null) {
                        // Indexes the rate list by the spinner position, which lines up because
                        // both come from the same currency list in the same order.
                        double selectedRate = getExchangeRate().get(currencySpinner.getSelectedItemPosition());
                        // Divides the entered amount by the rate, e.g. 100 with a rate of 8 gives
                        // 12.5.
                        double HKDclaimAmount = Double.parseDouble(stepData.getTotalClaimAmount()) * (1/selectedRate);

                        // The limit is a static field on ClaimantNameFragment, so it holds
                        // whatever the claimant step last stored there.
                        if (HKDclaimAmount > ClaimantNameFragment.selectedMaxClaimAmount) {

                            Log.i("666777", " selectedMaxClaimAmount calling is  : " + ClaimantNameFragment.selectedMaxClaimAmount);

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle(R.string.attention_alert_title);
                            alertBuilder.setMessage(R.string.validate_required_currency_limit).setPositiveButton(R.string.disclaimer_ok, null);
                            alertBuilder.create().show();
                            return;
                        }
                    }

                    // Only checked when the switch is on; when it is off the field holds "0" and
                    // is ignored.
                    if (stepData.isHasSubmittedToOther()) {
                        if (!stepData.getAmountPaidByOthers().matches("\\d+(?:\\.\\d+)?")) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle(R.string.attention_alert_title);
                            alertBuilder.setMessage(R.string.validate_positive_amount_paid_by_other).setPositiveButton(R.string.disclaimer_ok, null);
                            alertBuilder.create().show();
                            return;
                        } else {
                            // The other insurer's amount must be strictly below the total, e.g.
                            // 100 paid by others against a 100 total is rejected.
                            if (Double.parseDouble(stepData.getAmountPaidByOthers()) >= Double.parseDouble(stepData.getTotalClaimAmount())) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                                alertBuilder.setTitle(R.string.attention_alert_title);
                                alertBuilder.setMessage(R.string.validate_total_amount_bigger_than_claim_amount).setPositiveButton(R.string.disclaimer_ok, null);
                                alertBuilder.create().show();
                                return;
                            }
                        }
                    }

                    // validate consultation date
                    if (stepData.getConsultationDate() == null) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setTitle(R.string.attention_alert_title);
                        alertBuilder.setMessage(R.string.validate_required_consultation_date).setPositiveButton(R.string.disclaimer_ok, null);
                        alertBuilder.create().show();
                        return;
                    }
                    // end validate

                    // validate diagnosis
                    if (stepData.getSelectedDiagnosis() == null) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                        alertBuilder.setTitle(R.string.attention_alert_title);
                        alertBuilder.setMessage(R.string.validate_required_diagnosis).setPositiveButton(R.string.disclaimer_ok, null);
                        alertBuilder.create().show();
                        return;
                    }
                    // Reached only when every check passed; the host receives the same stepData
                    // object this fragment keeps editing.
                    mListener.stepTwoNextButtonPressed(stepData);
                }
            });

        // store status if submitted to other insurer
        amount_already_paid_by_other_insurer_row = (RelativeLayout) view.findViewById(R.id.amount_already_paid_by_other_insurer_row);
        amount_already_paid_by_other_insurer_textview = (TextView) view.findViewById(R.id.amount_already_paid_by_other_insurer_textview);
        is_submitted_to_other_row_switch =  (Switch)view.findViewById(R.id.is_submitted_to_other_row_switch);
        // Keeps stepData's flag in sync with the switch. Turning it off resets the amount text to
        // "0" before hiding the row, so the next recordStaticValue stores "0" rather than a value
        // typed earlier.
        is_submitted_to_other_row_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            stepData.setHasSubmittedToOther(isChecked);

            // if toggled, shown amount select row
            if (isChecked == true) {
                amount_already_paid_by_other_insurer_row.setVisibility(View.VISIBLE);
            } else {
                // if user kiv the amount paid by other insurer and switch to no
                amount_already_paid_by_other_insurer_textview.setText("0");
                amount_already_paid_by_other_insurer_row.setVisibility(View.GONE);
            }
        });



        return view;

    }

    /**
     * formatDate returns the date string that this application uses
     */
    private String formatDate(Date date) {
        // Day and month with leading zeros and a four-digit year, the format used for the date
        // label.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(date);
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach(Context context)");
        super.onAttach(context);
        // Sets up the listener when the platform calls the Context overload.
        setUpListener(context);
    }

    @Override
    public void onAttach(Activity activity) {
        Log.i(TAG, "onAttach(Activity activity)");

        super.onAttach(activity);
        // From Android M the Context overload also runs and sets the listener, so this overload
        // only does it on older versions where it alone is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpListener(activity);
        }

    }

    private void setUpListener(Context context) {
        // Fails fast with a RuntimeException so a host that cannot receive step callbacks is found
        // at attach time.
        if (context instanceof ClaimCurrencyStepListener) {
            mListener = (ClaimCurrencyStepListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ClaimCurrencyStepListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the button handlers, which check for null, stop calling a detached host.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the current diagnosis unchanged.
        if (requestCode == DIAGNOSIS_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String selectedDiagnosis = bundle.getString(DiagnosisActivity.SELECTED_DIAGNOSIS);
            stepData.setSelectedDiagnosis(selectedDiagnosis);
            diagnosisSelectTextView.setText(selectedDiagnosis);
        }
    }

    private void initCurrencyData() {
    }

    /**
     * Returns the currency rates in currency list order, or null when master data has no currency
     * list; streams are used only on Android N and later, where they are available, and a loop
     * otherwise.
     */
    private List<Double> getExchangeRate() {

        List rates = null;

        if (this.masterData.getCurrencyList() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rates = this.masterData.getCurrencyList().stream().map(ESubmissionCurrency::getCy_rate).collect(Collectors.toList());
            } else {
                rates = new LinkedList<Double>();
                for (ESubmissionCurrency f : this.masterData.getCurrencyList()) {
                    rates.add(Double.valueOf(f.getCy_rate()));
                }
            }
        }

        return rates;
    }

    /**
     * Builds the spinner labels in currency list order in the description language chosen below;
     * returns null when there is no currency list.
     */
    private List<String> getCurrencyName() {
        List currency = null;

        // 3 selects the traditional Chinese description, 1 the English one, anything else simplified Chinese
        int language_setting = MultiLanguageUtil.getInstance().getLanguageType();

        if (this.masterData.getCurrencyList() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (language_setting == 3) {
                    currency = this.masterData.getCurrencyList().stream().map(ESubmissionCurrency::getCy_desc_tc).collect(Collectors.toList());
                }else if(language_setting == 1){
                    currency = this.masterData.getCurrencyList().stream().map(ESubmissionCurrency::getCy_desc_en).collect(Collectors.toList());
                }else{
                    currency = this.masterData.getCurrencyList().stream().map(ESubmissionCurrency::getCy_desc_sc).collect(Collectors.toList());
                }
            } else {
                currency = new LinkedList<String>();
                for (ESubmissionCurrency f : this.masterData.getCurrencyList()) {
                    if (language_setting == 3) {
                        currency.add(f.getCy_desc_tc());
                    }else if(language_setting == 1) {
                        currency.add(f.getCy_desc_en());
                    }else{
                        currency.add(f.getCy_desc_sc());
                    }

                }
            }
        }

        return currency;
    }
}
