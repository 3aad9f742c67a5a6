/*
 * Lists the app's important-information entries and shows the tapped one in a full-screen dialog
 * that holds an HTML page. onCreate builds the list from the static
 * DisclaimerActivity.app_important_info_list and creates one Dialog that every click reuses.
 * onListItemClick records the list and position, and setUpDialog rebuilds the dialog for that
 * entry before it is shown. The dialog reaches UMPActivity only through messages to its static
 * handler: it leaves full screen when a link opens and returns to it when the dialog closes. The
 * static IS_PDF_CASE flag records whether a link was followed.
 */
package ump.doctorlist.fragment.doctorlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.DisclaimerActivity;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.ImportantInfoAdapter;
import ump.doctorlist.model.App_Important_Info;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * A fragment representing a list of App_Important_Infos.
*/
public class ImportantInfoFragment extends ListFragment {

    public static final String IMPORTANT_DIALOG = "Important_Dialog";
    public static final String TAG = "ImportantInfoFragment";
    public static final String LANGUAGE_PREFERENCE_NAME = "CHOOSE_LANGUAGE";
    /**
     * Carries the link URL to UMPActivity, since the OPEN_BROWSER message itself holds only its
     * code; it must be written before that message is sent.
     */
    public static String CUR_URL_IN_IMPORTANT_DIALOG;
    public static SharedPreferences.Editor editor;
    /**
     * Created once in onCreate and reused; each click resets its content view and listeners.
     */
    private Dialog myImportantInfo;
    /**
     * Set by onListItemClick together with parent and read by setUpDialog, so both must be
     * assigned before it runs.
     */
    private int position;
    private ListView parent;
    private LinearLayout important_title_bg;
    private TextView important_title;
    private WebView importantContent;
    private Button important_ok_btn;
    private Window importantWindow;
    /**
     * Kept as a field, so an entry whose flag is neither Y nor N keeps the colour chosen on the
     * previous click.
     */
    private int text_color = 0;
    private Resources resources;

    public ImportantInfoFragment() {
    }

