/*
 * Shows the launch screen where the user enters medical and dental access codes, picks the
 * interface language and chooses a full or incremental data download, then syncs data from the
 * server before moving on to the disclaimer. onCreate seeds default preferences, wires the views
 * and a short logo fade. The button handler compares the typed codes and app version with what the
 * last successful sync stored, and from that chooses a delta download, a confirmed full download
 * or offline entry. DownloadDataTask posts a request built by MyUtils, copies the XML response
 * into several streams, checks them for a server error, a password renewal and the data itself,
 * and writes the tables inside one database transaction. On success onPostExecute records the
 * codes, app version and server sync date in SharedPreferences so later presses can skip a full
 * download; on failure it shows the reason.
 */
package ump.doctorlist.activity.doctorlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.database.XMLUtils;
import ump.doctorlist.util.MyRadioButton;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Holds the state that the click handlers and DownloadDataTask share: the entered codes, the
 * chosen download mode and the database handle the task writes into.
 */
public class LoginActivity extends Activity {

    /**
     * Values passed as the single AsyncTask parameter; doInBackground treats only
     * DOWNLOAD_CHOOSE_FULL as a full download, so any other value means a delta request.
     */
    private static final int DOWNLOAD_CHOOSE_FULL = 0;
    private static final int DOWNLOAD_CHOOSE_UPDATE = 1;

    public static final String TAG = "UMP";

    /**
     * Keys in the SharedPreferences file named by TAG. The two access-code keys are also used in
     * the App-level store that onPostExecute writes after a successful sync.
     */
    private static final String LAST_SYNC_PREFERENCE_NAME = "LAST_SYNC_PREFERENCE_NAME";
    private static final String ACCESS_PASSWORD_NAME = "ACCESS_PASSWORD_NAME";
    private static final String LANGUAGE_PREFERENCE_NAME = "CHOOSE_LANGUAGE";
    private static final String ACCESS_CODE_PREFERENCE_NAME_DENTAL = "ACCESS_CODE_PREFERENCE_NAME_DENTAL";
    private static final String ACCESS_CODE_PREFERENCE_NAME_MEDICAL = "ACCESS_CODE_PREFERENCE_NAME_MEDICAL";
    private static final String LAST_APP_VER = "LAST_APP_VER";
    private static final String ALREADY_UPDATE_TODAY_PREFERENCE_NAME = "ALREADY_UPDATE_TODAY_PREFERENCE_NAME";
    /**
     * Static so the nested task and every handler reuse one preferences handle; editor is
     * reassigned from edit() before each batch of writes and committed synchronously.
     */
    public static SharedPreferences myPreference;
    public static SharedPreferences.Editor editor;

    public static String ACCESS_CODE_KEY = "ACCESS_CODE";
    public static String DISCLAIMER_KEY = "DISCLAIMER";
    public static String DISCLAIMER_TITLE_KEY = "DISCLAIMER_TITLE";

    private Resources resources;
    private View logo_screen_hidden;

    private TextView access_code_view;
    private TextView access_code_download_text;
    private TextView access_code_text_view_medical;
    private TextView access_code_text_view_dental;
    private static EditText access_code_edit_text_medical;
    private static EditText access_code_edit_text_dental;
    private String tempPrefs_Access_Code_Medical;
    private String tempPrefs_Access_Code_Dental;
    private TextView access_code_caption_msg;
    private Button access_code_btn;
    private String tempIMEI = null;

    private TextView access_code_language_switch_text;
    private RadioGroup access_code_language_group;
    private MyRadioButton access_code_language_zh;
    private MyRadioButton access_code_language_zh_hk;
    private MyRadioButton access_code_language_en;
    private RadioGroup access_code_download_group;
    private MyRadioButton access_code_download_full_btn;
    private MyRadioButton access_code_download_update_btn;
    /**
     * True when the full-download option is selected; the access-code button reads it and the two
     * download radio buttons set it.
     */
    private boolean download_status_full = false;

    /**
     * Server error text taken from the EXCEPTION_MSG entry during the checksum parse;
     * onPostExecute shows it and then clears it.
     */
    private String temp_Exception_Msg;

