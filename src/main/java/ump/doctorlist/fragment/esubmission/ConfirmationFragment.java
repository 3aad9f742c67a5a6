/*
 * Shows the final confirmation page: the reference number supplied by the host, a Yes button that
 * asks the host to retry, and a No button that finishes the activity. The host must implement
 * ConfirmationStepListener. The text is filled in setUserVisibleHint, which onCreateView also
 * calls when the page is already visible, and filling it needs both the stored view and an
 * attached activity.
 */
package ump.doctorlist.fragment.esubmission;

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

public class ConfirmationFragment extends Fragment {
    private ConfirmationStepListener mListener;
    /**
     * Kept so that setUserVisibleHint, which runs outside onCreateView, can reach the text view.
     */
    private View view;

    public static ConfirmationFragment newInstance() {
        ConfirmationFragment fragment = new ConfirmationFragment();

        return fragment;
    }

    public ConfirmationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_esubmission_confirmation, container, false);

        this.view = view;

        Button yesButton = view.findViewById(R.id.yes_button);
        yesButton.setOnClickListener(v -> {
            mListener.retryButtonClick();
        });

        Button noButton = view.findViewById(R.id.no_button);
        noButton.setOnClickListener(v -> {
            getActivity().finish();
        });

        // The page may have become visible before this view existed: fill the text now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The text is filled each time the page becomes visible, so it shows the reference number
        // current at that moment. While the view does not exist, onCreateView fills it.
        if(isVisibleToUser) {
            Activity activity = getActivity();

            if( activity != null && this.view != null) {
                // The string resource is used as a format pattern and filled with the reference
                // number the host returns at this moment.
                String confirmationString = String.format(activity.getResources().getString(R.string.confirmation_reference_number_text), mListener.getReferenceNumber() );

                TextView confirmationTextView = this.view.findViewById(R.id.confirmation_text_view);
                confirmationTextView.setText(confirmationString);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setUpListener(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // From API 23, onAttach(Context) has already set the listener; only older platforms need
        // this call.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpListener(activity);
        }
    }

    private void setUpListener(Context context) {
        if (context instanceof ConfirmationStepListener) {
            mListener = (ConfirmationStepListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ConfirmationStepListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface ConfirmationStepListener {
        void retryButtonClick();
        String getReferenceNumber();
    }
}
