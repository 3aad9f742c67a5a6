/*
 * Builds a claim menu with a submit button and a check button. Their background images follow the
 * current language, and whether they are shown follows flags in the master data passed through the
 * arguments. Clicks go to the host activity through the nested MenuListener, which is set on
 * attach and cleared on detach. The fragment is created with newInstance so that onCreate reads
 * the master data before onCreateView checks its flags.
 */
package ump.doctorlist.fragment.esubmission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ump.doctorlist.R;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class MenuFragment extends Fragment {


    private MenuListener mListener;

    public static final String MASTER_DATA = "MASTER_DATA";

    private ESubmissionMasterData masterData;

    /**
     * Stores the master data in the arguments, and onCreate reads it back under the same key.
     */
    public static MenuFragment newInstance(ESubmissionMasterData data){
        Bundle bundle = new Bundle();
        bundle.putParcelable(MASTER_DATA, data);
        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            masterData = getArguments().getParcelable(MASTER_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // 3 = traditional Chinese, 1 = English, 2 = simplified Chinese
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();

        Button submitButton = (Button)view.findViewById(R.id.submit_claim_menu_button);
        // A language value other than 1, 2 or 3 keeps the button's layout background.
        if (3 == languageType) {
            submitButton.setBackgroundResource(R.drawable.claim_menu_submit_tc);
        } else if (1 == languageType) {
            submitButton.setBackgroundResource(R.drawable.claim_menu_submit_en);
        } else if (2 == languageType) {
            submitButton.setBackgroundResource(R.drawable.claim_menu_submit_sc);
        }
        // mListener is read when the click happens, not when the view is built, so the callback
        // reaches whichever host is currently attached.
        submitButton.setOnClickListener(v -> mListener.submitClaimCallback());
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if(!masterData.isEnableESubmission()){
            submitButton.setVisibility(View.GONE);
        }

        // The check button follows the same pattern as the submit button, with its own visibility
        // flag.
        Button checkButton = (Button)view.findViewById(R.id.check_claim_menu_button);

        if (languageType == 1) {
            checkButton.setBackgroundResource(R.drawable.claim_menu_check_en);
        } else if (languageType == 3) {
            checkButton.setBackgroundResource(R.drawable.claim_menu_check_tc);
        } else if (languageType == 2) {
            checkButton.setBackgroundResource(R.drawable.claim_menu_check_sc);
        }

        checkButton.setOnClickListener(v -> mListener.checkClaimCallback());

        if(!masterData.isEnableNonPanelClaimHistory()){
            checkButton.setVisibility(View.GONE);
        }
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setUpListener(context);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and later, onAttach(Context) has already set the listener, and this check
        // avoids a second setup. On older versions only this overload runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpListener(activity);
        }
    }

    /**
     * Throws at attach time if the host does not implement MenuListener, so a wrong host fails at
     * once.
     */
    public void setUpListener(Context context){
        if (context instanceof MenuListener) {
            mListener = (MenuListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MenuListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets the detached activity be released.
        mListener = null;
    }

    public interface MenuListener{
        void submitClaimCallback();
        void checkClaimCallback();
    }


}
