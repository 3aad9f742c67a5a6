/*
 * Shows a disclaimer screen with agree and disagree buttons, and passes their clicks to the host
 * activity, which must implement the nested listener interface. Two factory methods pick a mode
 * through the arguments. Submit mode carries master data, and the declaration text shown comes
 * from that data in the current language. Check mode carries no master data and shows a fixed
 * statement and a claim-history title. onCreate reads the arguments before onCreateView builds the
 * view, and the listener is held only between attach and detach.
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
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DisclaimerFragment extends Fragment {

    private ESubmissionAgreementListener mListener;
    private static final String IS_CHECK = "isCheck";
    private static final String MASTER_DATA = "master_data";
    /**
     * Stays false unless the arguments set it. It decides both the statement text and the title
     * text in onCreateView.
     */
    private boolean isCheck;

    /**
     * Null in check mode, because newCheckFragment stores no MASTER_DATA key and getParcelable
     * returns null for a missing key.
     */
    private ESubmissionMasterData masterData;

    public DisclaimerFragment() {
    }

    /**
     * Submit mode: isCheck is false and the master data is parcelled into the arguments, so it is
     * read back in onCreate rather than held in a field set by the caller.
     */
    public static DisclaimerFragment newSubmitFragment(ESubmissionMasterData masterData) {
        DisclaimerFragment disclaimerFragment = new DisclaimerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_CHECK, false);
        bundle.putParcelable(MASTER_DATA,masterData);
        disclaimerFragment.setArguments(bundle);
        return disclaimerFragment;
    }

    public static DisclaimerFragment newCheckFragment() {
        DisclaimerFragment disclaimerFragment = new DisclaimerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_CHECK, true);
        disclaimerFragment.setArguments(bundle);
        return disclaimerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle b = getArguments();
            // Without the key, isCheck keeps its default of false, which means submit mode.
            if (b.containsKey(IS_CHECK)) {
                isCheck = b.getBoolean(IS_CHECK);
            }

            masterData = getArguments().getParcelable(MASTER_DATA);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_esubmission_disclaimer, container, false);
        final Button agreeButton = (Button) view.findViewById(R.id.agreement_agree_button);
        final Button disagreeButton = (Button) view.findViewById(R.id.agreement_disagree_button);
        // A click before attach or after detach finds mListener null and is ignored.
        agreeButton.setOnClickListener(v -> {
            if (mListener != null)
                mListener.agreeButtonClickedCallback();
        });

        disagreeButton.setOnClickListener(v -> {
            if (mListener != null)
                mListener.disAgreeButtonClickedCallback();
        });

        TextView textView = (TextView) view.findViewById(R.id.agreement_statement_textview);

        // 3 = traditional Chinese, 1 = English, 2 = simplified Chinese
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Any other language value, or a null text for the chosen language, leaves the statement
        // text defined in the layout. For example, language 2 with a null simplified text keeps
        // the layout text and does not fall back to English.
        if(masterData!=null){
            if(languageType == 3){
                if(masterData.getDeclartion_esubmission_tc()!=null){
                    textView.setText(masterData.getDeclartion_esubmission_tc());
                }
            }else if(languageType == 1){
                if(masterData.getDeclartion_esubmission_en()!=null){
                    textView.setText(masterData.getDeclartion_esubmission_en());
                }
            }else if(languageType == 2){
                if(masterData.getDeclartion_esubmission_sc()!=null){
                    textView.setText(masterData.getDeclartion_esubmission_sc());
                }
            }
        }

        // Runs after the language choice, so check mode shows the fixed statement whatever master
        // data holds.
        if (isCheck) {
            textView.setText(R.string.check_disclaimer_statement);
        }


        TextView titleTextView = (TextView)view.findViewById(R.id.disclaimer_title_textview);
        if(isCheck){
            titleTextView.setText(R.string.claim_history);
        }else{
            titleTextView.setText(R.string.esubmission_title);
        }
        return view;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setUpListener(context);
    }

    /**
     * Fails at attach time when the host does not implement the interface, instead of letting
     * button clicks do nothing.
     */
    private void setUpListener(Context context){
        if (context instanceof ESubmissionAgreementListener) {
            mListener = (ESubmissionAgreementListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ESubmissionAgreementListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the framework calls onAttach(Context), which also calls this overload. The
        // version check keeps the listener from being set twice, while older versions set it only
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpListener(activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the reference stops the fragment holding the detached activity and turns later
        // clicks into no-ops.
        mListener = null;
    }

    public interface ESubmissionAgreementListener {

        void agreeButtonClickedCallback();

        void disAgreeButtonClickedCallback();
    }
}
