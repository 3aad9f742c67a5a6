/*
 * Loads important-info rows from the local SQLite database, shows the declaration row's title and
 * HTML content in the current language, and on agreement replaces it with the first procedure row
 * before going on to the main page. onCreate sets full screen, reads the access code from the
 * intent extras and calls getContent. getContent fills the static list, picks the texts and then
 * calls setUpDisclaimer to wire the buttons and WebView. Agree swaps in the procedure text and
 * shows OK; OK opens the main page with the access code and finishes, while disagree only
 * finishes.
 */
package ump.doctorlist.activity.doctorlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ump.doctorlist.R;
import ump.doctorlist.activity.TutorialActivity;
import ump.doctorlist.comparator.ImportantInfoComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_Important_Info;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * This Class is the Disclaimer Content.<br>
 *
 */
public class DisclaimerActivity extends Activity {

    private WebView disclaimer_WebView;
    private TextView disclaimer_title;
    private LinearLayout disclaimer_title_bg;
    private Button disclaimer_agree_btn;
    private Button disclaimer_ok_btn;
    private Button disclaimer_disagree_btn;
    private int mLastY = 0;
    /**
     * Static and rebuilt on every getContent call, so it holds the rows of the latest load in
     * ImportantInfoComparator order.
     */
    public static ArrayList<App_Important_Info> app_important_info_list;
    /**
     * Cursor from checkImportantList; closed at the end of getContent.
     */
    private Cursor checkResult;
    private SharedPreferences.Editor editor = null;