    private int sdk_version;
    /**
     * Opened read-write by doInBackground only after the response checks pass, and closed in its
     * finally block; getCheckSum's FULL and UPDATE modes write through it, so they must run only
     * while it is open.
     */
    private SQLiteDatabase database_task;
    private UMP_SQLiteHelper dbHelper;

    /**
     * Overwritten from the two fields on every button press before a task starts; the task sends
     * these values and onPostExecute stores them on success.
     */
    private String temp_access_code_medical = "XXXXXX";
    private String temp_access_code_dental = "DXXXXX";
    /**
     * lastAppVer is the version saved by the last successful sync and curAppVer is the installed
     * versionName; they differ after an app update, which forces the full-download path.
     */
    private String lastAppVer = null;
    private String curAppVer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires; the screen
        // is kept on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.logo);

        sdk_version = Build.VERSION.SDK_INT;
        // May be null; doInBackground sends a fixed value instead in that case.
        tempIMEI = MyUtils.getDeviceIMEI(this);

        resources = this.getResources();

        myPreference = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The task opens its own database through a static helper; this instance is used only to
        // clear the tables before a full download.
        dbHelper = new UMP_SQLiteHelper(this, UMP_SQLiteHelper.dbName,
                null, UMP_SQLiteHelper.dbversion, null, null, null);
        // Seeds the request password and the last sync time on first launch, so the first request
        // always carries non-empty values; later syncs overwrite both.
        if (myPreference.getString(ACCESS_PASSWORD_NAME, "").equals("")) {
            editor = myPreference.edit();
            editor.putString(ACCESS_PASSWORD_NAME, MyUtils.APPS_AC_PASSWD);
            editor.commit();
        }
        if (myPreference.getString(LAST_SYNC_PREFERENCE_NAME, "").equals("")) {
            editor = myPreference.edit();
            editor.putString(LAST_SYNC_PREFERENCE_NAME,
                    MyUtils.INITIAL_SYNC_TIME);
            editor.commit();
        }

