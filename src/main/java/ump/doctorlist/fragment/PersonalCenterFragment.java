/*
 * Runs the personal-centre screen, which shows one of three login states read from the app's
 * shared preferences: an access token gives the email view, a stored scheme_login_model JSON gives
 * a menu built from its items, and neither gives the logged-out view. refreshUI decides the state
 * on every onResume and after a language is saved. The logout button and an incoming logout
 * LoginEvent both clear the same stored keys, so the next refresh lands in the logged-out state.
 * selectedLanguage is shared between the language dialog and the scheme menu, choosing which
 * translated item text is shown.
 */
package ump.doctorlist.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kongzue.dialog.v2.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.MedicalDocumentsActivity;
import ump.doctorlist.activity.TeachingActivity;
import ump.doctorlist.activity.doctorlist.SchemeDisclaimerActivity;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.activity.user.UserInfoActivity;
import ump.doctorlist.activity.user.UserIsLogin;
import ump.doctorlist.model.LoginEvent;
import ump.doctorlist.model.SchemeLoginModel;
import ump.doctorlist.photopreview.MyPreviewActivity;
import ump.doctorlist.util.PackageUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener{


    private RelativeLayout icon_orderLay, icon_languageLay,icon_teachingLay;
    private Button loginOutBt;
    private TextView language_Tv;
    private TextView teachingTv;
    private TextView medical_documents_Tv;
    private TextView versionTv;
    private CustomDialog customDialog;
    private ImageView userIconIv;
    /**
     * Holds the same language codes the dialog maps, with 3 as the starting value. onCreateView
     * and refreshUI reset it from MultiLanguageUtil, the dialog changes it, and
     * setSchemeController reads it to pick item text.
     */
    int selectedLanguage = 3;
    private LinearLayout llSchemeController;
    private LinearLayout ll_email_login;
    /**
     * Set once setSchemeController has run; while it is true and the menu already has rows,
     * another call builds nothing. refreshUI, logout and LoginEvent clear it, so a refresh always
     * rebuilds the menu.
     */
    private boolean isAddView = false;
    private TextView titleTv;
    private Resources resources;
    private TextView userNameTv;
    private RelativeLayout topView;
    /**
     * Both titles are captured from the shown text of the seq 2 and seq 1 items while the menu is
     * built. They are passed to the screens those items open, so they carry the language of the
     * last build.
     */
    private String serviceTitle = "";
    private String eCardTitle = "";
    /**
     * Parsed in refreshUI from the stored JSON; setSchemeController dereferences it, so it has to
     * be set before that call.
     */
    private SchemeLoginModel schemeLoginModel;

    /**
     * The arguments bundle is empty; it is attached so getArguments() is non-null for this
     * fragment.
     */
    public static PersonalCenterFragment newInstance() {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);


        // Subscribes the LoginEvent handler below; the matching unregister is in onDestroy. A view
        // made again for the same fragment finds it still subscribed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        selectedLanguage = MultiLanguageUtil.getInstance().getLanguageType();

        initView(view);

        return view;
    }


    public void initView(View view) {


        // An empty string is shown when no name is stored.
        String name = App.getmSPUtils().getString("name", "");


        topView = (RelativeLayout) view.findViewById(R.id.topView);
        topView.setVisibility(View.GONE);

        llSchemeController = (LinearLayout) view.findViewById(R.id.ll_scheme_controller);
        ll_email_login = (LinearLayout) view.findViewById(R.id.ll_email_login);

        icon_orderLay = (RelativeLayout) view.findViewById(R.id.icon_orderLay);
        icon_languageLay = (RelativeLayout) view.findViewById(R.id.icon_languageLay);
        icon_teachingLay = (RelativeLayout) view.findViewById(R.id.icon_teachingLay);
        medical_documents_Tv = (TextView) view.findViewById(R.id.medical_documents_Tv);
        language_Tv = (TextView) view.findViewById(R.id.language_Tv);
        teachingTv = (TextView) view.findViewById(R.id.teachingTv);
        versionTv = (TextView) view.findViewById(R.id.versionTv);
        userIconIv = (ImageView) view.findViewById(R.id.userIconIv);

        view.findViewById(R.id.back_btn).setVisibility(View.GONE);
        view.findViewById(R.id.right_btn).setVisibility(View.GONE);

        titleTv = (TextView) view.findViewById(R.id.titleTv);
        loginOutBt = (Button) view.findViewById(R.id.loginOutBt);
        userNameTv = (TextView) view.findViewById(R.id.userNameTv);
        userNameTv.setText(name);

        // Each of these listeners routes to the one switch in onClick, which picks the action by
        // view id.
        icon_orderLay.setOnClickListener(this::onClick);
        icon_languageLay.setOnClickListener(this::onClick);
        icon_teachingLay.setOnClickListener(this::onClick);
        userIconIv.setOnClickListener(this::onClick);
        loginOutBt.setOnClickListener(this::onClick);


        versionTv.setText(getString(R.string.version) + " V" + PackageUtils.getVersionName(getActivity()) + "");
        // This first pass only uses the login flags; onResume's refreshUI then sets the full state
        // from the stored token and model.
        setLoginDisplay();

    }

    /**
     * Not logged in only changes the label. A logged-in email user gets the email section, while
     * any other login shows the scheme menu and leaves the label untouched.
     */
    private void setLoginDisplay() {

        if (!UserIsLogin.isLogin()) {

            medical_documents_Tv.setText(R.string.login);

        } else {

            if( App.isUserEmail()){
                medical_documents_Tv.setText(R.string.medical_documents);
                llSchemeController.setVisibility(View.GONE);
                ll_email_login.setVisibility(View.VISIBLE);

            } else {

                llSchemeController.setVisibility(View.VISIBLE);
                ll_email_login.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means returning from the login or info screens shows whatever
        // state is stored now.
        refreshUI();
    }

    /**
     * Builds one row per menu item, using the item's seq to choose icon and action. Items with a
     * seq outside 1 to 4 get the row's default icon and a click that does nothing. A null item
     * list builds nothing, yet still sets isAddView.
     */
    private void setSchemeController() {
        if (isAddView && llSchemeController.getChildCount() > 0) {
            return;
        }
        isAddView = true;
        if (schemeLoginModel.getMenu_item() != null) {
            // Old rows are cleared first so a rebuild does not append a second copy of the menu.
            llSchemeController.removeAllViews();
            for (SchemeLoginModel.MenuItemBean bean : schemeLoginModel.getMenu_item()) {
                View view = getLayoutInflater().inflate(R.layout.item_scheme_login, null, false);
                ImageView iconIv = (ImageView) view.findViewById(R.id.icon_iv);
                TextView descTv = (TextView) view.findViewById(R.id.tv_desc);
                // For example, with selectedLanguage 2 the row shows getItem_sc(). Any code other
                // than 1, 2 or 3 leaves the layout's own text.
                if (1 == selectedLanguage) {
                    descTv.setText(bean.getItem_en());
                } else if (selectedLanguage == 3) {
                    descTv.setText(bean.getItem_tc());
                } else if (selectedLanguage == 2) {
                    descTv.setText(bean.getItem_sc());
                }
                if (bean.getSeq() == 1) {
                    iconIv.setImageResource(R.mipmap.icon_e_card);
                    // The title is read back from the TextView after the language choice above, so
                    // it matches what the row shows.
                    eCardTitle = descTv.getText().toString().trim();
                } else if (bean.getSeq() == 2) {
                    iconIv.setImageResource(R.mipmap.icon_scheme_coverage);
                    serviceTitle = descTv.getText().toString().trim();
                } else if (bean.getSeq() == 3) {
                    iconIv.setImageResource(R.mipmap.icon_scheme_language);
                } else if (bean.getSeq() == 4) {
                    iconIv.setImageResource(R.mipmap.icon_tutorial);
                }
                // The click reads eCardTitle and serviceTitle at tap time, not at build time.
                view.setOnClickListener(v -> {
                    if (bean.getSeq() == 1) {
                        Intent intent = new Intent(getActivity(), MyPreviewActivity.class);
                        intent.putExtra("title", eCardTitle);
                        startActivity(intent);
                    } else if (bean.getSeq() == 2) {
                        Intent intent = new Intent(getActivity(), SchemeDisclaimerActivity.class);
                        intent.putExtra("disclaimerTitle", serviceTitle);
                        startActivity(intent);
                    } else if (bean.getSeq() == 3) {
                        showLanguageDialog();
                    } else if (bean.getSeq() == 4) {
                        startActivity(new Intent(getActivity(), TeachingActivity.class));
                    }
                });
                llSchemeController.addView(view);
            }
        }
    }

    @Override
    public void onClick(View view){

        switch (view.getId()){
            case R.id.icon_languageLay:
                showLanguageDialog();
                break;
            case R.id.icon_orderLay:
                if (UserIsLogin.isLogin()) {
                    startActivity(new Intent(getActivity(), MedicalDocumentsActivity.class));
                } else {
                    // Sets App's user-email flag, the same flag setLoginDisplay checks, before
                    // opening the login screen.
                    App.setUserEmail(true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.icon_teachingLay:
                startActivity(new Intent(getActivity(), TeachingActivity.class));
                break;
            // Clears the three keys refreshUI reads, so the next resume shows the logged-out
            // state. The UI changes here mirror refreshUI's logged-out branch.
            case R.id.loginOutBt:
                userIconIv.setClickable(true);
                isAddView = false;
                medical_documents_Tv.setText(R.string.login);
                loginOutBt.setVisibility(View.GONE);
                ll_email_login.setVisibility(View.VISIBLE);
                llSchemeController.setVisibility(View.GONE);
                App.getmSPUtils().remove("scheme_login_model");
                App.getmSPUtils().remove("accessToken");
                App.getmSPUtils().remove("name");
                userNameTv.setText("");
                break;
            case R.id.userIconIv:
                if (UserIsLogin.isLogin()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    App.setUserEmail(true);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }

    }


    void showLanguageDialog() {
        // setCanCancel(true) lets the user close the dialog without saving, and then the stored
        // language stays as it was.
        customDialog = CustomDialog.show(getContext(), R.layout.language_dialog_layout, new CustomDialog.BindView() {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                RadioGroup language_Group = (RadioGroup) v.findViewById(R.id.language_Group);

                // check() runs before the listener is attached, so this pre-selection does not
                // change selectedLanguage; it starts from the saved language instead.
                int languageType = MultiLanguageUtil.getInstance().getLanguageType();
                selectedLanguage = languageType;
                if(1 ==languageType){
                    language_Group.check(R.id.englishRb);
                } else if(languageType ==3){
                    language_Group.check(R.id.traditionalChineseRb);
                } else if(languageType == 2){
                    language_Group.check(R.id.simplifiedChineseRb);
                }

                // Language types: 1 = English, 2 = Simplified Chinese, 3 = Traditional Chinese
                language_Group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.englishRb:
                                selectedLanguage = 1;
                                break;
                            case R.id.traditionalChineseRb:
                                selectedLanguage = 3;
                                break;
                            case R.id.simplifiedChineseRb:
                                selectedLanguage = 2;
                                break;
                        }
                    }
                });
                TextView saveBtn = (TextView) v.findViewById(R.id.saveBtn);

                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the choice and sets the refreshUI preference flag. refreshUI then
                        // re-reads the language, re-applies the string texts and rebuilds the
                        // scheme menu before the dialog closes.
                        MultiLanguageUtil.getInstance().updateLanguage(selectedLanguage);
                        App.getmSPUtils().put("refreshUI", true);
                        refreshUI();
                        customDialog.doDismiss();
                    }
                });
            }
        }).setCanCancel(true);
    }

    /**
     * The checks run in order: a non-empty access token wins even when a scheme model is also
     * stored, a non-empty model JSON comes next, and with neither the logged-out view is shown.
     */
    private void refreshUI() {
        // Clearing the flag first makes the setSchemeController call below rebuild instead of
        // returning early.
        isAddView = false;
        // A choice left in the language dialog without Save is dropped.
        selectedLanguage = MultiLanguageUtil.getInstance().getLanguageType();
        String accessToken = App.getmSPUtils().getString("accessToken", "");
        String name = App.getmSPUtils().getString("name", "");
        userNameTv.setText(name);
        String schemeLoginModelJson = App.getmSPUtils().getString("scheme_login_model", "");
        if (!TextUtils.isEmpty(accessToken)) {
            medical_documents_Tv.setText(R.string.medical_documents);
            loginOutBt.setVisibility(View.VISIBLE);
            ll_email_login.setVisibility(View.VISIBLE);
            llSchemeController.setVisibility(View.GONE);
            userIconIv.setClickable(true);
        } else if (!TextUtils.isEmpty(schemeLoginModelJson)) {
            schemeLoginModel = new Gson().fromJson(schemeLoginModelJson, SchemeLoginModel.class);
            loginOutBt.setVisibility(View.VISIBLE);
            ll_email_login.setVisibility(View.GONE);
            llSchemeController.setVisibility(View.VISIBLE);
            // The avatar does not open user info while a scheme login is active.
            userIconIv.setClickable(false);
            setSchemeController();
        } else {
            userIconIv.setClickable(true);
            // The stored name is dropped as well, so the fallback view shows no stale name on the
            // next inflate.
            App.getmSPUtils().remove("name");
            userNameTv.setText("");
            loginOutBt.setVisibility(View.GONE);
            medical_documents_Tv.setText(R.string.login);
            ll_email_login.setVisibility(View.VISIBLE);
            llSchemeController.setVisibility(View.GONE);
        }
        // These labels are set again so a language change made through the dialog shows without
        // recreating the view.
        language_Tv.setText(R.string.language_set);
        teachingTv.setText(R.string.teaching);
        versionTv.setText(getString(R.string.version) + " V" + PackageUtils.getVersionName(getActivity()) + "");

    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Pairs with the guarded register in onCreateView. It happens only when the fragment is
        // destroyed, not when just its view is.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on logout events and ignores all others. It applies the same reset as the logout
     * button, and also puts back the default avatar image.
     */
    @Subscribe
    public void LoginEvent(LoginEvent loginEvent) {
        if (loginEvent.isLoginOut()) {
            isAddView = false;
            loginOutBt.setVisibility(View.GONE);
            ll_email_login.setVisibility(View.VISIBLE);
            llSchemeController.setVisibility(View.GONE);
            App.getmSPUtils().remove("scheme_login_model");
            App.getmSPUtils().remove("accessToken");
            App.getmSPUtils().remove("name");
            userNameTv.setText("");
            userIconIv.setImageResource(R.mipmap.img);
        }
    }

}