    /**
     * Read from the launching intent's extras, which must be present, and passed to jumpToMainPage
     * when OK is tapped.
     */
    private String tempAccessCode = null;
    /**
     * This and the fields below are filled in getContent; each stays null when no matching row
     * exists or the language type is outside 1 to 3.
     */
    private String disclaimerTitle;
    private String disclaimerContent;
    private String procedureTitle;
    private String procedureContent;
    private String disclaimer_ok;
    private String disclaimer_agree;
    private String disclaimer_disagree;

    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.disclaimer);

        editor = LoginActivity.editor;
        resources = DisclaimerActivity.this.getResources();
        tempAccessCode = getIntent().getExtras().getString(LoginActivity.ACCESS_CODE_KEY);

        disclaimer_title = (TextView) findViewById(R.id.disclaimer_title);
        disclaimer_title_bg = (LinearLayout) findViewById(R.id.disclaimer_title_bg);
        disclaimer_agree_btn = (Button) findViewById(R.id.disclaimer_agree_btn);
        disclaimer_ok_btn = (Button) findViewById(R.id.disclaimer_ok_btn);
        disclaimer_disagree_btn = (Button) findViewById(R.id.disclaimer_disagree_btn);
        disclaimer_WebView = (WebView) findViewById(R.id.disclaimer_webview);
        // Must follow the findViewById calls, because getContent ends by calling setUpDisclaimer,
        // which uses those views.
        getContent();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onPause() {
        // Clears the full-screen mode set in onCreate each time this screen pauses.
        MyUtils.quitFullScreen(this);
        super.onPause();
    }

    /**
     * This Method is get App_Important_Info from Database.<br>
     *
     */
    private void getContent() {
        app_important_info_list = new ArrayList<App_Important_Info>();
        // The helper is used for its checkImportantList query; the database handle itself comes
        // from the static openDatabase.
        UMP_SQLiteHelper umpDBHelper = new UMP_SQLiteHelper(DisclaimerActivity.this, UMP_SQLiteHelper.dbName,
                null, UMP_SQLiteHelper.dbversion, null, null, null);
        SQLiteDatabase umpDB = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
        checkResult = umpDBHelper.checkImportantList(umpDB, getResources());
        // On an empty cursor isAfterLast is already true, so the loop never runs and every text
        // field stays null.
        checkResult.moveToFirst();
        // 1 = English, 3 = Traditional Chinese, 2 = Simplified Chinese
        int lan_type = MultiLanguageUtil.getInstance().getLanguageType();
        while (!checkResult.isAfterLast()) {
            App_Important_Info temp_App_Important_Info = new App_Important_Info();
            // Column indexes 0 to 15 must match the column order that checkImportantList selects.
            temp_App_Important_Info.setINFO_ID(checkResult.getInt(0));
            temp_App_Important_Info.setIS_DECLARATION(checkResult.getString(1));
            temp_App_Important_Info.setUI_LABEL_ENG(checkResult.getString(2));
            temp_App_Important_Info.setUI_LABEL_CHI(checkResult.getString(3));
            temp_App_Important_Info.setUI_CONTENT_ENG(checkResult.getString(4));
            temp_App_Important_Info.setUI_CONTENT_CHI(checkResult.getString(5));
            temp_App_Important_Info.setUI_CONTENT_WEB_ENG(checkResult.getString(6));
            temp_App_Important_Info.setUI_CONTENT_WEB_CHI(checkResult.getString(7));
            temp_App_Important_Info.setCONTENT_TYPE(checkResult.getString(8));
            temp_App_Important_Info.setSEQ_NO_ENG(checkResult.getString(9));
            temp_App_Important_Info.setSEQ_NO_CHI(checkResult.getString(10));
            temp_App_Important_Info.setUI_LABEL_SC(checkResult.getString(11));
            temp_App_Important_Info.setUI_CONTENT_WEB_SC(checkResult.getString(12));
            temp_App_Important_Info.setSEQ_NO_SC(checkResult.getString(13));
            temp_App_Important_Info.setUI_CONTENT_SC(checkResult.getString(14));
            temp_App_Important_Info.setACTION_CODE(checkResult.getString(15));

            // Only "Y" rows supply the disclaimer; with several, each overwrites the last, so the
            // final one read wins. The button labels are loaded only here, so without a "Y" row
            // they stay null.
            if ("Y".equals(temp_App_Important_Info.getIS_DECLARATION())) {
                if (lan_type == 3) {
                    disclaimerTitle = temp_App_Important_Info.getUI_LABEL_CHI();
                    disclaimerContent = temp_App_Important_Info.getUI_CONTENT_CHI();
                } else if (lan_type == 1) {
                    disclaimerTitle = temp_App_Important_Info.getUI_LABEL_ENG();
                    disclaimerContent = temp_App_Important_Info.getUI_CONTENT_ENG();
                } else if (lan_type == 2) {
                    disclaimerTitle = temp_App_Important_Info.getUI_LABEL_SC();
                    disclaimerContent = temp_App_Important_Info.getUI_CONTENT_SC();
                }
                disclaimer_agree = resources.getString(R.string.disclaimer_agree);
                disclaimer_disagree = resources.getString(R.string.disclaimer_disagree);
                disclaimer_ok = resources.getString(R.string.disclaimer_ok);
            }
            app_important_info_list.add(temp_App_Important_Info);
            checkResult.moveToNext();
        }
        // The cursor and database are closed before sorting; the list already holds every value
        // needed later.
        checkResult.close();
        umpDB.close(); // Close database

        Comparator<App_Important_Info> compa = new ImportantInfoComparator();
        // Sorting first decides which "N" row the next loop takes: the first one in comparator
        // order.
        Collections.sort(app_important_info_list, compa);

        for (App_Important_Info temp : app_important_info_list) {
            if ("N".equals(temp.getIS_DECLARATION())) {
                if (lan_type == 3) {
                    procedureTitle = temp.getUI_LABEL_CHI();
                    procedureContent = temp.getUI_CONTENT_CHI();
                } else if (lan_type == 1) {
                    procedureTitle = temp.getUI_LABEL_ENG();
                    procedureContent = temp.getUI_CONTENT_ENG();
                } else if (lan_type == 2) {
                    procedureTitle = temp.getUI_LABEL_SC();
                    procedureContent = temp.getUI_CONTENT_SC();
                }
                // Stops at the first "N" row, so any later procedure rows are ignored.
                break;
            }
        }
        Log.i(TutorialActivity.TAG, "DisclaimerActivity Info getCount : "
                + app_important_info_list.size());
        setUpDisclaimer();
    }

    /**
     * This Method is set up disclaimer.<br>
     *
     */
    private void setUpDisclaimer() {
        disclaimer_agree_btn.setText(disclaimer_agree);
        disclaimer_ok_btn.setText(disclaimer_ok);
        disclaimer_disagree_btn.setText(disclaimer_disagree);
        disclaimer_WebView.setVerticalScrollBarEnabled(false);

        // While isShown is false the disclaimer is shown and all three buttons are wired;
        // otherwise the procedure text is shown directly and no listeners are set.
        if (!disclaimer_ok_btn.isShown()) {
            disclaimer_title.setText(disclaimerTitle);
            // An empty base URL is passed and the content is rendered as UTF-8 HTML.
            disclaimer_WebView.loadDataWithBaseURL("", disclaimerContent,
                    "text/html", "UTF-8", "");

            disclaimer_WebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {
                    // Every link tap opens in the external browser; returning true stops the
                    // WebView loading it itself.
                    MyUtils.openDefaultWebBrowser(DisclaimerActivity.this, url);
                    return true;
                }
            });

            disclaimer_agree_btn.setEnabled(true);
            // Agree switches the title, colour, background and body to the procedure, then leaves
            // only the OK button visible.
            disclaimer_agree_btn.setOnClickListener((v)->{
                disclaimer_title.setText(procedureTitle);
                disclaimer_title.setTextColor(getResources().getColor(R.color.white));
                disclaimer_title_bg.setBackgroundResource(R.drawable.procedures_title);
                disclaimer_WebView.loadDataWithBaseURL("", procedureContent, "text/html", "UTF-8", "");
                disclaimer_agree_btn.setVisibility(View.GONE);
                disclaimer_ok_btn.setVisibility(View.VISIBLE);
                disclaimer_disagree_btn.setVisibility(View.GONE);
            });
            // Restores full screen, opens the main page with the saved access code, then finishes
            // so Back does not return here.
            disclaimer_ok_btn.setOnClickListener((v)->{
                MyUtils.setFullScreen(DisclaimerActivity.this);
                MyUtils.jumpToMainPage(DisclaimerActivity.this, tempAccessCode);
                DisclaimerActivity.this.finish();
            });
            disclaimer_disagree_btn.setOnClickListener((v)-> DisclaimerActivity.this.finish());
        } else {
            disclaimer_title.setText(procedureTitle);
            disclaimer_title.setTextColor(getResources().getColor(R.color.white));
            disclaimer_title_bg.setBackgroundResource(R.drawable.procedures_title);
            disclaimer_WebView.loadDataWithBaseURL("", procedureContent, "text/html", "UTF-8", "");
        }
        disclaimer_WebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Activity and WebView progress bar connect together
                DisclaimerActivity.this.setProgress(progress * 1000);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The dialog cannot be cancelled, so the page's alert call returns only once OK
                // calls result.confirm; returning true means the WebView shows no default dialog
                // of its own.
                AlertDialog.Builder b = new AlertDialog.Builder(DisclaimerActivity.this)
                        .setMessage(message)
                        .setPositiveButton(R.string.disclaimer_ok,
                                (dialog, which) -> result.confirm());
                b.setCancelable(false);
                b.create();
                b.show();

                return true;
            }

        });
    }
}