        // If the package lookup fails, curAppVer stays null, so the version comparison in the
        // click handler is never true and every online press takes a full-download path.
        try {
            curAppVer = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
            Log.e(TAG, "LoginActivity check_app_version APP_VERSION in_manifest : "
                    + curAppVer);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        View view = findViewById(R.id.logo_screen);
        logo_screen_hidden = findViewById(R.id.logo_screen_hidden);

        access_code_view = (TextView) findViewById(R.id.access_code_view);
        access_code_text_view_medical = (TextView) findViewById(R.id.access_code_text_view_medical);
        access_code_text_view_dental = (TextView) findViewById(R.id.access_code_text_view_dental);
        access_code_edit_text_medical = (EditText) findViewById(R.id.access_code_edit_text_medical);
        access_code_edit_text_dental = (EditText) findViewById(R.id.access_code_edit_text_dental);

        // AllCaps upper-cases typed letters, so an entry and the code stored after a sync compare
        // in the same case.
        InputFilter[] editFilters = new InputFilter[]{new InputFilter.AllCaps()};
        access_code_edit_text_medical.setFilters(editFilters);
        access_code_edit_text_dental.setFilters(editFilters);


        access_code_caption_msg = (TextView) findViewById(R.id.access_code_caption_msg);
        access_code_btn = (Button) findViewById(R.id.access_code_btn);

        access_code_language_switch_text = (TextView) findViewById(R.id.access_code_language_switch_text);
        access_code_download_text = (TextView) findViewById(R.id.access_code_download_text);

        access_code_language_group = (RadioGroup) findViewById(R.id.access_code_language_group);

        access_code_language_zh = (MyRadioButton) findViewById(R.id.access_code_language_zh);
        access_code_language_zh_hk = (MyRadioButton) findViewById(R.id.access_code_language_zh_hk);
        access_code_language_en = (MyRadioButton) findViewById(R.id.access_code_language_en);
        // Transparent button drawables hide the radio circles; the selection is shown only by the
        // background images set later.
        access_code_language_zh
                .setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        access_code_language_zh_hk
                .setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        access_code_language_en
                .setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        access_code_download_group = (RadioGroup) findViewById(R.id.access_code_download_group);
        access_code_download_full_btn = (MyRadioButton) findViewById(R.id.access_code_download_full_btn);

        // Starts the full-download option at half opacity to mark it as not selected.
        access_code_download_full_btn
                .startAnimation(MyRadioButton.alpha_to_half);
        access_code_download_update_btn = (MyRadioButton) findViewById(R.id.access_code_download_update_btn);

        // Seeds the mode from the layout's checked state; onResume then forces delta mode through
        // performClick.
        download_status_full = access_code_download_full_btn.isChecked();
        access_code_download_full_btn
                .setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        access_code_download_update_btn
                .setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reads both fields and the values saved by the last successful sync, then routes the
        // press by network state and download mode.
        access_code_btn.setOnClickListener((v)-> {

                temp_access_code_medical = access_code_edit_text_medical
                        .getText().toString().trim();
                temp_access_code_dental = access_code_edit_text_dental
                        .getText().toString().trim();
                tempPrefs_Access_Code_Medical = myPreference.getString(
                        ACCESS_CODE_PREFERENCE_NAME_MEDICAL, "");
                tempPrefs_Access_Code_Dental = myPreference.getString(
                        ACCESS_CODE_PREFERENCE_NAME_DENTAL, "");
                lastAppVer = myPreference.getString(LAST_APP_VER, "");
                Log.i(TAG,
                        "access_code_btn Medical Prefs code : "
                                + tempPrefs_Access_Code_Medical
                                + " , tempAccessCode : "
                                + temp_access_code_medical);
                Log.i(TAG,
                        "access_code_btn Dental Prefs code : "
                                + tempPrefs_Access_Code_Dental
                                + " , tempAccessCode : "
                                + temp_access_code_dental);

                // notUpdatedBoth is true only when both codes and the app version equal what the
                // last sync stored. Example: stored medical M1, dental D1 and version 2.0;
                // entering M1 and D1 on version 2.1 makes it false, so an online press opens the
                // confirm-full dialog. A first run compares against empty strings, so it is false
                // then too.
                boolean notUpdatedBoth = false;

                if (temp_access_code_medical
                        .equals(tempPrefs_Access_Code_Medical)
                        && temp_access_code_dental
                        .equals(tempPrefs_Access_Code_Dental)
                        && lastAppVer.equals(curAppVer)) {
                    notUpdatedBoth = true;
                } else {
                    notUpdatedBoth = false;
                }

                // Online, a selected full download always asks for confirmation first; in update
                // mode an unchanged state runs a delta download at once, and any change needs a
                // confirmed full download.
                if (MyUtils.checkNetwork(LoginActivity.this)) {
                    if (download_status_full) {
                        MyUtils.createAlertDialog(
                                LoginActivity.this,
                                null,
                                resources
                                        .getString(R.string.full_download_dialog_msg),
                                (dialog, which) -> new DownloadDataTask()
                                        .execute(DOWNLOAD_CHOOSE_FULL)).show();
                    } else {
                        if (notUpdatedBoth) {
                            new DownloadDataTask()
                                    .execute(DOWNLOAD_CHOOSE_UPDATE);
                        } else {

                            // otherwise only the app version has changed
                            boolean codeChanged = !temp_access_code_medical
                                    .equals(tempPrefs_Access_Code_Medical)
                                    || !temp_access_code_dental
                                    .equals(tempPrefs_Access_Code_Dental);

                            // codeChanged only picks the dialog text; both dialogs start the same
                            // full download.
                            if (codeChanged) {
                                MyUtils.createAlertDialog(
                                        LoginActivity.this,
                                        null,
                                        resources
                                                .getString(R.string.full_download_new_dialog_msg),
                                        (dialog, which)
                                                -> new DownloadDataTask()
                                                .execute(DOWNLOAD_CHOOSE_FULL)).show();
                            } else {
                                MyUtils.createAlertDialog(
                                        LoginActivity.this,
                                        null,
                                        resources
                                                .getString(R.string.full_download_new_app_dialog_msg),
                                        (dialog, which)
                                                -> new DownloadDataTask()
                                                .execute(DOWNLOAD_CHOOSE_FULL)).show();
                            }
                        }
                    }

                } else {
                    // Offline, entry is allowed only with unchanged codes and version and goes
                    // straight to the disclaimer with the data already stored; otherwise the user
                    // only sees a network message.
                    if (notUpdatedBoth) {
                        MyUtils.createAlertDialog(
                                LoginActivity.this,
                                resources.getString(R.string.network_title),
                                resources.getString(R.string.network_go_on),
                                (dialog, which) -> MyUtils.jumpToDisclaimer(
                                        LoginActivity.this, temp_access_code_medical)).show();
                    } else {
                        MyUtils.showToastDialog(LoginActivity.this,
                                getString(R.string.network_unavailable));
                    }
                }

        });

        // Each case checks the button for the current type and sets selected or unselected
        // backgrounds on all three buttons; a type other than 1, 2 or 3 leaves the layout
        // defaults.
        int curr_lang_choose = MultiLanguageUtil.getInstance()
                .getLanguageType();
        switch (curr_lang_choose) {
            case 1: // en
                access_code_language_zh_hk.setChecked(false);
                access_code_language_en.setChecked(true);

                access_code_language_zh_hk
                        .setBackgroundResource(R.mipmap.icon_not_click_left);
                access_code_language_zh
                        .setBackgroundResource(R.mipmap.icon_not_click_middle);
                access_code_language_en
                        .setBackgroundResource(R.mipmap.icon_click_right);
                break;

            case 2: // zh
                access_code_language_zh_hk.setChecked(false);
                access_code_language_zh.setChecked(true);

                access_code_language_zh_hk
                        .setBackgroundResource(R.mipmap.icon_not_click_left);
                access_code_language_zh
                        .setBackgroundResource(R.mipmap.icon_click_middle);
                access_code_language_en
                        .setBackgroundResource(R.mipmap.icon_not_click_right);
                break;

            case 3: // zh_hk
                access_code_language_zh_hk.setChecked(true);

                access_code_language_zh_hk
                        .setBackgroundResource(R.mipmap.icon_click_left);
                access_code_language_zh
                        .setBackgroundResource(R.mipmap.icon_not_click_middle);
                access_code_language_en
                        .setBackgroundResource(R.mipmap.icon_not_click_right);
                break;
        }

        // Each language button saves its type through MultiLanguageUtil and recreates the activity
        // only when the type differs from the current one; attachBaseContext then applies it to
        // the new instance.
        access_code_language_zh.setOnClickListener((v)->{
            if (MultiLanguageUtil.getInstance().getLanguageType() != 2) {
                MultiLanguageUtil.getInstance().updateLanguage(2);
                uiRefresh();
            }

        });

        access_code_language_zh_hk.setOnClickListener((v)->{
            if (MultiLanguageUtil.getInstance().getLanguageType() != 3) {
                MultiLanguageUtil.getInstance().updateLanguage(3);
                uiRefresh();
            }

        });

        access_code_language_en.setOnClickListener((v)->{
            if (MultiLanguageUtil.getInstance().getLanguageType() != 1) {
                MultiLanguageUtil.getInstance().updateLanguage(1);
                uiRefresh();
            }

        });

        // The download buttons only change the flag and the group background; the choice takes
        // effect on the next access-code press.
        access_code_download_full_btn.setOnClickListener((v)->{
            download_status_full = true;
            access_code_download_group
                    .setBackgroundResource(R.drawable.download_full);
        });

        access_code_download_update_btn.setOnClickListener((v)->{
            download_status_full = false;
            access_code_download_group
                    .setBackgroundResource(R.drawable.download_update);
        });

        // A 100 ms fade from 10% to full opacity on the logo; when it ends, animEndOperation shows
        // the logo_screen_hidden view.
        AlphaAnimation logo_animation = new AlphaAnimation(0.1f, 1.0f);
        logo_animation.setDuration(100);
        view.startAnimation(logo_animation);
        logo_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animEndOperation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Log.i(TAG, "onCreate() end");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the activity uses it, so resources load in the language
        // MultiLanguageUtil holds; this is what lets recreate() after a language change show the
        // new strings.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyUtils.setFullScreen(this);
        // Refills the fields on every resume, first from this activity's preferences and then from
        // the App-level store, whose non-empty values win.
        tempPrefs_Access_Code_Medical = myPreference.getString(
                ACCESS_CODE_PREFERENCE_NAME_MEDICAL, "");
        tempPrefs_Access_Code_Dental = myPreference.getString(
                ACCESS_CODE_PREFERENCE_NAME_DENTAL, "");
        if (!TextUtils.isEmpty(tempPrefs_Access_Code_Medical)) {
            access_code_edit_text_medical
                    .setText(tempPrefs_Access_Code_Medical);

        }
        if (!TextUtils.isEmpty(tempPrefs_Access_Code_Dental)) {
            access_code_edit_text_dental.setText(tempPrefs_Access_Code_Dental);
        }

        String authorizationMedicalCode = App.getmSPUtils().getString(ACCESS_CODE_PREFERENCE_NAME_MEDICAL,"");
        String authorizationDentalCode = App.getmSPUtils().getString(ACCESS_CODE_PREFERENCE_NAME_DENTAL,"");

        if(!TextUtils.isEmpty(authorizationMedicalCode)){
            access_code_edit_text_medical.setText(authorizationMedicalCode);
        }

        if(!TextUtils.isEmpty(authorizationDentalCode)){
            access_code_edit_text_dental.setText(authorizationDentalCode);
        }

        // The half-opacity fade marks whichever download option is not selected; it runs only on
        // API 11 and above.
        if (sdk_version >= Build.VERSION_CODES.HONEYCOMB) {
            if (download_status_full) {
                access_code_download_update_btn
                        .startAnimation(MyRadioButton.alpha_to_half);
            } else {
                access_code_download_full_btn
                        .startAnimation(MyRadioButton.alpha_to_half);
            }
        }
        // Clicking the update button here resets the mode to delta and its background on every
        // resume, so a full download must be selected again after leaving the screen.
        access_code_download_update_btn.performClick();
        Log.i(TAG, "LoginActivity onResume()");
    }

