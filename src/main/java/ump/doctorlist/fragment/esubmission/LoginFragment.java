/*
 * Runs the two-step e-submission login screen: a form for scheme code, login ID, optional second
 * ID and password, prefilled from the "UMP" shared preferences. Every server call first fetches a
 * bearer token; sendTokenRequest(Runnable) stores it in tmpToken and then runs CheckLoginInputAPI,
 * which posts the scheme code and, from the reply, relabels the fields, shows or hides the
 * second-ID row and sets the password alert text. When the login button started the chain, that
 * reply calls the no-argument sendTokenRequest, which puts a new token into a fresh
 * ESubmissionMasterData and passes it to sendLoginRequest. sendLoginRequest posts the credentials,
 * parses and sorts the master data lists, saves the inputs and hands the result to the host
 * activity through ESubmissionLoginListener. The flags fromRounter, fromSchemeCode, Enterscheme
 * and DisplayMsgforPassword carry state between the focus listeners, the button and the
 * asynchronous replies.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.R;
import ump.doctorlist.model.ESubmissionClaimType;
import ump.doctorlist.model.ESubmissionCurrency;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionMember;
import ump.doctorlist.model.ESubmissionReferral;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Host activities must implement ESubmissionLoginListener, or attaching this fragment throws a
 * RuntimeException from setUpListener.
 */
public class LoginFragment extends Fragment {

    private static final String TAG = LoginFragment.class.toString();

    /**
     * Root of the inflated layout; sendLoginRequest looks up the input fields through it each time
     * it runs, so it reads whatever the user has typed at that moment.
     */
    private View view;
    /**
     * Replaced by a new spinner dialog on each CheckLoginInputAPI call; every reply and error
     * handler dismisses whichever instance the field holds at that time.
     */
    private ProgressDialog progressDialog;

    /**
     * Preference file that holds the last successful login's inputs; sendLoginRequest writes it
     * and onCreateView reads it to prefill the form.
     */
    public static final String SHARED_PREFERENCE_NAME = "UMP";
    public static final String LAST_LOGIN_ID = "last_esubmission_login_id";
    private static final String LAST_LOGIN_ID2 = "last_esubmission_login_id2";
    public static final String LAST_PASSWORD = "last_esubmission_password";
    private static final String LAST_SCHEME_CODE = "last_esubmission_scheme_code";

    /**
     * Set at attach time and cleared in onDetach, so a login reply that arrives after detaching
     * reaches no host.
     */
    private ESubmissionLoginListener mListener;

    /**
     * Bearer token from the last sendTokenRequest(Runnable) reply; CheckLoginInputAPI reads it
     * when its request headers are built.
     */
    public String tmpToken;
    /**
     * Alert text shown when the password field gains focus; CheckLoginInputAPI replaces it with
     * the server's text in the current language.
     */
    String msgForPassword="Please enter password";
    /**
     * True only when the last scheme lookup returned non-empty password alerts in all three
     * languages.
     */
    Boolean DisplayMsgforPassword=false;
    /**
     * Set when the scheme field submits through the keyboard, so the focus loss that follows does
     * not start a second lookup.
     */
    Boolean Enterscheme=false;
    /**
     * Records what started the current lookup: "fromLogin" goes on to log in, "fromPassword" shows
     * the password alert once the reply arrives, and an empty value does neither.
     */
    String fromRounter="";
    /**
     * True between starting a scheme-code lookup and either its reply or the next password focus;
     * it lets the password field defer its alert until the new alert text is known.
     */
    Boolean fromSchemeCode = false;
    EditText schemeCodeEditText;

    /**
     * Volley queue for this view; onDestroyView cancels and stops it, and onCreateView builds a
     * new one.
     */
    RequestQueue queue;

