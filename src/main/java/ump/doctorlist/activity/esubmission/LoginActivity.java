/*
 * Hosts the e-submission login and, after a successful login, the menu, swapping fragments in
 * R.id.container. LoginSuccessCallback stores the master data and switches to the menu. isMenuPage
 * and masterData are saved to the instance bundle and read back in onCreate, so a recreated
 * activity returns to the same page. A language-change event recreates the activity. The menu
 * callbacks start the submit or claim-check activity and pass masterData on under MASTER_DATA.
 */
package ump.doctorlist.activity.esubmission;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ump.doctorlist.R;
import ump.doctorlist.fragment.esubmission.LoginFragment;
import ump.doctorlist.fragment.esubmission.MenuFragment;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;
import ump.doctorlist.util.languageutil.OnChangeLanguageEvent;

public class LoginActivity extends Activity implements LoginFragment.ESubmissionLoginListener, MenuFragment.MenuListener {
    public static final String TAG = LoginActivity.class.toString();
    /**
     * Null until login succeeds or the saved state is restored; it is given to MenuFragment and
     * forwarded to the next activities.
     */
    private ESubmissionMasterData masterData;
    public static final String MASTER_DATA = "masterData";
    public static final String IS_MENU_PAGE = "isMenuPage";
    /**
     * Defaults to false, so a fresh start shows the login page.
     */
    private boolean isMenuPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esubmission_login);
        // Registered here and unregistered in onDestroy, so language events reach this activity
        // for as long as it exists.
        EventBus.getDefault().register(this);
        // State must be restored before the page is chosen, or a recreated activity would always
        // fall back to login.
        restoreStates(savedInstanceState);

        if (!isMenuPage) {
            showLogin();
        } else {
            showMenu();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void restoreStates(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        masterData = savedInstanceState.getParcelable(MASTER_DATA);
        isMenuPage = savedInstanceState.getBoolean(IS_MENU_PAGE);
    }

    private void showLogin() {
        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, LoginFragment.newInstance());

        fragmentTransaction.commit();
        // Runs the replace at once instead of on a later main-loop pass, so the fragment is
        // attached when this method returns.
        fragmentManager.executePendingTransactions();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the app's chosen language; recreate()
        // after a language event relies on this to apply the new language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLanguageEvent(OnChangeLanguageEvent event) {
        Log.d("onchange", event.languageType + "");
        // Recreation saves state through onSaveInstanceState first, so the new instance returns to
        // the same page in the new language.
        recreate();
    }


    @Override
    public void LoginSuccessCallback(ESubmissionMasterData masterData) {
        // The flag is set before the swap so that any later save records the menu as the current
        // page.
        isMenuPage = true;
        this.masterData = masterData;
        showMenu();
    }

    private void showMenu() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, MenuFragment.newInstance(masterData));
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        outState.putParcelable(MASTER_DATA, masterData);
        outState.putBoolean(IS_MENU_PAGE, isMenuPage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState: ");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void submitClaimCallback() {
        Intent intent = new Intent(this, SubmitActivity.class);
        // NonPanelClaimActivity defines the same key string and reads the master data from its
        // intent with it.
        intent.putExtra(MASTER_DATA, masterData);
        startActivity(intent);
    }

    @Override
    public void checkClaimCallback() {
        Intent intent = new Intent(this, NonPanelClaimActivity.class);
        intent.putExtra(MASTER_DATA, masterData);
        startActivity(intent);
    }
}