    private void refreshUI(boolean isRenew) {
        access_code_view.setText(R.string.access_code_text);
        access_code_text_view_medical.setText(R.string.access_code_medical);
        access_code_text_view_dental.setText(R.string.access_code_dental);
        access_code_btn.setText(R.string.access_code_btn_text);
        access_code_caption_msg.setText(R.string.access_code_caption_msg);
        access_code_download_full_btn
                .setText(R.string.login_download_full);
        access_code_download_update_btn
                .setText(R.string.login_download_update);
        access_code_language_switch_text.setText(R.string.language_switch_text);
        access_code_download_text.setText(R.string.downlaod_text);

        if (download_status_full) {
            access_code_download_full_btn.performClick();
            access_code_download_group
                    .setBackgroundResource(R.drawable.download_full);
        } else {
            access_code_download_update_btn.performClick();
            access_code_download_group
                    .setBackgroundResource(R.drawable.download_update);
        }
    }

    /**
     * Runs one sync. onPreExecute shows a blocking spinner, doInBackground sends the request,
     * writes the database and returns overall success, and onPostExecute saves the sync state or
     * reports the error on the UI thread. A new instance is created for each request because an
     * AsyncTask runs only once.
     */
    class DownloadDataTask extends AsyncTask<Integer, Void, Boolean> {