    public static ImportantInfoFragment newInstance(Bundle bundle) {
        ImportantInfoFragment fragment = new ImportantInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /************************************************************************************************************
     * Initialize the fragment class, including fill this fragment with list items and creating dialog
     * to show detailed information about the list view row item
     ************************************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myImportantInfo = new Dialog(getActivity(), R.style.my_disclaimer_dialog);

        resources = getResources();

        // The static list must already be filled when this fragment is created. It is copied into
        // an array here, so entries added later do not appear.
        setListAdapter(new ImportantInfoAdapter(getActivity(), R.layout.listview, DisclaimerActivity.app_important_info_list
                .toArray(new App_Important_Info[DisclaimerActivity.app_important_info_list.size()])));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_fragment, container, false);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        parent = l;
        this.position = position;

        setUpDialog();

        myImportantInfo.show();

    }

    /**
     * Sets the shared URL field first so the handler finds it when it handles OPEN_BROWSER.
     */
    private void sendOpenBrowserMsg(String url) {
        CUR_URL_IN_IMPORTANT_DIALOG = url;
        Message msg = new Message();
        msg.what = UMPActivity.OPEN_BROWSER;
        UMPActivity.myHandler.sendMessage(msg);
    }

    /**
     * Like its two neighbours, posts a message carrying only its code to UMPActivity's static
     * handler, so that handler must exist when it is called.
     */
    private void sendFullScreenMsg() {
        Message msg = new Message();
        msg.what = UMPActivity.FULL_SCREEN;
        UMPActivity.myHandler.sendMessage(msg);
    }

    private void sendQuitFullScreenMsg() {
        Message msg = new Message();
        msg.what = UMPActivity.QUIT_FULL_SCREEN;
        UMPActivity.myHandler.sendMessage(msg);
    }

    /************************************************************************************************************
     * Configure the dialog, including setting font color, dialog layout, and etc.
     ************************************************************************************************************/
    private void setUpDialog() {
        // The entry is taken from the list's adapter at the stored position; for example, a tap on
        // row 2 shows the third entry.
        App_Important_Info clickedImportantInfo = (App_Important_Info) parent.getAdapter().getItem(position);

        String title = "";
        String content = "";
        // Language types: 1 = English, 2 = Simplified Chinese, 3 = Traditional Chinese
        int language = MultiLanguageUtil.getInstance().getLanguageType();
        int list_bg_id = 0;

        // Y marks a declaration, shown with mytextcolor text on the disclaimer background; N gets
        // white text on the procedures background.
        if (clickedImportantInfo.getIS_DECLARATION().equals("Y")) {
            text_color = R.color.mytextcolor;
            list_bg_id = R.drawable.discliamer_title;
        } else if (clickedImportantInfo.getIS_DECLARATION().equals("N")) {
            text_color = R.color.white;
            list_bg_id = R.drawable.procedures_title;
        }
        // Any other language value leaves title and content as empty strings.
        if (language == 3) {
            title = clickedImportantInfo.getUI_LABEL_CHI();
            content = clickedImportantInfo.getUI_CONTENT_CHI();
        } else if (language == 1) {
            title = clickedImportantInfo.getUI_LABEL_ENG();
            content = clickedImportantInfo.getUI_CONTENT_ENG();
        } else if (language == 2) {
            title = clickedImportantInfo.getUI_LABEL_SC();
            content = clickedImportantInfo.getUI_CONTENT_SC();
        }


        // Setting the content view again replaces the previous entry's views, so the lookups below
        // find the new ones.
        myImportantInfo.setContentView(R.layout.disclaimer_important);


        /**
        * Add event monitor
        * When the dialog is dismissed or cancelled, the screen goes back to full
        * screen and the PDF case flag is reset.
        */

        final ImportantInfoFragment outerthis = this;
        myImportantInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                outerthis.sendFullScreenMsg();
                UMPActivity.IS_PDF_CASE = false;
            }
        });

        // Cancelling a Dialog also dismisses it, so closing with the OK button runs both listeners
        // and sends FULL_SCREEN twice.
        myImportantInfo.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                outerthis.sendFullScreenMsg();
                UMPActivity.IS_PDF_CASE = false;
            }
        });

        importantWindow = myImportantInfo.getWindow();

        if (importantWindow != null) {
            // Stretches the dialog over the whole screen.
            importantWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        important_title = (TextView) importantWindow.findViewById(R.id.important_title);
        important_title.setText(title);
        important_title.setTextColor(getActivity().getResources().getColor(text_color));

        important_title_bg = (LinearLayout) importantWindow.findViewById(R.id.important_title_bg);
        important_title_bg.setBackgroundResource(list_bg_id);

        important_ok_btn = (Button) importantWindow.findViewById(R.id.important_ok_btn);
        importantContent = (WebView) importantWindow.findViewById(R.id.important_webview);

        importantContent.setVerticalScrollBarEnabled(false);

        // Strip the CDATA markers before loading the HTML content
        importantContent.loadDataWithBaseURL(
                "",
                content.replace("<![CDATA[", "").replace("]]>", ""),
                "text/html", "UTF-8", "");

        // Links are handed to the activity to be opened in a browser
        importantContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                outerthis.sendOpenBrowserMsg(url);
                outerthis.sendQuitFullScreenMsg();
                UMPActivity.IS_PDF_CASE = true;

                return true;
            }

        });

        importantContent.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress is updated

                getActivity().setProgress(progress * 1000);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // JavaScript alerts become a native dialog that cannot be cancelled, so the only
                // way out is OK, which calls confirm and lets the page's script go on. Returning
                // true tells the WebView the alert was handled.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setMessage(message)
                        .setPositiveButton(R.string.disclaimer_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }

        });

        // OK cancels rather than dismisses, so it goes through the cancel listener above.
        important_ok_btn.setEnabled(true);
        important_ok_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                myImportantInfo.cancel();
            }
        });
    }
}
