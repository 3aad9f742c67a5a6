/*
 * Shows the final review page of a multi-step claim submission and sends the claim to a server.
 * The host activity is reached through the nested listener interface. It supplies the shared
 * submission and master data, and each time the page becomes visible the summary fields are filled
 * from that data. Confirming the OK dialog shows a spinner and runs the submit on a background
 * thread. That thread turns the chosen photos into Base64 JPEG strings, rotated by their EXIF
 * orientation, builds the JSON body and posts it with Volley. The response or error callback
 * dismisses the spinner, stops the queue and either reports success to the host or shows an alert.
 */
package ump.doctorlist.fragment.esubmission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.R;
import ump.doctorlist.model.ESubmissionData;
import ump.doctorlist.model.ESubmissionMasterData;
import ump.doctorlist.model.ESubmissionStepOneData;
import ump.doctorlist.model.ESubmissionStepTwoData;
import ump.doctorlist.model.ESubmissionTakePictureData;
import ump.doctorlist.util.MyUtils;

/**
 * Depends on mListener being set during attach, because the button handlers, the summary filling
 * and the submit all call through it.
 */
public class SummaryFragment extends Fragment {

	/**
	 * Takes no arguments, since everything the page shows or sends comes from the host listener at
	 * display or submit time rather than from a bundle.
	 */
	public static SummaryFragment newInstance() {
		SummaryFragment fragment = new SummaryFragment();
		return fragment;
	}

	/**
	 * Calling toString on a Class gives the fully qualified name prefixed with "class ", and that
	 * string becomes the log tag.
	 */
	private static final String TAG = SummaryFragment.class.toString();
	/**
	 * Host activity, cast at attach and cleared at detach.
	 */
	private ESubmissionSummaryFragmentListener mListener;
	/**
	 * Root view, kept so initViewElement can look up the text views after onCreateView has
	 * returned.
	 */
	private View view;
	/**
	 * One dialog per fragment, shown when the submit starts and dismissed by whichever path ends
	 * it: the unreadable-image alert, the response callback or the error callback.
	 */
	private ProgressDialog progressDialog;