        /**
         * process_ok records whether parsing and writing succeeded and data_compare_ok whether the
         * record counts matched; onPostExecute reads both to tell a count mismatch from other
         * failures.
         */
        boolean process_ok = false;
        boolean data_compare_ok = false;
        /**
         * How many copies of the response are made: four for the first request, two for the retry
         * after a password change.
         */
        final int copy_num = 4;
        final int copy_num_temp = 2;
        ArrayList<ArrayList<String>> cur_checkSum;
        ArrayList<String> cur_check_Password;
        ArrayList<InputStream> temp_stream_array;

        private final ProgressDialog myDialog = new ProgressDialog(
                LoginActivity.this);

        /**
         * Modes for getCheckSum; PARSE_VERSION has no branch there, so it reaches the final else
         * and returns true.
         */
        final int PARSE_VERSION = 0;
        final int PARSE_CHECKSUM = 1;
        final int PARSE_PASSWORD = 2;
        final int PARSE_FULL = 3;
        final int PARSE_UPDATE = 4;
        private final String LAST_SYNC_DATE_TAG = "LAST_SYNC_DATE";
        private final String EXCEPTION_MSG_TAG = "EXCEPTION_MSG";
        private final String NEED_TO_UPDATE_TAG = "NEED_TO_UPDATE";

