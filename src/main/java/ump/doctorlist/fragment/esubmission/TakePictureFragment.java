/*
 * Runs the photo step of an e-submission, where three lists (receipts, claim settlement, referral
 * letter) each hold a camera placeholder row plus the image Uris the user added, and checks them
 * before passing them to the host. Tapping a row opens one shared bottom sheet. Its camera or
 * album button records the target list, row and Uri in fields, then starts an activity for result,
 * and onActivityResult routes the new Uri through updateImageFromCamera to that list's adapter.
 * When the page becomes visible, the host supplies the claim flow and whether claim settlement is
 * needed, and initViewElement uses these to decide which sections to show. Picture data and the
 * pending capture target are saved with the instance state and restored in onActivityCreated, and
 * a result that arrives before the lists exist is applied once initViewElement runs.
 */
package ump.doctorlist.fragment.esubmission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dravetra.onpermission.OnPermission;
import com.dravetra.onpermission.Permission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.image.GlideApp;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionReferral;
import ump.doctorlist.model.ESubmissionStepOneData;
import ump.doctorlist.model.ESubmissionTakePictureData;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class TakePictureFragment extends Fragment {

    /**
     * Host activity, set on attach by setUpListener and cleared in onDetach, so the button
     * handlers check it for null before use.
     */
    private TakePictureStepListener mListener;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for a
     * camera capture that writes to lastImageUri, 1 for an album pick whose Uri comes back in the
     * result intent.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_ALBUM = 1;

    private static final String TAG = ESubmissionTakePictureData.class.toString();

    /**
     * Answers collected on this step; created in onCreate, replaced from saved state in
     * onActivityCreated, and filled from the adapters' lists before saving and when next is
     * pressed.
     */
    private ESubmissionTakePictureData data;

    /**
     * Starts as GP_LIKE_FLOW and is refreshed from the host in setUserVisibleHint, where a change
     * forces initViewElement to rebuild the sections.
     */
    private ClaimTypeFlow claimTypeFlow;

    /**
     * Decides whether the claim settlement section is shown and its photos required; refreshed
     * from the host in setUserVisibleHint.
     */
    private boolean hasClaimSettlement;

    /**
     * Pending capture target (list, row and Uri) that the next camera or album result belongs to.
     * The bottom-sheet buttons set it, updateImageFromCamera reads it, and it is saved so it
     * survives recreation while the other activity is in front.
     */
    private PictureType lastPictureType;

    private int lastPosition;

    private Uri lastImageUri;

    private View view;

    /**
     * Becomes true after the first visible-time initViewElement; until then onActivityResult
     * cannot touch the lists and sets updateImageAfterUIInited instead.
     */
    private boolean isUIInitied;

    /**
     * Set when a capture result arrives before the lists exist; initViewElement applies the image
     * once and clears it.
     */
    boolean updateImageAfterUIInited;

    private ESubmissionMasterData masterData;

    /**
     * Localized answer text for the selected claim type, used as the message of the referral
     * reject dialogs; null when master data has no referral list or no entry for that type.
     */
    String referralAnswer;

    /**
     * One bottom sheet shared by every row of every list; each image tap rebinds its camera and
     * album buttons to the tapped row before showing it.
     */
    private BottomSheetDialog dialog;
    private View bottomSheetView;

    private static final String MASTER_DATA = "MASTER_DATA";


    /**
     * Master data goes into the arguments bundle so it survives the framework recreating the
     * fragment; onCreate reads it back under MASTER_DATA.
     */
    public static TakePictureFragment newInstance(ESubmissionMasterData masterData) {

        TakePictureFragment fragment = new TakePictureFragment();
        Bundle args = new Bundle();

        args.putParcelable(MASTER_DATA, masterData);
        fragment.setArguments(args);

        return fragment;
    }

    public TakePictureFragment() {
    }

    /**
     * Runs before onCreateView, so the default flow and an empty data object exist before any
     * listener fires; onActivityCreated may later replace data with saved state. The referral
     * answer is looked up once, keyed by the static selected claim type of ClaimantNameFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        claimTypeFlow = ClaimTypeFlow.GP_LIKE_FLOW;
        data = new ESubmissionTakePictureData();
        lastPictureType = null;
        if (getArguments() != null) {
            masterData = getArguments().getParcelable(MASTER_DATA);
        }
        Hashtable<Integer, String> referralAnswers = getReferralName("a1");
        referralAnswer = referralAnswers != null ? referralAnswers.get(ClaimantNameFragment.selectedClaimType) : null;
        Log.i("666123", "What is selected?" + ClaimantNameFragment.selectedClaimType);
    }

    /**
     * Builds or rebuilds the sections from the current flow and claim-settlement flag, and needs
     * view from onCreateView. setUserVisibleHint calls it the first time the page is visible and
     * again whenever the flow or flag changes. Each list gets a new adapter over the data's list,
     * the old adapter's list, or a placeholder-only list, and is then sized to its row count.
     */
    private void initViewElement() {
        Log.i(TAG, "initViewElement");
        TextView haveReferralLetterTextView = view.findViewById(R.id.have_referral_letter_question_textview);
        TextView submitReferralLetterTextView = view.findViewById(R.id.submitted_referral_letter_textview);
        // Question texts are replaced only when referral entries exist; otherwise the layout's own
        // text stays.
        if(masterData.getReferralList() != null) {
            haveReferralLetterTextView.setText(getReferralName("q1").get(ClaimantNameFragment.selectedClaimType));
            submitReferralLetterTextView.setText(getReferralName("q2").get(ClaimantNameFragment.selectedClaimType));
        }

        // recipe photos
        ListView recipePictureListView = view.findViewById(R.id.recipe_picture_list_view);
        // createAdapter must run before setAdapter, because the adapter's constructor reads the
        // list view's current adapter to learn how many rows the view height was set for.
        ListAdapter adapter = createAdapter(recipePictureListView, PictureType.RECEIPT);
        recipePictureListView.setAdapter(adapter);
        // requestLayoutByCount scales the height from the rows it was set for to the row count.
        if (adapter.getCount() > 1)
            ((ESubmissionPictureAdapter) adapter).requestLayoutByCount();

        // claim settlement
        TextView claimSettlementTextView = view.findViewById(R.id.claim_settlement_text_view);
        ListView claimSettlementListView = view.findViewById(R.id.claim_settlement_list_view);
        // When claim settlement is not needed, any earlier adapter stays on the hidden list; the
        // next button still copies its list but skips the photo check because hasClaimSettlement
        // is false.
        if (hasClaimSettlement) {
        ListAdapter adapterClaim = createAdapter(claimSettlementListView, PictureType.CLAIM_SETTLEMENT);
        claimSettlementListView.setAdapter(adapterClaim);
        claimSettlementTextView.setVisibility(View.VISIBLE);
        claimSettlementListView.setVisibility(View.VISIBLE);
        if (adapterClaim.getCount() > 1)
            ((ESubmissionPictureAdapter) adapterClaim).requestLayoutByCount();
    } else {
        claimSettlementTextView.setVisibility(View.GONE);
        claimSettlementListView.setVisibility(View.GONE);
    }


        // referral letter
        TextView referralLetterTextView = view.findViewById(R.id.referral_letter_text_view);
        ListView referralLetterListView = view.findViewById(R.id.referral_letter_list_view);
        View haveReferralLetterRow = view.findViewById(R.id.have_referral_letter_question_row);
        View submittedReferralLetterRow = view.findViewById(R.id.submitted_referral_letter_row);
        // GP-like claims need no referral letter; clearing the adapter makes the next button and
        // onSaveInstanceState skip this list.
        if (claimTypeFlow == ClaimTypeFlow.GP_LIKE_FLOW) {

            referralLetterListView.setAdapter(null);
            haveReferralLetterRow.setVisibility(View.GONE);
            submittedReferralLetterRow.setVisibility(View.GONE);
            referralLetterTextView.setVisibility(View.GONE);
            referralLetterListView.setVisibility(View.GONE);

        } else if (claimTypeFlow == ClaimTypeFlow.PHY_FLOW || claimTypeFlow == ClaimTypeFlow.LAB_FLOW) {
            // show only "have referral letter" for PHY_FLOW and LAB_FLOW
            haveReferralLetterRow.setVisibility(View.VISIBLE);
            haveReferralLetterRow.requestLayout();
            referralLetterTextView.setVisibility(View.VISIBLE);
            ListAdapter adapterRef = createAdapter(referralLetterListView, PictureType.REFERRAL_LETTER);
            referralLetterListView.setAdapter(adapterRef);
            referralLetterListView.setVisibility(View.VISIBLE);
            if (adapterRef.getCount() > 1)
                ((ESubmissionPictureAdapter) adapterRef).requestLayoutByCount();
            submittedReferralLetterRow.setVisibility(View.GONE);
        }

        Switch haveReferralLetterSwitch = view.findViewById(R.id.have_referral_letter_switch);
        // setChecked fires the change listener only when the state actually changes, so this
        // records hasReferralLetter and updates visibility only if the switch was off.
        haveReferralLetterSwitch.setChecked(true);

        // A capture result that came back before the lists existed is applied now that its adapter
        // has been created.
        if (updateImageAfterUIInited) {
            updateImageFromCamera();
            updateImageAfterUIInited = false;
        }
    }

    /**
     * Applies lastImageUri to row lastPosition of the list chosen by lastPictureType, for both
     * camera and album results. The adapters come from the list views, so initViewElement must
     * have set them first.
     */
    public void updateImageFromCamera() {
        ListView recipePictureListView = view.findViewById(R.id.recipe_picture_list_view);
        ListView claimSettlementListView = view.findViewById(R.id.claim_settlement_list_view);
        ListView referralLetterListView = view.findViewById(R.id.referral_letter_list_view);
        ESubmissionPictureAdapter recipeAdapter = (ESubmissionPictureAdapter) recipePictureListView.getAdapter();
        ESubmissionPictureAdapter claimAdapter = (ESubmissionPictureAdapter) claimSettlementListView.getAdapter();
        ESubmissionPictureAdapter referralAdapter = (ESubmissionPictureAdapter) referralLetterListView.getAdapter();

        Log.d(TAG, "onActivityResult, lastPictureType: " + lastPictureType);

        ESubmissionPictureAdapter adapter = null;
        switch (lastPictureType) {
            case RECEIPT:
                adapter = recipeAdapter;
                break;
            case CLAIM_SETTLEMENT:
                adapter = claimAdapter;
                break;
            case REFERRAL_LETTER:
                adapter = referralAdapter;
                break;
        }
        // updateImage inserts before the placeholder or replaces an existing row, depending on
        // whether lastPosition is the last row.
        adapter.updateImage(lastImageUri);
    }



    /**
     * Inflates the layout and wires the switches, buttons and bottom sheet, but fills no list;
     * initViewElement builds the lists later, when the page becomes visible. The listeners read
     * the data field when they run, so they use any object restored in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_esubmission_take_picture, container, false);




        // "have referral letter" switch
        Switch haveReferralLetterSwitch = view.findViewById(R.id.have_referral_letter_switch);
        haveReferralLetterSwitch.setOnCheckedChangeListener((buttonView,
                                                             isChecked) -> {

            // Recorded for every flow; the next button checks it against the referral list only
            // when that list has an adapter.
            data.setHasReferralLetter(isChecked);

            TextView referralLetterTextView = view.findViewById(R.id.referral_letter_text_view);
            ListView referralLetterListView = view.findViewById(R.id.referral_letter_list_view);
            View submittedReferralLetterRow = view.findViewById(R.id.submitted_referral_letter_row);
            // In PHY_FLOW a user without a letter is asked instead whether one was submitted
            // before; LAB_FLOW has no such fallback and warns at once.
            if (claimTypeFlow == ClaimTypeFlow.PHY_FLOW) {
                if (isChecked) {
                    referralLetterTextView.setVisibility(View.VISIBLE);
                    referralLetterListView.setVisibility(View.VISIBLE);
                    submittedReferralLetterRow.setVisibility(View.GONE);
                } else {
                    referralLetterTextView.setVisibility(View.GONE);
                    referralLetterListView.setVisibility(View.GONE);
                    submittedReferralLetterRow.setVisibility(View.VISIBLE);
                }
                } else if (claimTypeFlow == ClaimTypeFlow.LAB_FLOW) {
                if (isChecked) {
                    referralLetterTextView.setVisibility(View.VISIBLE);
                    referralLetterListView.setVisibility(View.VISIBLE);
                } else {
                    referralLetterTextView.setVisibility(View.GONE);
                    referralLetterListView.setVisibility(View.GONE);

                    // The localized referral answer is shown only when master data has referral
                    // entries and the host has step-one data; otherwise the fixed lab reject
                    // message is used.
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    alert.setTitle(R.string.attention_alert_title);
                    if(masterData.getReferralList() == null || mListener.getSubmissionStepOneData() == null ) {
                        alert.setMessage(R.string.lab_reject_alert_message);
                    } else {
                        alert.setMessage(referralAnswer);
                    }
                    alert.setPositiveButton(R.string.disclaimer_ok, null);
                    AlertDialog mDialog = alert.create();
                    mDialog.show();

                }

            }
        });

            // "submitted referral letter before" switch
            Switch submittedReferralLetterSwitch = view.findViewById(R.id.submitted_referral_letter_switch);

            submittedReferralLetterSwitch.setOnCheckedChangeListener((buttonView,
                                                                      isChecked) -> {
                // Only PHY_FLOW reacts beyond recording the answer. Switching to no shows the
                // referral answer when referral entries exist, else the fixed PHY reject message;
                // the next button blocks the same case.
                data.setSubmittedReferreralLetterBefore(isChecked);
                if (claimTypeFlow == ClaimTypeFlow.PHY_FLOW) {
                    if (!isChecked) {
                        //if not submit referral before then back
                        AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());
                        alert2.setTitle(R.string.attention_alert_title);
                        if (masterData.getReferralList() != null) {
                            alert2.setMessage(referralAnswer);
                        } else {
                            alert2.setMessage(R.string.phy_reject_alert_message);
                        }
                        alert2.setPositiveButton(R.string.disclaimer_ok, null);
                        AlertDialog mDialog2 = alert2.create();
                        mDialog2.show();

                    }
                }
            });

            // "previous" button
            Button previousButton = view.findViewById(R.id.previous_button);
            previousButton.setOnClickListener((View v) -> {
                if (mListener != null) {
                    mListener.takePicturePreviousButtonPressed();
                }
            });

            // "next" button
            Button nextButton = view.findViewById(R.id.next_button);
            // Validates in a fixed order and stops at the first failure with a single dialog:
            // receipt photos, claim settlement photos, referral letter photos, then the PHY and
            // LAB referral rules. The data is handed to the host only when every check passes.
            nextButton.setOnClickListener((View v) -> {
                if (mListener != null) {
                    ListView recipePictureListView = view.findViewById(R.id.recipe_picture_list_view);
                    ListView claimSettlementListView = view.findViewById(R.id.claim_settlement_list_view);
                    ListView referralLetterListView = view.findViewById(R.id.referral_letter_list_view);
                    ESubmissionPictureAdapter recipeAdapter = (ESubmissionPictureAdapter) recipePictureListView.getAdapter();
                    ESubmissionPictureAdapter claimAdapter = (ESubmissionPictureAdapter) claimSettlementListView.getAdapter();
                    ESubmissionPictureAdapter referralAdapter = (ESubmissionPictureAdapter) referralLetterListView.getAdapter();
                    // Each list still holds its camera placeholder row, so a size below 2 means no
                    // photo was added. For example, [photo, null] has size 2 and passes, while
                    // [null] fails.
                    data.setRecipeImages(recipeAdapter.getImageUris());

                    // if there's only camera
                    if (data.getRecipeImages().size() < 2) {
                        AlertDialog.Builder alert1 = new AlertDialog.Builder(getActivity());
                        alert1.setTitle(R.string.attention_alert_title);
                        alert1.setMessage(R.string.validate_required_recipt_photos)
                                .setPositiveButton(R.string.disclaimer_ok, null);
                        AlertDialog mDialog1 = alert1.create();
                        mDialog1.show();
                        return;
                    }

                    // claimAdapter exists once claim settlement has been shown with this view; the
                    // photo check applies only while hasClaimSettlement is true.
                    if (claimAdapter != null) {
                        data.setClaimSettlementImages(claimAdapter.getImageUris());

                        // if there's only camera
                        if (hasClaimSettlement && data.getClaimSettlementImages().size() < 2) {
                            AlertDialog.Builder alert2 = new AlertDialog.Builder(getActivity());
                            alert2.setTitle(R.string.attention_alert_title);
                            alert2.setMessage(R.string.validate_required_claim_settlement)
                                    .setPositiveButton(R.string.disclaimer_ok, null);
                            AlertDialog mDialog2 = alert2.create();
                            mDialog2.show();
                            return;
                        }
                    }

                    // referralAdapter is null in the GP-like flow, so the letter flag is not
                    // checked there.
                    if (referralAdapter != null) {
                        data.setReferralLetterImages(referralAdapter.getImageUris());

                        // if there's only camera
                        if (data.isHasReferralLetter() && data.getReferralLetterImages().size() < 2) {
                            AlertDialog.Builder alert3 = new AlertDialog.Builder(getActivity());
                            alert3.setTitle(R.string.attention_alert_title);
                            alert3.setMessage(R.string.validate_required_referral_letter)
                                    .setPositiveButton(R.string.disclaimer_ok, null);
                            AlertDialog mDialog3 = alert3.create();
                            mDialog3.show();
                            return;
                        }
                    }


                    // PHY_FLOW passes with either a letter photo or a letter submitted before;
                    // answering no to both blocks the step.
                    if (claimTypeFlow == ClaimTypeFlow.PHY_FLOW && !data.isHasReferralLetter() && !data.isSubmittedReferreralLetterBefore()) {
                        //if not submit referral before then back
                        AlertDialog.Builder alert4 = new AlertDialog.Builder(getActivity());
                        alert4.setTitle(R.string.attention_alert_title);
                        if(masterData.getReferralList() == null || mListener.getSubmissionStepOneData() == null ) {
                            alert4.setMessage(R.string.phy_reject_alert_message)
                                    .setPositiveButton(R.string.disclaimer_ok, null);
                        } else {
                            alert4.setMessage(referralAnswer);
                        }
                        AlertDialog mDialog4 = alert4.create();
                        mDialog4.show();
                        return;
                    }


                    // LAB_FLOW requires a referral letter, with no submitted-before alternative.
                    if (claimTypeFlow == ClaimTypeFlow.LAB_FLOW && !data.isHasReferralLetter()) {
                        AlertDialog.Builder alert5 = new AlertDialog.Builder(getActivity());
                        alert5.setTitle(R.string.attention_alert_title);
                        if(masterData.getReferralList() == null || mListener.getSubmissionStepOneData() == null ) {
                            alert5.setMessage(R.string.lab_reject_alert_message)
                                    .setPositiveButton(R.string.disclaimer_ok, null);
                        } else {
                            alert5.setMessage(referralAnswer);
                        }
                        AlertDialog mDialog5 = alert5.create();
                        mDialog5.show();
                        return;
                    }

                    mListener.takePictureNextButtonPressed(data);
                }
            });

            // take-picture bottom sheet menu dialog
        View bottomSheetLayout;
        // Built once per view. getView rebinds its buttons on every tap, and those buttons dismiss
        // it after starting the camera or album.
        dialog = new BottomSheetDialog(getActivity());
        bottomSheetLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_picture_menu_bottom, null);
        dialog.setContentView(bottomSheetLayout);

        bottomSheetView = bottomSheetLayout;

            return view;
        }

        /**
         * Wraps the list already held in data, else the list the list view already shows, or a new
         * list containing only the placeholder. ArrayAdapter edits the list it was given, so later
         * inserts and removes change that same list.
         */
        private ListAdapter createAdapter(ListView listView, PictureType pictureType) {
            // Prefers the list stored in data, so photos restored from saved state reappear in the
            // rebuilt list.
            List<Uri> uris;
            switch (pictureType) {
                case RECEIPT:
                    uris = data.getRecipeImages();
                    break;
                case CLAIM_SETTLEMENT:
                    uris = data.getClaimSettlementImages();
                    break;
                case REFERRAL_LETTER:
                    uris = data.getReferralLetterImages();
                    break;
                default:
                    uris = null;
                    break;
            }
            // keep the photos already taken when the view is rebuilt before next was pressed
            if (uris == null && listView.getAdapter() != null) {
                uris = ((ESubmissionPictureAdapter) listView.getAdapter()).getImageUris();
            }
            // start with a single camera placeholder when there are no images yet
            if (uris == null) {
                // Arrays.asList alone gives a fixed-size list, which ArrayAdapter.insert and
                // remove would reject; wrapping it in an ArrayList keeps it growable.
                uris = new ArrayList<Uri>(Arrays.asList(new Uri[] {null}));
            }
            // Constructed while the old adapter is still on the list view, because the constructor
            // reads its row count.
            ESubmissionPictureAdapter adapter = new ESubmissionPictureAdapter(getActivity(), uris, listView);
            adapter.setPictureType(pictureType);
            return adapter;
        }

        /**
         * On API 23 and later onAttach(Context) sets the listener, so the version check keeps it
         * to one call per attach.
         */
        @Override
        public void onAttach (Activity activity){
            Log.i(TAG, "onAttach(Activity activity)");
            super.onAttach(activity);
            // onAttach(Context) is only called from API 23 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setUpListener(activity);
            }
        }

        /**
         * Throws a RuntimeException if the host does not implement TakePictureStepListener, since
         * the buttons, visibility refresh and dialogs all call into it.
         */
        private void setUpListener (Context context){
            if (context instanceof TakePictureStepListener) {
                mListener = (TakePictureStepListener) context;
            } else {
                throw new RuntimeException(context.toString() + " must implement TakePictureStepListener");
            }
        }

        @Override
        public void onAttach (Context context){
            Log.i(TAG, "onAttach(Context context)");
            super.onAttach(context);
            setUpListener(context);
        }

        /**
         * Acts only when the page becomes visible. It pulls the flow and claim-settlement flag
         * from the host, then rebuilds the sections the first time or whenever either has changed.
         * It needs an attached listener and a created view.
         */
        @Override
        public void setUserVisibleHint ( boolean isVisibleToUser){
            if (isVisibleToUser) {

                boolean dataStructureChanged = false;

                // The local shadows the field, so this. marks the stored one in the comparison.
                ClaimTypeFlow claimTypeFlow = mListener.getClaimTypeFlow();
                if (this.claimTypeFlow != claimTypeFlow) {
                    this.claimTypeFlow = claimTypeFlow;
                    dataStructureChanged = true;
                }

                boolean hasClaimSettlement = mListener.hasClaimSettlement();
                if (this.hasClaimSettlement != hasClaimSettlement) {
                    this.hasClaimSettlement = hasClaimSettlement;
                    dataStructureChanged = true;
                }

                // Rebuilding replaces each list's adapter but keeps its list, so photos already
                // added stay.
                if (!isUIInitied || dataStructureChanged) {
                    initViewElement();
                }

                isUIInitied = true;

            }
        }

        /**
         * Save the picture data and the pending capture target so they survive recreation,
         * e.g. while rotating the device
         */
        @Override
        public void onSaveInstanceState (Bundle outState){
            Log.i(TAG, "onSaveInstanceState");
            super.onSaveInstanceState(outState);

            // Copies each adapter's current list into data first, so photos added on this page are
            // saved; a list without an adapter keeps what data already holds.
            ListView recipePictureListView = view.findViewById(R.id.recipe_picture_list_view);
            ListView claimSettlementListView = view.findViewById(R.id.claim_settlement_list_view);
            ListView referralLetterListView = view.findViewById(R.id.referral_letter_list_view);
            ESubmissionPictureAdapter recipeAdapter = (ESubmissionPictureAdapter) recipePictureListView.getAdapter();
            ESubmissionPictureAdapter claimAdapter = (ESubmissionPictureAdapter) claimSettlementListView.getAdapter();
            ESubmissionPictureAdapter referralAdapter = (ESubmissionPictureAdapter) referralLetterListView.getAdapter();
            if (recipeAdapter != null) {
                data.setRecipeImages(recipeAdapter.getImageUris());
            }
            if (claimAdapter != null) {
                data.setClaimSettlementImages(claimAdapter.getImageUris());
            }
            if (referralAdapter != null) {
                data.setReferralLetterImages(referralAdapter.getImageUris());
            }

            outState.putParcelable("pictureData", data);

            // Saved only once a camera or album action has set a target, so onActivityCreated can
            // tell from the key whether a result is pending.
            if (lastPictureType != null) {
                Log.d(TAG, "saved lastPictureType");
                outState.putSerializable("lastPictureType", lastPictureType);
                outState.putInt("lastPosition", lastPosition);
                outState.putParcelable("lastImageUri", lastImageUri);
            }
        }

        /**
         * Runs after onCreate and onCreateView. A data object restored here is picked up by the
         * listeners set in onCreateView, because they read the field when they run.
         */
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            Log.i(TAG, "onActivityCreated");

            super.onActivityCreated(savedInstanceState);

            if (savedInstanceState != null) {

                if (savedInstanceState.containsKey("pictureData")) {
                    data = savedInstanceState.getParcelable("pictureData");
                }

                // A restored target lets a capture result delivered after recreation land in the
                // right list and row.
                if (savedInstanceState.containsKey("lastPictureType")) {
                    Log.d(TAG, "restored lastPictureType");
                    lastPictureType = (PictureType) savedInstanceState.getSerializable("lastPictureType");
                    lastPosition = savedInstanceState.getInt("lastPosition");
                    lastImageUri = savedInstanceState.getParcelable("lastImageUri");
                } else {
                    Log.d(TAG, "not restored lastPictureType");
                }
            }
        }

        /**
         * Cleared so nothing calls into a detached activity; the button handlers check for null.
         */
        @Override
        public void onDetach () {
            super.onDetach();
            mListener = null;
        }

        /**
         * Both success paths end in updateImageFromCamera, or in the deferred flag when the lists
         * are not built yet. The camera path uses the lastImageUri set before launch, because the
         * capture wrote there. The album path replaces lastImageUri with the picked Uri. Cancelled
         * results change nothing.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            Log.i(TAG, "onActivityResult with result code: " + requestCode);
            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                if (isUIInitied) {
                    updateImageFromCamera();
                } else {
                    updateImageAfterUIInited = true;
                }
            } else if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK
                    && intent != null && intent.getData() != null) {
                lastImageUri = intent.getData();
                if (isUIInitied) {
                    updateImageFromCamera();
                } else {
                    updateImageAfterUIInited = true;
                }
            }
        }

        /**
         * Tells which of the three lists a pending capture and an adapter belong to; saved as
         * Serializable in instance state.
         */
        private enum PictureType {
            RECEIPT,
            CLAIM_SETTLEMENT,
            REFERRAL_LETTER,
        }

        /**
         * Implemented by the host activity: navigation callbacks plus the claim flow,
         * claim-settlement flag and step-one data this step depends on.
         */
        public interface TakePictureStepListener {

            void takePicturePreviousButtonPressed();

            void takePictureNextButtonPressed(ESubmissionTakePictureData data);

            ClaimTypeFlow getClaimTypeFlow();

            boolean hasClaimSettlement();

            ESubmissionStepOneData getSubmissionStepOneData();
        }

        /**
         * GP_LIKE_FLOW hides the referral section; PHY_FLOW and LAB_FLOW show it, each with its
         * own rules in the switches and the next button.
         */
        public enum ClaimTypeFlow {GP_LIKE_FLOW, PHY_FLOW, LAB_FLOW}


        /**
         * List adapter for one photo list. It is an inner class, so it can read and set the
         * fragment's pending-capture fields, dialog and bottom sheet. Its backing list is the list
         * passed in, so inserts, removes and sets here show up in getImageUris. After every insert
         * and remove it sets its ListView's height in proportion to the row count.
         */
        public class ESubmissionPictureAdapter extends ArrayAdapter<Uri> {

            /**
             * Typed as View but cast to ListView in the constructor; this is the view whose height
             * the adapter changes.
             */
            private View listView;

            private List<Uri> imageUris;

            private PictureType pictureType;

            /** Rows the list view's height was set for before this adapter: one for a new view. */
            private int shownRows;

            /**
             * Resource id 0 is passed because getView inflates its own row layout.
             */
            public ESubmissionPictureAdapter(@NonNull Context context, @NonNull List<Uri> objects, View listView) {
                super(context, 0, objects);
                imageUris = objects;
                this.listView = listView;
                // Must run before the caller calls setAdapter, or it would see this adapter
                // instead of the old one.
                ListAdapter shown = ((ListView) listView).getAdapter();
                shownRows = shown == null ? 1 : shown.getCount();
            }

            public void setPictureType(PictureType pictureType) {
                this.pictureType = pictureType;
            }

            /**
             * Returns the live backing list, not a copy, so callers that store it share later
             * edits.
             */
            public List<Uri> getImageUris() {
                return imageUris;
            }

            /**
             * Same as updateImage(lastImageUri).
             */
            public void updateImage() {
                updateImage(lastImageUri);
            }

            /**
             * For example, a row height of 200 with 3 items gives 600. A view already sized for
             * its rows keeps its height.
             */
            public void requestLayoutByCount() {
                // Divides by shownRows to get one row's height, then multiplies by the count, and
                // integer division drops any remainder. For example, a view sized 450 for 2 rows
                // with a new adapter of 3 rows gives 450 / 2 = 225, times 3 = 675.
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // multiple count by the content of the view, by which we get total height of the listview
                int totalHeight = params.height / shownRows * this.getCount();
                params.height = totalHeight;
                listView.setLayoutParams(params);
                listView.requestLayout();
            }


            /**
             * Picking the last row, the camera placeholder, inserts the image there, so the
             * placeholder moves down and the view grows by one row; picking a photo row replaces
             * it in place. Example: rows [a, null] at height 400 with lastPosition 1 become [a,
             * new, null] with height 400 + 400 / 2 = 600.
             */
            public void updateImage(Uri imageUri) {
                int fullSize;
                if (lastPosition == getCount() - 1) {
                    fullSize = getCount();
                    insert(imageUri, lastPosition);

                    ViewGroup.LayoutParams params = listView.getLayoutParams();
                    // fullSize is the count before the insert, so delta is one row's height.
                    int delta = params.height / fullSize;
                    params.height += delta;
                    // restart the layout to create changes
                    listView.setLayoutParams(params);
                    listView.requestLayout();
                } else {
                    // Setting the list directly skips ArrayAdapter's own notification, so
                    // notifyDataSetChanged is needed for the row to redraw.
                    imageUris.set(lastPosition, imageUri);
                    this.notifyDataSetChanged();
                }
            }


            /**
             * Removes a photo row and shrinks the view by one row's height; for example, 600 for 3
             * rows becomes 600 / 3 * 2 = 400. The placeholder never reaches here because its
             * delete button is hidden.
             */
            public void removePicture(int position) {
                int oldSize = getCount();
                Uri imageUri = getItem(position);
                // Removal is by value through ArrayAdapter.remove, which drops the first equal Uri
                // in the list.
                remove(imageUri);

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = (params.height / oldSize) * (oldSize - 1);
                listView.setLayoutParams(params);
                listView.requestLayout();

            }

            /**
             * Provide a view
             */
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

                // Rows are recycled, so every listener is rebound here with this call's position,
                // and the image and delete button are reset for a photo or placeholder each time.
                final Uri imageUri = getItem(position);

                View layoutView = convertView;
                if (convertView == null) {
                    layoutView = LayoutInflater.from(getContext()).inflate(
                            R.layout.esubmission_picture_list, parent, false);
                }

                Button deleteButton = layoutView.findViewById(R.id.delete_button);
                deleteButton.setText(R.string.delete_button);
                deleteButton.setOnClickListener((View v) -> {
                    removePicture(position);
                });

                ImageView imageView = layoutView.findViewById(R.id.image_view);

                // A null entry is the camera placeholder: it shows the camera drawable and cannot
                // be deleted.
                if (imageUri == null) {
                    imageView.setImageResource(R.drawable.camera);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    GlideApp.with(getActivity())
                            .load(imageUri)
                            .into(imageView);
                    deleteButton.setVisibility(View.VISIBLE);
                }

                // Tapping any row, photo or placeholder, opens the shared bottom sheet. Its
                // buttons are rebound here so they capture this row's position and this adapter's
                // picture type.
                imageView.setOnClickListener((View view) -> {
                    TextView cameraButton = bottomSheetView.findViewById(R.id.take_picture_camera_textview);
                    cameraButton.setOnClickListener(v -> {
                        // The timestamp only shapes the prefix; createTempFile adds its own unique
                        // part, so two captures in the same second still get distinct files.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                        String imageFileName = "JPEG_" + timeStamp + "_";
                        File storageDir = getFragment().getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File image = null;
                        try {
                            image = File.createTempFile(
                                    imageFileName,  /* prefix */
                                    ".jpg",         /* suffix */
                                    storageDir      /* directory */
                            );
                        } catch (IOException e) {
                            // With no file to write to, the capture is not started and the sheet
                            // stays open.
                            e.printStackTrace();
                            return;
                        }
                        Log.i("Image location", image.toString());
                        // FileProvider turns the app-private file into a content Uri the camera
                        // app can write to; the authority must match the app's declared provider.
                        Uri photoURI = FileProvider.getUriForFile(getContext(), "ump.doctorlist.fileprovider", image);

                        // The capture starts only in onGranted; a denied permission leaves the row
                        // unchanged.
                        new OnPermission(getFragment().getActivity())
                                .grant(new Permission() {
                                    @Override
                                    public String[] permissions() {
                                        return new String[]{Manifest.permission.CAMERA};
                                    }

                                    @Override
                                    public void onGranted(String[] permissions) {

                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes the full image to photoURI instead of
                                        // returning it.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        // Started from the fragment so the result comes back to
                                        // this fragment's onActivityResult.
                                        getFragment().startActivityForResult(intent, REQUEST_CAMERA);

                                    }

                                    @Override
                                    public void onDenied(String[] permissions) {

                                    }
                                });

                        dialog.dismiss();

                        // Set in the same click, before any result can be delivered on the main
                        // thread, so onActivityResult finds the target.
                        lastImageUri = photoURI;
                        lastPosition = position;
                        lastPictureType = pictureType;


                    });
                    TextView albumButton = bottomSheetView.findViewById(R.id.take_picture_album_textview);
                    // No Uri is recorded here, because the picked image's Uri arrives in the
                    // result intent and onActivityResult stores it in lastImageUri.
                    albumButton.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        getFragment().startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_ALBUM);


                        lastPosition = position;
                        lastPictureType = pictureType;
                        dialog.dismiss();
                    });

                    dialog.show();

                });

                return layoutView;
            }

            /**
             * getFragment return TakePictureFragment instance
             */
            private TakePictureFragment getFragment() {
                return TakePictureFragment.this;
            }

        }

    /**
     * Maps each referral entry's st_key to one localized text for the current app language: the q1
     * or q2 field when name is q1 or q2, otherwise the a1 field. Returns null when there is no
     * referral list. Any other language value gives an empty map, so callers' lookups by claim
     * type return null. When entries share a key, the last one wins.
     */
    private Hashtable<Integer, String> getReferralName(String name) {
        if(masterData.getReferralList() != null) {
            int currentLanguage = MultiLanguageUtil.getInstance().getLanguageType();
            Hashtable<Integer, String> hashReferralName = new Hashtable<>();
            for (ESubmissionReferral referral : masterData.getReferralList() ) {
                // 3: traditional Chinese, 1: English, 2: simplified Chinese
                if (currentLanguage == 3) {
                    hashReferralName.put(referral.getSt_key(), (name.equals("q1") ? referral.getNp_q1_tc() : (name.equals("q2") ? referral.getNp_q2_tc() : referral.getNp_a1_tc())));

                } else if (currentLanguage == 1){
                    hashReferralName.put(referral.getSt_key(), (name.equals("q1") ? referral.getNp_q1_en() : (name.equals("q2") ? referral.getNp_q2_en() : referral.getNp_a1_en())));

                } else if (currentLanguage == 2) {
                    hashReferralName.put(referral.getSt_key(), (name.equals("q1") ? referral.getNp_q1_sc() : (name.equals("q2") ? referral.getNp_q2_sc() : referral.getNp_a1_sc())));

                }
            }
            return hashReferralName;
        } else {
            return null;
        }
    }

}