    EditText dynamic_code_edit_text;
    TextView dynamic_code_text_view;
    /**
     * Row holding the second ID field; it starts hidden and only CheckLoginInputAPI makes it
     * visible, when the server sets show_login_caption2.
     */
    LinearLayout ll_dynamic_code;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the dismiss in onDestroyView has an instance even when no request has
        // run yet.
        progressDialog = new ProgressDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_esubmission_login, container, false);
        // Reset on each new view so the first password focus shows the stored alert directly
        // instead of waiting for a lookup.
        fromSchemeCode = false;


        queue = Volley.newRequestQueue(getActivity());
        TextView tv = (TextView) view.findViewById(R.id.login_id_text_view);
        dynamic_code_text_view = (TextView) view.findViewById(R.id.dynamic_code_text_view);
        ll_dynamic_code=(LinearLayout) view.findViewById(R.id.ll_dynamic_code);
        // Kept in a field so CheckLoginInputAPI can replace the login ID caption with the server's
        // caption.
        loginIDTextView = tv;

        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);

//        Scheme Code
        ll_dynamic_code.setVisibility(View.GONE);

        schemeCodeEditText = (EditText) view.findViewById(R.id.scheme_code_edit_text);
        // Prefilled with the scheme code saved after the last successful login, or empty if none
        // was saved.
        schemeCodeEditText.setText(sharedPref.getString(LAST_SCHEME_CODE, ""));


        final LoginFragment finalfrag = this;
        dynamic_code_edit_text = (EditText) view.findViewById(R.id.dynamic_code_edit_text);
        // The saved second ID is restored here but only sent when the row is visible;
        // sendLoginRequest sends an empty login_id2 while it is hidden.
        dynamic_code_edit_text.setText(sharedPref.getString(LAST_LOGIN_ID2, ""));




        // Each focus change registers the editor action listener again, replacing the earlier one.
        // Gaining focus clears Enterscheme; a Done, Search or Enter action sets it and starts a
        // lookup. Example: the user types a code and presses Done, so a lookup starts and
        // Enterscheme becomes true; tapping the password field then removes focus, but the check
        // below skips, so only one lookup runs.
        schemeCodeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            Log.d(TAG, "Scheme Code Edit Text Focus Change");
            if (hasFocus) Enterscheme = false;
            schemeCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (event != null
                            && event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // Shift+Enter is not treated as a submit; it falls through and is passed
                        // on to other listeners.
                        if (event == null || !event.isShiftPressed()) {
                            Enterscheme = true;
                            // Tells the password focus listener that a lookup is in flight, so its
                            // alert waits for the reply's new text.
                            fromSchemeCode = true;
                            sendTokenRequest(() -> finalfrag.CheckLoginInputAPI());
                            return true; // consume.

                        }
                    }
                    return false; // pass on to other listeners.
                }
            });
            // Leaving the field without a keyboard submit also looks up the scheme code, so the
            // labels and second-ID row match whatever code was typed.
            if (!hasFocus && !Enterscheme) {
                fromSchemeCode = true;
                sendTokenRequest(() -> finalfrag.CheckLoginInputAPI());

            }
            Log.i("666123", "enterScheme?" + Enterscheme);
        });


        EditText userid = (EditText) view.findViewById(R.id.login_id_edit_text);
        userid.setText(sharedPref.getString(LAST_LOGIN_ID, ""));

        EditText password = (EditText) view.findViewById(R.id.password_edit_text);
        password.setText(sharedPref.getString(LAST_PASSWORD, ""));
        // If focus follows a scheme lookup that has not replied yet, the alert is deferred by
        // setting fromRounter, and CheckLoginInputAPI shows it after updating msgForPassword.
        // Otherwise the alert from the last lookup shows at once, but only when
        // DisplayMsgforPassword is true. Either way fromSchemeCode is cleared, so later focuses
        // show the alert directly.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if(fromSchemeCode) {
                        fromRounter="fromPassword";
                        Log.i("1506", "set from Password");

                    }
                    else{
                        if(DisplayMsgforPassword) {
                            Log.i("1506", "Not set from Password : " + DisplayMsgforPassword + " fromSchemeCode: " + fromSchemeCode);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.attention_alert_title);
                            builder.setMessage(msgForPassword);
                            builder.setPositiveButton(R.string.disclaimer_ok, null);
                            builder.create().show();

                        }
                    }

                    Log.i("1506", "what is fromRouter    " + fromRounter + " fromSchemeCode: " + fromSchemeCode + " DisplayPWD? " + DisplayMsgforPassword);
                    fromSchemeCode = false;
                }
            }
        });


        Button btn = (Button) view.findViewById(R.id.esubmission_login_button);
        // The login button always runs a fresh token and scheme lookup first; marking fromRounter
        // "fromLogin" makes that lookup's reply start the second token request and the login, so
        // the login uses the labels and second-ID visibility that the server just returned.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hide the soft keyboard if a view has focus
                View v_Hide = getActivity().getCurrentFocus();
                // getCurrentFocus returns null when no view has focus, and then there is no window
                // token to hide the keyboard from.
                if (v_Hide != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(v_Hide.getWindowToken(), 0);

                }
                fromRounter="fromLogin";
                sendTokenRequest(() -> finalfrag.CheckLoginInputAPI());
            }
        });


        // With a saved password the form is refreshed at once. This call sets no fromRounter
        // value, so unless one is still pending the reply only updates captions and the second-ID
        // row and does not log in.
        if(!sharedPref.getString(LAST_PASSWORD, "").equals("")){
                sendTokenRequest(() -> finalfrag.CheckLoginInputAPI());

        }

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies of this view's requests must not reach a fragment that has lost its view or activity.
        queue.cancelAll(request -> true);
        // Stopping the queue ends its dispatcher threads; a recreated view builds its own queue in
        // onCreateView.
        queue.stop();
        progressDialog.dismiss();
    }

    /**
     * Works only when the field's text, upper-cased, equals "F631". It then sets the login ID
     * caption to the membership number string. The alert shows only when the field has focus and
     * the caption was not already that string; after the first call has set the caption, later
     * calls skip the alert.
     */
    private void changeLoginIDLabel(View view, EditText editText, boolean hasFocus) {
        if (editText.getText().toString().toUpperCase().equals("F631")){
            TextView tv = (TextView) view.findViewById(R.id.login_id_text_view);
            boolean needShowWarning = !getString(R.string.UMP_Membership_No).equals(tv.getText());
            if (hasFocus && needShowWarning) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.attention_alert_title);
                builder.setMessage(R.string.please_enter_first_four_hkid);
                builder.setPositiveButton(R.string.disclaimer_ok, null);
                builder.create().show();
            }
            tv.setText(getString(R.string.UMP_Membership_No));
        }
    }

    /**
     * Posts the login form with the token held in esubmissionMasterData. On result true it fills
     * that same object from the reply, saves the inputs while attached and passes it on through
     * LoginSuccess. result false shows the invalid-user alert, a missing key or unparsable date
     * shows the system error alert, and a network failure shows the communication error alert.
     */
    private void sendLoginRequest(ESubmissionMasterData esubmissionMasterData) {

        EditText schemeCode = (EditText) view.findViewById(R.id.scheme_code_edit_text);
        EditText userid = (EditText) view.findViewById(R.id.login_id_edit_text);
        EditText password = (EditText) view.findViewById(R.id.password_edit_text);
        // Stays null when the package lookup fails, and then apps_ver_no is sent as an empty
        // string.
        PackageInfo info = null;
        try {
            info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

//        Parameters
        String appsLang="";
        String schemeCodeString = schemeCode.getText().toString();
        String userStr = userid.getText().toString();
        String pwd = password.getText().toString();
        // Sent as apps_identifier in the login body.
        String IMEI = MyUtils.getDeviceIMEI(getActivity());
        // 3: Traditional Chinese, 1: English, 2: Simplified Chinese
        int languagetype = MultiLanguageUtil.getInstance().getLanguageType();
        // Any language type other than the three handled values leaves apps_lang empty.
        if (languagetype == 3) {
            appsLang = "TC";
        } else if (languagetype == 1) {
            appsLang = "EN";
        } else if (languagetype == 2) {
            appsLang = "SC";
        }
        String appsVerNo = "";
        if (info != null) {
            appsVerNo = info.versionName;
        }
        // Reading the row's visibility, not only the field, keeps a restored second ID from being
        // sent when the current scheme does not use one.
        String loginID2 = ll_dynamic_code.getVisibility()==View.GONE
                ? ""
                : dynamic_code_edit_text.getText().toString().trim();

        Log.i("99961","what is loginID2? "+ loginID2);
        Log.i(TAG+ "666","appsIMEI:" +IMEI + "\n" + "appsLang:" +appsLang + "\n" +"appsVerNo"+appsVerNo);

        // The catch below only logs, so a failed put would still send the body with the fields
        // added up to that point.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("scheme_code", schemeCodeString);
            jsonBody.put("login_id", userStr);
            jsonBody.put("password", pwd);
            jsonBody.put("apps_identifier", IMEI);
            jsonBody.put("apps_lang", appsLang);
            jsonBody.put("apps_ver_no", appsVerNo);
            jsonBody.put("login_id2", loginID2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ESubmissionMasterData finalesubmissionData = esubmissionMasterData;

        final LoginFragment loginFragment = this;
        // The Authorization header is built from esubmissionMasterData's token in getHeaders,
        // which is the token the no-argument sendTokenRequest just fetched.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.portal.example:7220/api/CheckNPMb", jsonBody,
                response -> {
                    Log.d(TAG, response.toString());
                    // The dialog is dismissed first, so it closes on every reply, whether the
                    // login succeeds, is rejected or fails to parse.
                    progressDialog.dismiss();

                    try {
                        // getBoolean throws JSONException when "result" is missing, which leads to
                        // the system error alert instead of the invalid-user alert.
                        if(response.getBoolean("result")){

                            // Both dates must match yyyy-MM-dd; otherwise parse throws
                            // ParseException and the catch below shows the system error alert.
                            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                            Date minDate = format.parse(response.getString("mini_date"));
                            Date maxDate = format.parse(response.getString("max_date"));
                            boolean enableSubmission = response.getBoolean("enable_esubmission");
                            boolean enableNonPanelClaimHistory = response.getBoolean("enable_np_claim_history");
                            String declaration_en =response.getString("declaration_esubmission_en");
                            String declaration_tc =response.getString("declaration_esubmission_tc");
                            String declaration_sc =response.getString("declaration_esubmission_sc");

                            // Members keep the server's order. Each entry must have mb_code and
                            // mb_name; one missing key aborts the whole login with the system
                            // error alert.
                            List<ESubmissionMember> memberList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("member_list");
                            for (int i = 0 ;i <jsonArray.length();i++){
                                JSONObject jsonresult = jsonArray.getJSONObject(i);
                                String memberCode = jsonresult.getString("mb_code");
                                String memerName = jsonresult.getString("mb_name");
                                ESubmissionMember member = new ESubmissionMember();
                                member.setMemberCode(memberCode);
                                member.setMemberName(memerName);
                                memberList.add(member);

                            }


                            // Every service type entry needs all seven keys; the list is sorted by
                            // order before it is stored.
                            List<ESubmissionClaimType> stList= new ArrayList<>();
                            JSONArray servicetype = response.getJSONArray("service_type");

                            for(int i=0; i< servicetype.length();i++){
                                JSONObject jsonResult =servicetype.getJSONObject(i);
                                int stkey = jsonResult.getInt("st_key");
                                String sttype = jsonResult.getString("st_type");
                                String stdescen = jsonResult.getString("st_desc_en");
                                String stdesctc = jsonResult.getString("st_desc_tc");
                                String stdescsc = jsonResult.getString("st_desc_sc");
                                int order = jsonResult.getInt("order");
                                double max_receipt_amount = jsonResult.getDouble("max_receipt_amount");

                                ESubmissionClaimType stType = new ESubmissionClaimType();
                                stType.setSt_key(stkey);
                                stType.setSt_type(sttype);
                                stType.setSt_desc_en(stdescen);
                                stType.setSt_desc_tc(stdesctc);
                                stType.setSt_desc_sc(stdescsc);
                                stType.setOrder(order);
                                stType.setMax_receipt_amount(max_receipt_amount);
                                stList.add(stType);
                            }
                            // Every currency entry needs all six keys; the list is sorted by
                            // cy_key before it is stored.
                            List<ESubmissionCurrency> cyList = new ArrayList<>();
                            JSONArray currencyarray = response.getJSONArray("currency");
                            for(int i=0; i< currencyarray.length(); i++){
                                JSONObject jsonResult = currencyarray.getJSONObject(i);
                                int cykey = jsonResult.getInt("cy_key");
                                String cycurrency = jsonResult.getString("cy_currency");
                                String cydesen = jsonResult.getString("cy_desc_en");
                                String cydestc = jsonResult.getString("cy_desc_tc");
                                String cydessc = jsonResult.getString("cy_desc_sc");
                                double cyrate = jsonResult.getDouble("cy_rate");
                                ESubmissionCurrency currency =new ESubmissionCurrency();
                                currency.setCy_key(cykey);
                                currency.setCy_currency(cycurrency);
                                currency.setCy_desc_en(cydesen);
                                currency.setCy_desc_tc(cydestc);
                                currency.setCy_desc_sc(cydessc);
                                currency.setCy_rate(cyrate);
                                cyList.add(currency);
                            }

                            // Each referral setting carries its st_key and question and answer
                            // texts in three languages; the list is sorted by st_key before it is
                            // stored.
                            List<ESubmissionReferral> referralList = new ArrayList<>();
                            JSONArray referrallettersetting = response.getJSONArray("referral_letter_setting");
                            for (int i=0;i<referrallettersetting.length();i++){
                                JSONObject jsonResult = referrallettersetting.getJSONObject(i);
                                int st_key = jsonResult.getInt("st_key");
                                String np_q1_en = jsonResult.getString("np_q1_en");
                                String np_q1_tc = jsonResult.getString("np_q1_tc");
                                String np_q1_sc= jsonResult.getString("np_q1_sc");
                                String np_q2_en = jsonResult.getString("np_q2_en");
                                String np_q2_tc = jsonResult.getString("np_q2_tc");
                                String np_q2_sc = jsonResult.getString("np_q2_sc");
                                String np_a1_en = jsonResult.getString("np_a1_en");
                                String np_a1_tc = jsonResult.getString("np_a1_tc");
                                String np_a1_sc = jsonResult.getString("np_a1_sc");

                                ESubmissionReferral referrallettertype = new ESubmissionReferral();
                                referrallettertype.setSt_key(st_key);
                                referrallettertype.setNp_q1_en(np_q1_en);
                                referrallettertype.setNp_q1_tc(np_q1_tc);
                                referrallettertype.setNp_q1_sc(np_q1_sc);
                                referrallettertype.setNp_q2_en(np_q2_en);
                                referrallettertype.setNp_q2_tc(np_q2_tc);
                                referrallettertype.setNp_q2_sc(np_q2_sc);
                                referrallettertype.setNp_a1_en(np_a1_en);
                                referrallettertype.setNp_a1_tc(np_a1_tc);
                                referrallettertype.setNp_a1_sc(np_a1_sc);
                                referralList.add(referrallettertype);


                            }
                            // The master data is filled only after every array has parsed, so a
                            // parsing failure leaves it holding just the token.
                            finalesubmissionData.setLoginID(userStr);
                            finalesubmissionData.setLoginID2(loginID2);
                            finalesubmissionData.setSchemeCode(schemeCodeString);
                            finalesubmissionData.setMemberList(memberList);
                            finalesubmissionData.setMiniDate(minDate);
                            finalesubmissionData.setEnableESubmission(enableSubmission);
                            finalesubmissionData.setEnableNonPanelClaimHistory(enableNonPanelClaimHistory);
                            finalesubmissionData.setMaxDate(maxDate);
                            finalesubmissionData.setDeclartion_esubmission_en(declaration_en);
                            finalesubmissionData.setDeclartion_esubmission_tc(declaration_tc);
                            finalesubmissionData.setDeclartion_esubmission_sc(declaration_sc);

                            // Ascending by order; for example orders 3, 1, 2 arrive sorted as 1,
                            // 2, 3.
                            Collections.sort(stList, new Comparator<ESubmissionClaimType>() {
                                @Override
                                public int compare(ESubmissionClaimType o1, ESubmissionClaimType o2) {
                                    return o1.getOrder() - o2.getOrder();
                                }
                            });

                            finalesubmissionData.setClaimTypeList(stList);
                            Collections.sort(cyList, new Comparator<ESubmissionCurrency>() {
                                @Override
                                public int compare(ESubmissionCurrency o1, ESubmissionCurrency o2) {
                                    return o1.getCy_key() - o2.getCy_key();
                                }
                            });
                            finalesubmissionData.setCurrencyList(cyList);

                            Collections.sort(referralList, new Comparator<ESubmissionReferral>() {
                                @Override
                                public int compare(ESubmissionReferral o1, ESubmissionReferral o2) {
                                    return o1.getSt_key() - o2.getSt_key();
                                }
                            });
                            finalesubmissionData.setReferralList(referralList);
                            // getActivity returns null once the fragment is detached, so saving is
                            // skipped then; LoginSuccess still runs and does nothing, because
                            // onDetach has cleared mListener.
                            if (loginFragment.isAdded()){
                                getActivity().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(LAST_SCHEME_CODE, schemeCodeString).putString(LAST_LOGIN_ID, userStr).putString(LAST_LOGIN_ID2, loginID2).putString(LAST_PASSWORD,pwd).commit();
                            }
                            // This call leaves the fragment through the listener, passing the
                            // filled master data object.
                            loginFragment.LoginSuccess(finalesubmissionData);

                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.invalid_user_title);
                            builder.setMessage(R.string.invalid_user_message);
                            builder.setPositiveButton(R.string.disclaimer_ok, null);
                            builder.create().show();

                        }

                    } catch (JSONException | ParseException e) {
                        Log.e(TAG, "Unexpected JSON response from Login API");
                        Log.e(TAG, response.toString());
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.attention_alert_title);
                        builder.setMessage(R.string.system_error);
                        builder.setPositiveButton(R.string.disclaimer_ok, null);
                        builder.create().show();
                    }

                }, error -> {
            // A failed login closes the spinner as well and shows a communication error alert.
            progressDialog.dismiss();
            Log.e(TAG, "CheckNPMb API didn't work with status code: " + (error.networkResponse != null ? error.networkResponse.statusCode : " null network response") + " " + error.getCause());
            Log.e(TAG, "CheckNPMb API didn't work", error.getCause());
            if (error.getMessage() != null) {
                Log.e(TAG, error.getMessage());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attention_alert_title);
            builder.setMessage(R.string.server_communication_error);
            builder.setPositiveButton(R.string.disclaimer_ok, null);
            builder.create().show();

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies Volley's default headers and adds the bearer token, so the login call is
                // authorised by the token from its own token request.
                HashMap<String, String> params = new HashMap<String, String>(super.getHeaders());
                params.put("Authorization", "Bearer " + esubmissionMasterData.getToken());
                return params;
            }
        };

        // 30-second timeout with one retry; Volley adds the timeout times the multiplier on each
        // retry, so the retry waits 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000,
                1,
                1.0f
        ));
        queue.add(jsonObjectRequest);
    }

    /**
     * Token step of the login path, called only from CheckLoginInputAPI's reply when fromRounter
     * is "fromLogin". The token goes into a fresh ESubmissionMasterData rather than tmpToken and
     * is passed straight to sendLoginRequest.
     */
    private void sendTokenRequest() {

        final LoginFragment finalv = this;

        // Volley builds the request body from the map that getParams returns.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.portal.example:7220/Token",
                (String response) ->{
                    Log.d(TAG, "Token response received");

                    try {
                        JSONObject responseObject = new JSONObject(response);

                        ESubmissionMasterData esubmissionMasterData = new ESubmissionMasterData();
                        esubmissionMasterData.setToken(responseObject.getString("access_token"));
                        finalv.sendLoginRequest(esubmissionMasterData);
                    } catch (JSONException e) {
                        // A token reply without access_token ends the login here with the system
                        // error alert.
                        progressDialog.dismiss();
                        Log.e(TAG, "Unexpected JSON response from Token API");
                        Log.e(TAG, response);
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.attention_alert_title);
                        builder.setMessage(R.string.system_error);
                        builder.setPositiveButton(R.string.disclaimer_ok, null);
                        builder.create().show();
                    }
                }, error ->{
                    progressDialog.dismiss();
                    Log.e(TAG, "Login API didn't work with status code: " + (error.networkResponse != null ? error.networkResponse.statusCode : " null network response") + " " + error.getCause());
                    if (error.getMessage() != null) {
                        Log.e(TAG, error.getMessage());
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.attention_alert_title);
                    builder.setMessage(R.string.server_communication_error);
                    builder.setPositiveButton(R.string.disclaimer_ok, null);
                    builder.create().show();

                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Requests a token with the OAuth password grant, using the fixed API account
                // below.
                final String tokenMode = "password";
                final String apiName = "YOUR_API_USERNAME";
                final String apiPW = "YOUR_API_PASSWORD";

                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("grant_type", tokenMode);
                stringMap.put("username", apiName);
                stringMap.put("password", apiPW);
                return stringMap;
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        queue.add(stringRequest);
    }

    /**
     * Login ID caption, assigned in onCreateView and rewritten by CheckLoginInputAPI.
     */
    TextView loginIDTextView;
    /**
     * Does nothing when no host is attached, so late replies after onDetach are dropped.
     */
    private void LoginSuccess(ESubmissionMasterData member) {
        if (mListener != null) {
            mListener.LoginSuccessCallback(member);
        }
    }

    /**
     * From API 23 the framework calls this overload on attach; it also calls the Activity
     * overload, which skips setUpListener there.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setUpListener(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Older platforms call only this overload; the version check makes setUpListener run once
        // per attach on every version.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            setUpListener(activity);
        }
    }

    /**
     * Failing at attach time shows a wrong host as soon as the fragment is added, instead of at
     * the first successful login.
     */
    private void setUpListener(Context context){
        if (context instanceof ESubmissionLoginListener) {
            mListener = (ESubmissionLoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ESubmissionLoginListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the parsed master data after a successful login.
     */
    public interface ESubmissionLoginListener {
        void LoginSuccessCallback(ESubmissionMasterData member);
    }

    /**
     * Fetches a token into tmpToken and then runs callback, which may be null. The callback runs
     * only when the reply contains access_token. A bad reply or a network error dismisses the
     * progress dialog and shows an alert, so the scheme lookup that depends on the token never
     * starts.
     */
    public void sendTokenRequest(Runnable callback){
        Log.i(TAG, "Call Token");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.portal.example:7220/Token",
                (String response) -> {
                    Log.d(TAG, "Token response received");
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        tmpToken = responseObject.getString("access_token");
                        Log.i(TAG, "Token received");
                        if (callback != null) callback.run();
                    } catch (JSONException e) {
                        progressDialog.dismiss();
                        Log.e(TAG, "Unexpected JSON response from Token API");
                        Log.e(TAG, response);
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.attention_alert_title);
                        builder.setMessage(R.string.system_error);
                        builder.setPositiveButton(R.string.disclaimer_ok, null);
                        builder.create().show();
                    }
                }, error ->{
            progressDialog.dismiss();
            Log.e(TAG, "Login API didn't work with status code: " + (error.networkResponse != null ? error.networkResponse.statusCode : " null network response") + " " + error.getCause());
            if (error.getMessage() != null) {
                Log.e(TAG, error.getMessage());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attention_alert_title);
            builder.setMessage(R.string.server_communication_error);
            // The OK button closes the dialog itself.
            builder.setPositiveButton(R.string.disclaimer_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.create().show();
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final String tokenMode = "password";
                final String apiName = "YOUR_API_USERNAME";
                final String apiPW = "YOUR_API_PASSWORD";

                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("grant_type", tokenMode);
                stringMap.put("username", apiName);
                stringMap.put("password", apiPW);
                return stringMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        queue.add(stringRequest);
    }

    /**
     * Must run after tmpToken is set, since getHeaders reads it; every caller here starts it from
     * sendTokenRequest's callback. It posts the scheme code, shows a non-cancelable spinner while
     * attached, and on reply updates captions, the password alert and the second-ID row, then acts
     * on fromRounter.
     */
    public void CheckLoginInputAPI(){
        Log.i(TAG, "card_listAPI SS outside");

    // The code is trimmed before sending; an empty field still sends an empty scheme_code.
    String schemeCode = schemeCodeEditText.getText().toString().trim();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("scheme_code", schemeCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "after Json");

        final LoginFragment finalfrag = this;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.portal.example:7220/api/CheckLoginInput", jsonBody,
                (JSONObject response) -> {

                    // The lookup has replied, so a later password focus shows the stored alert
                    // directly.
                    finalfrag.fromSchemeCode = false;
                    Log.i(TAG, "card_listAPI after JsonUrl");
                    Log.i(TAG, "card_listAPI success at jsonObjectRequest ");

                    try {
                        Log.i(TAG, "card_listAPI access");
                        Log.i(TAG, "card_listAPI  fails");

                        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
                        // optString returns "" for missing keys, so these reads never throw; they
                        // only decide DisplayMsgforPassword. The caption and alert reads below use
                        // getString and throw when their keys for the current language are
                        // missing.
                        String strpasswordTC =response.optString("np_password_alert_tc");
                        String strpasswordEN =response.optString("np_password_alert_en");
                        String strpasswordSC =response.optString("np_password_alert_sc");
                        // A language type other than these three leaves the captions and
                        // msgForPassword unchanged.
                        if (languageType == 3) {

                            loginIDTextView.setText(response.getString("np_login_caption1_tc"));
                            dynamic_code_text_view.setText(response.getString("np_login_caption2_tc"));
                            msgForPassword=response.getString("np_password_alert_tc");

                        } else if (languageType == 1) {
                            loginIDTextView.setText("Login ID");
                            loginIDTextView.setText(response.getString("np_login_caption1_en"));
                            dynamic_code_text_view.setText(response.getString("np_login_caption2_en"));
                            msgForPassword=response.getString("np_password_alert_en");

                        } else if (languageType == 2) {
                            loginIDTextView.setText(response.getString("np_login_caption1_sc"));
                            dynamic_code_text_view.setText(response.getString("np_login_caption2_sc"));
                            msgForPassword=response.getString("np_password_alert_sc");

                        }

                        // The alert is enabled only when all three languages have text; for
                        // example a missing Simplified Chinese alert disables it even for English
                        // users.
                        if (strpasswordTC.equals("") || strpasswordEN.equals("") || strpasswordSC.equals(""))
                        {
                            DisplayMsgforPassword=false;

                        }else{
                            DisplayMsgforPassword=true;
                        }

                        Log.i(TAG, "card_listAPI SS set View Visible");

                        // getBoolean throws when show_login_caption2 is missing, which goes to the
                        // system error alert. Hiding the row makes sendLoginRequest send an empty
                        // login_id2.
                        ll_dynamic_code.setVisibility((response.getBoolean("show_login_caption2") ? View.VISIBLE : View.GONE));

                        Log.i("1506", "Check SC  1");
                        // Clearing fromRounter before starting the login keeps the next lookup
                        // from logging in again.
                        if(fromRounter.equals("fromLogin")){
                            fromRounter="";
                            sendTokenRequest();
                        }
                        progressDialog.dismiss();

                        // Shows the alert deferred by the password focus listener, now using the
                        // msgForPassword just set above.
                        if(fromRounter.equals("fromPassword")){
                            fromRounter="";

                            if (DisplayMsgforPassword){
                                Log.i("1506", "CheckSC PWD   1");
                                fromRounter="";
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.attention_alert_title);
                                builder.setMessage(msgForPassword);
                                builder.setPositiveButton(R.string.disclaimer_ok, null);
                                builder.create().show();
                            }
                        }
                    }
                    catch (JSONException e) {
                        // fromRounter is cleared, so a pending login or password alert is dropped
                        // and the user must try again.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Log.e(TAG, "JSONException", e);
                        fromRounter="";
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.attention_alert_title);
                        builder.setMessage(R.string.system_error);
                        builder.setPositiveButton(R.string.disclaimer_ok, null);
                        builder.create().show();
                        return;
                    }

                }, error -> {
            progressDialog.dismiss();
            Log.e(TAG, "error ");
            if(error.getCause()!=null) {
                Log.e(TAG, "error", error.getCause());
            }
            // Clearing the route stops a later lookup, such as one started by leaving the scheme
            // field, from carrying on a login that this failure ended.
            fromRounter="";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.attention_alert_title);
            builder.setMessage(R.string.server_communication_error);
            builder.setPositiveButton(R.string.disclaimer_ok, null);
            builder.create().show();
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>(super.getHeaders());
                // tmpToken is read when Volley builds the headers, so it must hold the token
                // fetched just before this request.
                params.put("Authorization", "Bearer " + tmpToken);
                return params;
            }
        };

        queue.add(jsonObjectRequest);
        // Showing the dialog needs an attached activity; setCancelable(false) keeps it on screen
        // until a reply or error handler dismisses it.
        if (isAdded()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setIcon(null);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.cms_progress_dialog_msg));
            progressDialog.show();
        }
    }




}