        /**
         * Parses one stream copy according to operate_item and stores what it reads in the task
         * fields. A null stream fails every parsing mode; a mode without its own branch succeeds
         * without reading.
         */
        private boolean getCheckSum(int operate_item, InputStream tempStream) {
            if (PARSE_CHECKSUM == operate_item) {
                if (tempStream == null) {
                    return false;
                } else {
                    cur_checkSum = XMLUtils.checkSumForMsg(tempStream);
                    if (cur_checkSum != null) {

                        // Each entry is a [tag, value] pair. The check passes only when the
                        // EXCEPTION_MSG value is empty or missing, and that value is kept in
                        // temp_Exception_Msg so onPostExecute can show it.
                        for (int i = 0; i < cur_checkSum.size(); i++) {
                            if (cur_checkSum.get(i).get(0)
                                    .equals(EXCEPTION_MSG_TAG)) {
                                temp_Exception_Msg = cur_checkSum.get(i).get(1);
                                break;
                            }
                        }

                        return temp_Exception_Msg == null || temp_Exception_Msg.equals("");

                    } else {
                        return false;
                    }
                }
            } else if (PARSE_PASSWORD == operate_item) {
                if (tempStream == null) {
                    return false;
                } else {
                    // Success here only means the password response was parsed; doInBackground
                    // then looks at its entries.
                    cur_check_Password = XMLUtils.checkPassword(tempStream);
                    if (cur_check_Password != null) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (PARSE_UPDATE == operate_item) {
                if (tempStream == null) {
                    return false;
                } else {
                    // Full and update use the same parser writing into database_task; they differ
                    // only in whether doInBackground cleared the tables first.
                    process_ok = XMLUtils.getDatabaseModel(LoginActivity.this,
                            database_task, tempStream);
                    return process_ok;
                }
            } else if (PARSE_FULL == operate_item) {
                if (tempStream == null) {
                    return false;
                } else {
                    process_ok = XMLUtils.getDatabaseModel(LoginActivity.this,
                            database_task, tempStream);
                    return process_ok;
                }
            } else {
                return true;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the soft keyboard if a focused view is attached to a window, then shows a
            // spinner that cannot be cancelled, which blocks further input while the task runs.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            myDialog.setCancelable(false);
            myDialog.setIcon(null);
            myDialog.setTitle("");
            myDialog.setMessage(getString(R.string.cms_progress_dialog_msg));
            myDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... param) {
            // When no device identifier was obtained, a fixed value is sent so the request always
            // carries one.
            if (tempIMEI == null) {
                tempIMEI = "9774d56d682e549c";
            }

            InputStream processXMLStream;

            InputStream xmlTempStream;
            // Only an exact DOWNLOAD_CHOOSE_FULL selects the full method; any other value requests
            // a delta.
            boolean is_full_download = param[0].equals(DOWNLOAD_CHOOSE_FULL);
            String downloadMethod = is_full_download ? MyUtils.APPS_ACT_CODE_FULL
                    : MyUtils.APPS_ACT_CODE_DELTA;

            // The request carries the stored password and last sync time, which onCreate seeded or
            // an earlier sync saved.
            processXMLStream = MyUtils
                    .generatePostXML(LoginActivity.this, downloadMethod,
                            myPreference.getString(ACCESS_PASSWORD_NAME, ""),
                            tempIMEI, temp_access_code_medical,
                            temp_access_code_dental, myPreference.getString(
                                    LAST_SYNC_PREFERENCE_NAME, ""), curAppVer);

            // Each parse reads its own copy of the response. With copy_num 4, index 3 goes to the
            // version step, 0 to the checksum, 1 to the password and 2 is kept for the data parse.
            if (processXMLStream != null) {
                ArrayList<InputStream> tempStreamArray = MyUtils
                        .copyInputStream(processXMLStream, copy_num);
                if (tempStreamArray == null) {
                    process_ok = false;
                    return process_ok;
                }
                if (!getCheckSum(PARSE_VERSION,
                        tempStreamArray.get(copy_num - 1))) {
                    process_ok = true;
                    return process_ok;
                }
                // The checksum parse fills cur_checkSum, which onPostExecute later reads for the
                // sync date and update flag, and it fails when the server sent an exception
                // message.
                if (!getCheckSum(PARSE_CHECKSUM,
                        tempStreamArray.get(0))) {
                    process_ok = false;
                    return process_ok;
                }

                xmlTempStream = tempStreamArray.get(copy_num - 2);
                // When the first password entry is the auth-status tag, the third entry is saved
                // as the new password and the request is sent again with it; the retry's response
                // then supplies both the data stream and cur_checkSum.
                if (getCheckSum(PARSE_PASSWORD, tempStreamArray.get(copy_num - 3))) {
                    if (cur_check_Password.get(0).equals(
                            XMLUtils.AUTH_STATUS_TAG)) {
                        // store the new password and request the data again with it
                        editor = myPreference.edit();
                        editor.putString(ACCESS_PASSWORD_NAME,
                                cur_check_Password.get(2));
                        editor.commit();
                        xmlTempStream = null;
                        tempStreamArray = null;
                        processXMLStream = MyUtils.generatePostXML(
                                LoginActivity.this, downloadMethod, myPreference
                                        .getString(ACCESS_PASSWORD_NAME, ""),
                                tempIMEI, temp_access_code_medical,
                                temp_access_code_dental, myPreference.getString(
                                        LAST_SYNC_PREFERENCE_NAME, ""), curAppVer);
                        if (processXMLStream == null) {
                            process_ok = false;
                            return process_ok;
                        }
                        // Two copies: index 0 becomes the data stream and index 1 is checked again
                        // for a server exception message.
                        temp_stream_array = MyUtils.copyInputStream(processXMLStream,
                                copy_num_temp);
                        if (temp_stream_array == null) {
                            process_ok = false;
                            return process_ok;
                        }
                        xmlTempStream = temp_stream_array.get(0);
                        if (!getCheckSum(PARSE_CHECKSUM, temp_stream_array.get(1))) {
                            process_ok = false;
                            return process_ok;
                        }
                    }
                } else {
                    xmlTempStream = tempStreamArray.get(copy_num - 2);
                }

                // The database is opened only after every response check has passed, so the early
                // returns above never leave it open.
                database_task = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
                try {
                    // Clearing and refilling happen inside one transaction, so an exception or a
                    // false result from parsing rolls back the clear as well and a failed full
                    // download keeps the old tables.
                    database_task.beginTransaction();
                    // A full download empties every table before the new rows are parsed in; an
                    // update parses into the existing tables.
                    if (is_full_download) {
                        dbHelper.clearAllTable(database_task,
                                getResources());
                    }
                    process_ok = getCheckSum(
                            is_full_download ? PARSE_FULL : PARSE_UPDATE,
                            xmlTempStream);
                    if (process_ok) database_task.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e("Insert DB", "database error", e);
                    process_ok = false;
                    // Returning from the catch still runs the finally block, so the transaction
                    // ends without being marked successful and the database closes.
                    return process_ok;
                } finally {
                    database_task.endTransaction();
                    database_task.close();
                }
                // Compares two counters held in XMLUtils static fields, after the database is
                // closed. Success needs both a good parse and equal counts, and a mismatch leaves
                // process_ok true so onPostExecute can report it on its own.
                data_compare_ok = (XMLUtils.tempDataNum == XMLUtils.recordNum);
                return process_ok && data_compare_ok;
            } else {
                // Reached when no response stream was produced; the method then returns false
                // below.
                process_ok = false;
            }

            return false;

        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            myDialog.dismiss();

            // On success the entered codes go to both preference stores and the app version is
            // saved with them; the next press compares against these values to choose between a
            // delta and a full download.
            if (isSuccess) {
                editor = myPreference.edit();
                editor.putString(ACCESS_CODE_PREFERENCE_NAME_MEDICAL,
                        temp_access_code_medical);
                editor.putString(ACCESS_CODE_PREFERENCE_NAME_DENTAL,
                        temp_access_code_dental);
                App.getmSPUtils().put(ACCESS_CODE_PREFERENCE_NAME_MEDICAL,temp_access_code_medical);
                App.getmSPUtils().put(ACCESS_CODE_PREFERENCE_NAME_DENTAL,temp_access_code_dental);
                editor.putString(LAST_APP_VER, curAppVer);
                // The server's LAST_SYNC_DATE becomes the sync time sent with the next request; if
                // the entry is missing, the previous value is kept.
                for (int i = 0; i < cur_checkSum.size(); i++) {
                    if (cur_checkSum.get(i).get(0).equals(LAST_SYNC_DATE_TAG)) {
                        editor.putString(LAST_SYNC_PREFERENCE_NAME, cur_checkSum
                                .get(i).get(1));
                        break;
                    }
                }
                // Set true here and false on failure, so it always reflects the outcome of the
                // latest attempt.
                editor.putBoolean(ALREADY_UPDATE_TODAY_PREFERENCE_NAME, true);
                editor.commit();

                // A NEED_TO_UPDATE value of exactly YES offers the store listing; declining it, or
                // any other value, goes straight to the disclaimer with the medical code.
                String need_to_update = null;
                for (int i = 0; i < cur_checkSum.size(); i++) {
                    if (cur_checkSum.get(i).get(0).equals(NEED_TO_UPDATE_TAG)) {
                        need_to_update = cur_checkSum.get(i).get(1);
                        break;
                    }
                }
                if ("YES".equals(need_to_update)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            LoginActivity.this);
                    builder.setMessage(R.string.login_check_version)
                            .setTitle(R.string.login_check_reminder)
                            .setPositiveButton(R.string.disclaimer_ok,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        Uri uri = Uri
                                                .parse("market://details?id=ump.doctorlist");
                                        Intent intent = new Intent(
                                                Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    })
                            .setNegativeButton(R.string.disclaimer_cancel,
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        MyUtils.jumpToDisclaimer(
                                                LoginActivity.this, temp_access_code_medical);
                                    }).show();
                } else {
                    MyUtils.jumpToDisclaimer(LoginActivity.this,
                            temp_access_code_medical);
                }

            } else {
                // Message choice: a good parse with a count mismatch shows the mismatch text;
                // otherwise the server's exception message is shown if one was read, else a
                // generic text.
                editor = myPreference.edit();
                editor.putBoolean(ALREADY_UPDATE_TODAY_PREFERENCE_NAME, false);
                editor.commit();

                Log.i(TAG,"LoginActivity Task result ~ process_ok : "+process_ok+" , data_compare_ok : "+data_compare_ok+" "+
                        ", temp_Exception_Msg : "+temp_Exception_Msg);
                if (process_ok && !data_compare_ok) {
                    MyUtils.showToastDialog(LoginActivity.this,
                            getString(R.string.check_sum_data_not_match));
                } else if (temp_Exception_Msg == null
                        || temp_Exception_Msg.equals("")) {
                    MyUtils.showToastDialog(LoginActivity.this,
                            "Failed to download all data");
                } else {
                    MyUtils.showToastDialog(LoginActivity.this,
                            temp_Exception_Msg);
                }

                // Cleared because the checksum parse only assigns this field when an EXCEPTION_MSG
                // entry exists; without the reset, an old message would fail the next attempt's
                // check or be shown again.
                temp_Exception_Msg = null;

            }

        }
    }

    /**
     * Called once the logo fade ends; makes the logo_screen_hidden view visible.
     */
    private void animEndOperation() {
        logo_screen_hidden.setVisibility(View.VISIBLE);
    }

    /**
     * recreate() rebuilds the activity so every string reloads under the newly saved language.
     */
    void uiRefresh() {
        recreate();
    }

}