	public SummaryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Built here with the activity as context so it already exists before any click on OK can
		// show it.
		progressDialog = new ProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView");
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_esubmission_summary, container, false);
		this.view = view;

		Button previousButton = (Button) view.findViewById(R.id.previous_button);
		// Going back a step is left entirely to the host.
		previousButton.setOnClickListener((v -> {
			mListener.summaryPreviousButtonClicked();
		}));

		Button okButton = (Button) view.findViewById(R.id.ok_button);
		okButton.setOnClickListener((v -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.attention_alert_title);
			builder.setMessage(R.string.submit_alert_message);
			builder.setPositiveButton(R.string.disclaimer_ok, ((dialogInterface, i) -> {
				// The spinner cannot be cancelled, so the user cannot leave the page mid-upload;
				// only the submit paths dismiss it.
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setCancelable(false);
				progressDialog.setIcon(null);
				progressDialog.setTitle("");
				progressDialog.setMessage(getString(R.string.uploading));
				progressDialog.show();
				// Image decoding and stream reads are slow and must stay off the main thread, so
				// the submit runs on a fresh thread, and its UI work goes through runOnUiThread or
				// Volley's callbacks.
				new Thread((() -> {
					submitClaim();
				})).start();
			}));
			// Cancel only closes the dialog and nothing is sent.
			builder.setNegativeButton(R.string.disclaimer_cancel, ((dialogInterface, i) -> {
			}));
			AlertDialog alert = builder.create();
			alert.show();
		}));
		return view;
	}

	/**
	 * Compresses at JPEG quality 50 and encodes with the DEFAULT flag, which wraps the Base64
	 * output with line breaks.
	 */
	private String encodeImage(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] b = baos.toByteArray();
		String encImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encImage;
	}

	/**
	 * Maps only the three pure rotation EXIF values to degrees, so normal, flipped, transposed or
	 * unknown values all give 0; for example ORIENTATION_ROTATE_270 gives 270.
	 */
	private static int exifToDegrees(int exifOrientation) {
		int rotationInDegrees = 0;
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			rotationInDegrees = 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			rotationInDegrees = 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			rotationInDegrees = 270;
		}
		return rotationInDegrees;
	}

	/**
	 * Decodes the full image from the content URI, then reads its EXIF orientation from a stream
	 * and returns the rotated, encoded result. Every stream opened here is closed by
	 * try-with-resources, and an unreadable URI throws IOException to the caller.
	 */
	private String decodeUriToBase64(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		try (InputStream stream = getActivity().getContentResolver().openInputStream(uri)) {
			Bitmap prePro = BitmapFactory.decodeStream(stream);
			InputStream checkStream;
			// check can mark or not
			if (stream.markSupported()) {
				checkStream = stream;
				checkStream.mark(Integer.MAX_VALUE);
				checkStream.reset();
				return getRotateImage(checkStream, prePro);
			} else {
				// the stream cannot be rewound, so reopen it to read the EXIF data
				try (InputStream checkStream2 = getActivity().getContentResolver().openInputStream(uri)) {
					return getRotateImage(checkStream2, prePro);
				}
			}
		}
	}

	/**
	 * Reads the orientation tag, defaulting to ORIENTATION_NORMAL when it is absent, and bakes the
	 * rotation into a new bitmap so the server receives an upright image. With a normal tag the
	 * degrees are 0 and the matrix is identity, so the copy matches the original; the unrotated
	 * path is taken only when the tag reads ORIENTATION_UNDEFINED.
	 */
	private String getRotateImage(InputStream inputStream, Bitmap prePro) throws IOException {
		ExifInterface exifInterface = new ExifInterface(inputStream);
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		int rote = exifToDegrees(orientation);
		Matrix mat = new Matrix();
		if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
			mat.preRotate(rote);
			// Filtering smooths the resampling, and width and height swap for 90 and 270 because
			// createBitmap sizes its output to the transformed bounds.
			Bitmap bmp = Bitmap.createBitmap(prePro, 0, 0, prePro.getWidth(), prePro.getHeight(), mat, true);
			return encodeImage(bmp);
		} else {
			return encodeImage(prePro);
		}
	}

	/**
	 * Encodes the images in list order into a JSONArray, and the first IOException aborts the
	 * whole array and is rethrown.
	 */
	private JSONArray imagesToBase64(List<Uri> images) throws IOException {
		JSONArray encodedImages = new JSONArray();
		for (int i = 0; i < (images.size() - 1); i++) {
			String encodedImage = decodeUriToBase64(images.get(i));
			encodedImages.put(encodedImage);
		}
		return encodedImages;
	}

	/** A photo that cannot be read stops the upload: the spinner goes and the user is told, on the main thread. */
	private void imageUnreadable() {
		getActivity().runOnUiThread(() -> {
			progressDialog.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.attention_alert_title);
			alertDialogBuilder.setMessage(R.string.system_error);
			alertDialogBuilder.setPositiveButton(R.string.disclaimer_ok, null);
			alertDialogBuilder.create().show();
		});
	}

	/**
	 * Runs on the background thread started by the OK dialog. Reads every field from the host's
	 * shared data, builds the JSON body and queues a single POST. An unreadable image ends it
	 * early through imageUnreadable, before the request is added, so nothing is sent.
	 */
	private void submitClaim() {
		ESubmissionMasterData masterData = mListener.getMasterData();
		ESubmissionData submissionData = mListener.getSubmissionData();

		String scheme_code = masterData.getSchemeCode();
		String employee_mb_code = masterData.getLoginID();

		ESubmissionStepOneData stepOne = submissionData.getStepOneData();
		String claimant_mb_code = stepOne.getClaimantID();
		String claimant_mb_name = stepOne.getClaimantName();
		int service_type = stepOne.getClaimTypeID();

		ESubmissionStepTwoData stepTwo = submissionData.getStepTwoData();
		int currency = stepTwo.getCurrencyID();
		String totalClaimAmountText = stepTwo.getTotalClaimAmount();
		// The amount is a number string as the currency page accepts it (for example "500" or
		// "12.50"), so it is sent as a number that may have decimals.
		double totalClaimAmount = Double.parseDouble(totalClaimAmountText);
		boolean submitted_to_other_insur = stepTwo.isHasSubmittedToOther();

		// Server date format, distinct from the dd/MM/yyyy used on screen.
		SimpleDateFormat conDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String con_date = conDateFormat.format(stepTwo.getConsultationDate());

		String diagnosis = stepTwo.getSelectedDiagnosis();
		ESubmissionTakePictureData takePictureData = submissionData.getTakePictureData();
		JSONArray receipts = null;
		try {
			receipts = imagesToBase64(takePictureData.getRecipeImages());
		} catch (IOException e) {
			Log.e(TAG, "Failed to convert receipt images ", e.getCause());
			e.printStackTrace();
			imageUnreadable();
			return;
		}

		// Only the language code is used, for example "zh" for a Chinese locale whatever its
		// region.
		String locale = getResources().getConfiguration().locale.getLanguage();

		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String apps_identifier = MyUtils.getDeviceIMEI(getActivity());
		String apps_lang = "EN";
		// Locale.CHINESE.toString() is "zh", so a device whose language is Chinese sends "TC" and
		// a device in any other language, such as "fr", sends "EN".
		if (locale.equals(Locale.CHINESE.toString())) {
			apps_lang = "TC";
		}
		String apps_ver_no = pInfo.versionName;

		// A new queue is made for each submit, and Volley.newRequestQueue starts its dispatcher
		// threads; that is why each exit after this point calls queue.stop().
		RequestQueue queue = Volley.newRequestQueue(getActivity());
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("scheme_code", scheme_code);
			jsonBody.put("employee_mb_code", employee_mb_code);
			jsonBody.put("claimant_mb_code", claimant_mb_code);
			jsonBody.put("claimant_mb_name", claimant_mb_name);
			jsonBody.put("service_type", service_type);
			jsonBody.put("currency", currency);
			jsonBody.put("claim_amount", totalClaimAmount);
			jsonBody.put("submitted_to_other_insur", submitted_to_other_insur);
			jsonBody.put("diagnosis", diagnosis);
			jsonBody.put("receipt", receipts);
			jsonBody.put("con_date", con_date);
			jsonBody.put("apps_identifier", apps_identifier);
			jsonBody.put("apps_lang", apps_lang);
			jsonBody.put("apps_ver_no", apps_ver_no);

			// The other insurer's amount and settlement images are added only when the user said
			// the claim went to another insurer. That amount may have decimals too.
			if (submitted_to_other_insur) {
				double submitted_to_other_insur_amount = Double.parseDouble(stepTwo.getAmountPaidByOthers());
				jsonBody.put("submitted_to_other_insur_amount", submitted_to_other_insur_amount);
				try {
					JSONArray claimFromOtherInsur = imagesToBase64(takePictureData.getClaimSettlementImages());
					jsonBody.put("claim_from_other_insur", claimFromOtherInsur);
				} catch (IOException e) {
					Log.e(TAG, "Failed to convert claimSettlementImages ", e.getCause());
					e.printStackTrace();
					queue.stop();
					imageUnreadable();
					return;
				}
			}
			// Service types 4 and 5 carry referral data. Type 5 with no referral sends
			// has_referral false only, and type 4 with no referral also sends has_same_referral.
			// Either type with a referral sends the letter images instead.
			if (service_type == 4 || service_type == 5) {
				boolean hasRefferal = takePictureData.isHasReferralLetter();
				jsonBody.put("has_referral", hasRefferal);
				if (hasRefferal) {
					try {
						JSONArray referralLetter = imagesToBase64(takePictureData.getReferralLetterImages());
						jsonBody.put("referral_letter", referralLetter);
					} catch (IOException e) {
						Log.e(TAG, "Failed to convert referralLetterImages ", e.getCause());
						e.printStackTrace();
						queue.stop();
						imageUnreadable();
						return;
					}
				}
				if (service_type == 4 && !hasRefferal) {
					boolean has_same_referral = takePictureData.isSubmittedReferreralLetterBefore();
					jsonBody.put("has_same_referral", has_same_referral);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "Failed to construct JSON", e.getCause());
			e.printStackTrace();
		}

		// apps_lang is assigned more than once, so the lambdas below cannot capture it directly.
		// This single-assignment copy exists for that capture.
		String apps_lang1 = apps_lang;
		// Volley delivers both listeners on the main thread, so they can dismiss the spinner and
		// build dialogs directly.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.claims.example:7220/api/SubmitClaim", jsonBody,
				(response) -> {
					progressDialog.dismiss();
					queue.stop();
					Log.d(TAG, response.toString());
					try {
						// getBoolean throws JSONException when result is missing or cannot be read
						// as a boolean, and that lands in the system error branch below.
						boolean result = response.getBoolean("result");
						if (result) {
							Log.i(TAG, "Submit Claim result success");
							// The reference number is stored in the shared submission data before
							// the host is told, so it is already there when the host handles
							// success.
							submissionData.setReferenceNumber(response.getString("reference_number"));
							mListener.summarySubmitSuccess();
						} else {
							Log.i(TAG, "Submit Claim result failed");
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(R.string.invalid_user_title);
							builder.setMessage("sumit failed");
							Log.i("88888", "result false " + response.getString("reference_number") + "S_ID" + service_type);
							// No member, claim or device data and no images go to the log.
							Log.i("888666123", "currency" + currency + "apps_lange" + apps_lang1 + "apps_ver_no" + apps_ver_no);
							builder.setPositiveButton(R.string.disclaimer_ok, null);
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					} catch (JSONException e) {
						Log.e(TAG, "Unexpected JSON response from Login API");
						Log.e(TAG, response.toString());
						e.printStackTrace();
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setTitle(R.string.attention_alert_title);
						alertDialogBuilder.setMessage(R.string.system_error);
						alertDialogBuilder.setPositiveButton(R.string.disclaimer_ok, null);
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}

				}, ((error) -> {
			// Reached on timeouts, network failures and non-success HTTP statuses; getMessage can
			// be null, hence the check before logging it.
			progressDialog.dismiss();
			queue.stop();
			Log.e(TAG, "SubmitClaim API didn't work", error.getCause());
			if (error.getMessage() != null) {
				Log.e(TAG, error.getMessage());
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			alertDialogBuilder.setTitle(R.string.attention_alert_title);
			alertDialogBuilder.setMessage(R.string.server_communication_error);
			alertDialogBuilder.setPositiveButton(R.string.disclaimer_ok, null);
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		})) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Starts from the base headers and adds the bearer token, which is read when
				// Volley sends the request, not when the body is built.
				Map<String, String> headerParams = new HashMap<>(super.getHeaders());
				headerParams.put("Authorization", "Bearer " + masterData.getToken());

				return headerParams;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
		queue.add(request);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.i(TAG, "setUserVisibleHint: " + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes the summary each time the page becomes visible, so values changed on earlier
		// steps show up. The view must already exist when this fires with true.
		if (isVisibleToUser) {
			initViewElement();
		}
	}

	/**
	 * Fills the summary text views from the shared submission data, showing each amount with the
	 * currency label taken from the master list.
	 */
	private void initViewElement() {
		ESubmissionData submissionData = mListener.getSubmissionData();

		String nameOfPatient = submissionData.getStepOneData().getClaimantName();
		((TextView) view.findViewById(R.id.name_of_patient_value_text_view)).setText(nameOfPatient);

		String typeOfClaim = submissionData.getStepOneData().getClaimTypeName();
		((TextView) view.findViewById(R.id.type_of_claim_value_text_view)).setText(typeOfClaim);

		String diagnosis = submissionData.getStepTwoData().getSelectedDiagnosis();
		((TextView) view.findViewById(R.id.diagnosis_value_text_view)).setText(diagnosis);

		Date dateOfConsultation = submissionData.getStepTwoData().getConsultationDate();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String formattedDate = df.format(dateOfConsultation);
		((TextView) view.findViewById(R.id.date_of_consultation_value_text_view)).setText(formattedDate);

		String totalAmountOfReceipt = submissionData.getStepTwoData().getTotalClaimAmount();

		String amountsubmittedToOtherInsuranceCompany = submissionData.getStepTwoData().getAmountPaidByOthers();
		BigDecimal actualAmountsubmittedToOtherInsuranceCompany = BigDecimal.ZERO;
		// Null or empty means nothing was paid by others, and it becomes zero rather than a parse
		// error.
		if (amountsubmittedToOtherInsuranceCompany != null && !amountsubmittedToOtherInsuranceCompany.equals("")) {
			actualAmountsubmittedToOtherInsuranceCompany = new BigDecimal(amountsubmittedToOtherInsuranceCompany);
		}
		// For example, a receipt total of "500" with "200" paid by others shows 300 as the amount
		// claimed, and "12.50" with none shows 12.50.
		BigDecimal amountClaimFromUMP = new BigDecimal(totalAmountOfReceipt).subtract(actualAmountsubmittedToOtherInsuranceCompany);
		// The currency list is indexed by currency_id - 1, so an ID of 1 reads entry 0 and the IDs
		// must start at 1 with no gaps.
		int currency_id = submissionData.getStepTwoData().getCurrencyID();
		((TextView) view.findViewById(R.id.total_amount_of_the_receipt_value_text_view)).setText(mListener.getMasterData().getCurrencyList().get(currency_id - 1).getCy_currency() + "$ " + totalAmountOfReceipt);
		((TextView) view.findViewById(R.id.claim_amount_from_ump_value_text_view)).setText(mListener.getMasterData().getCurrencyList().get(currency_id - 1).getCy_currency() + "$ " + amountClaimFromUMP);
		((TextView) view.findViewById(R.id.amount_already_paid_by_other_insurer_value_text_view)).setText((mListener.getMasterData().getCurrencyList().get(currency_id - 1).getCy_currency() + "$ " + actualAmountsubmittedToOtherInsuranceCompany));
		((TextView) view.findViewById(R.id.photo_value_text_view)).setText(submissionData.getNumberOfPhoto() + "");
	}


	/**
	 * On API 23 and above the framework calls this overload, so the listener is set here.
	 */
	@Override
	public void onAttach(Context context) {
		Log.i(TAG, "onAttach(Context context)");
		super.onAttach(context);
		setUpListener(context);
	}

	/**
	 * Older platforms call only this overload. On API 23 and above it also runs from the Context
	 * overload, so the version check keeps the listener from being set twice.
	 */
	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, "onAttach(Activity activity)");
		super.onAttach(activity);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			setUpListener(activity);
		}
	}

	/**
	 * Fails fast with a RuntimeException when the host does not implement the listener, since
	 * almost every other method depends on it.
	 */
	private void setUpListener(Context context) {
		if (context instanceof ESubmissionSummaryFragmentListener) {
			mListener = (ESubmissionSummaryFragmentListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement ESubmissionSummaryFragmentListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference so the fragment does not keep a detached activity alive.
		mListener = null;
	}

	/**
	 * Contract the host activity must implement: it owns the submission and master data, handles
	 * going back a step and reacts to a successful submit.
	 */
	public interface ESubmissionSummaryFragmentListener {
		void summarySubmitSuccess();

		void summaryPreviousButtonClicked();

		ESubmissionData getSubmissionData();

		ESubmissionMasterData getMasterData();

	}
}
