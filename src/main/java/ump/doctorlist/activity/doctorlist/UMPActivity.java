/*
 * Runs the main screen shown after login. It reads banner rows and summary settings from the local
 * SQLite database, shows a main tab fragment, rotates banner images on a background timer, and
 * swaps content fragments in the main area. A static handler takes messages from fragments and the
 * banner thread and acts on this activity by clicking buttons that are never added to the layout,
 * whose listeners are bound to this instance. Navigation state sits in static fields (current and
 * previous fragment, back-stack flags, service id) that the handler, back button and check methods
 * read and write in turn. onCreate must run getContent, which ends in initUI, before the timer,
 * handler and banner thread exist.
 */
package ump.doctorlist.activity.doctorlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import ump.doctorlist.R;
import ump.doctorlist.comparator.BannerComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.fragment.doctorlist.AreaDistrictTabFragment;
import ump.doctorlist.fragment.doctorlist.AreaListFragment;
import ump.doctorlist.fragment.doctorlist.DoctorDetailFragment;
import ump.doctorlist.fragment.doctorlist.DoctorListFragment;
import ump.doctorlist.fragment.doctorlist.DoctorListFragment_BySVCID;
import ump.doctorlist.fragment.doctorlist.ImportantInfoFragment;
import ump.doctorlist.fragment.doctorlist.MainTabFragment;
import ump.doctorlist.fragment.doctorlist.SpecialistFragment;
import ump.doctorlist.model.App_Ads_Banner;
import ump.doctorlist.util.Base64;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Keeps most of its views, fragments and flags in static fields so that MyHandler, a static nested
 * class, can reach them without a reference to the activity; each new instance overwrites them.
 */
public class UMPActivity extends FragmentActivity {
	public static final String TAG = "UMPActivity";
	private static TextView last_sync_time_text;
	/**
	 * curFragment is what temp_btn puts on screen, and preFragment is what the back button
	 * restores. Only one level is kept, because each MSG_SHOW_FRAGMENT overwrites preFragment with
	 * the fragment that was current.
	 */
	private static Fragment initialFragment,curFragment,preFragment;
	private static FragmentTransaction fragTransaction;
	public static Handler myHandler;
	private static Button temp_btn, back_btn;
	private static Button temp_check_specialist_btn;
	private static Button open_browser_btn, banner_switcher_btn;
	private static Button full_screen_btn,quit_full_screen_btn;
	private static Button temp_choose_tab_type_btn;
	private ImageView bannerImage;
	private Animation bannerInAnim;
	private Uri imageUri;
	private String main_title_en, main_title_zh, main_title_sc;
	public static String cur_frag_title;
	public static TextView temp_info_text;
	private Cursor checkResult;
	/**
	 * Minutes, read from the LOGIN_TIMEOUT column in getContent and turned into milliseconds for
	 * the countdown timer.
	 */
	private int autoLogoutTimer;
	private static String ACCESS_CODE_VALUE;
	public static SharedPreferences.Editor editor;
	private Resources resources;
	public static final String UMP_DOCTOR_IMAGE_TAG = "UMP_DOCTOR_IMAGE_TAG", BANNER_IMAGE_TAG = "BANNER_IMAGE";
	private File imageFile;
	private ArrayList<Drawable> banner_image_list;
	private ArrayList<String> banner_link_list;
	private ArrayList<Integer> banner_interval_list;
	/**
	 * bannerNum counts decoded banners and is the modulus in resetBanner; bannerUpdateTime is the
	 * sum of all banner intervals, built in initBanner.
	 */
	private int bannerNum,bannerUpdateTime;
	private Thread bannerThread;
	private Runnable runBannerCommand;
	private int sdk_version;
	private LinearLayout bannerLayout;
	private ArrayList<App_Ads_Banner> app_ads_banner_list;
	/**
	 * When true, initUI leaves the header text alone and skips initFragment and initBanner.
	 */
	private boolean langBtnClick;
	/**
	 * Auto-logout countdown: built in getContent, started in onUserLeaveHint and cancelled in
	 * onResume, so it only runs while the user is away.
	 */
	CountDownTimer timer;
	private static boolean IS_SPECIALIST;
	public static boolean IS_PHONE_CASE, IS_WEBVIEW_CASE, IS_PDF_CASE;
	private static boolean HAS_DISTRICT_ID,HAS_AREA_ID;
	/**
	 * The back button checks these in this order (detail, area, tab list), pops the back stack up
	 * to the matching tag and clears the flag.
	 */
	public static boolean HAS_AREA_BACK_STACK, HAS_DETAIL_BACK_STACK,HAS_TABLIST_BACK_STACK;
	/**
	 * MyHandler acts on MSG_SHOW_FRAGMENT, REFRESH_BANNER_FRAGMENT, OPEN_BROWSER, FULL_SCREEN and
	 * QUIT_FULL_SCREEN; any other code passes through the switch with no action.
	 */
	public static final int MSG_SHOW_FRAGMENT = 1, ALARM_UPDATE_CMS = 2,
			DOCTOR_SWITCH_FRAGMENT = 6,MAINPAGE_SWITCH_FRAGMENT_IN_SERVICE=4, MAINPAGE_SWITCH_FRAGMENT_EX_SERVICE=5,FULL_SCREEN=10,QUIT_FULL_SCREEN=11;
	public static final int TABLIST_SWITCH_FRAGMENT =7,REFRESH_BANNER_FRAGMENT = 8, OPEN_BROWSER = 9;
	public static final String CMS_UPDATE_ALARM = "com.ump.UMPActivity.updatecms";
	public static final String LANGUAGE_PREFERENCE_NAME = "CHOOSE_LANGUAGE";
	public String  MEDICAL_SCHEME=null;
	/**
	 * cur_banner_id indexes the three parallel banner lists; cur_banner_interval is that banner's
	 * display time in seconds.
	 */
	private int cur_banner_id = 0, cur_banner_interval = 0;
	private static Bundle intentBundle;
	private Dialog myBannerDialog;
	private static String cur_frag_service_id;
	/**
	 * Bundle keys used to pass service, area, district, subject and label values to the fragments
	 * and the handler.
	 */
	public static String CUR_FRAG_SERVICE_ID = "CUR_FRAG_SERVICE_ID", CUR_FRAG_AREA_ID = "CUR_FRAG_AREA_ID",
			CUR_FRAG_DISTRICT_ID = "CUR_FRAG_DISTRICT_ID",
			CUR_FRAG_SUBJECT_ID = "CUR_FRAG_SUBJECT_ID", CUR_FRAG_TITLE = "CUR_FRAG_TITLE",
			CUR_UI_LABEL_ENG = "CUR_UI_LABEL_ENG", CUR_UI_LABEL_CHI = "CUR_UI_LABEL_CHI",
			CUR_UI_LABEL_SC = "CUR_UI_LABEL_SC", CUR_UI_SPEC_LABEL_ENG = "CUR_UI_SPEC_LABEL_ENG",
			CUR_UI_SPEC_LABEL_CHI = "CUR_UI_SPEC_LABEL_CHI", CUR_UI_SPEC_LABEL_SC = "CUR_UI_SPEC_LABEL_SC",
			CUR_FRAG_TITLE_SMALL = "CUR_FRAG_TITLE_SMALL";

	/**
	 * Created in initBanner during onCreate, so it is bound to the main thread's looper and its
	 * handling, including view changes, runs on the UI thread.
	 */
	private static class MyHandler extends Handler {
		private Bundle tempBundle;
		private int my_area_id=0,my_district_id=0;

		/**
		 * For MSG_SHOW_FRAGMENT the title is chosen by language type: 3 reads the CHI label, 1 the
		 * ENG label and 2 the SC label. Any other type keeps the previous title.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_FRAGMENT:
				tempBundle = msg.getData();
				if (MultiLanguageUtil.getInstance().getLanguageType() == 3)
					cur_frag_title = tempBundle.getString(CUR_UI_SPEC_LABEL_CHI);
				else if (MultiLanguageUtil.getInstance().getLanguageType() == 1)
					cur_frag_title = tempBundle.getString(CUR_UI_SPEC_LABEL_ENG);
				else if (MultiLanguageUtil.getInstance().getLanguageType() == 2)
					cur_frag_title = tempBundle.getString(CUR_UI_SPEC_LABEL_SC);
				cur_frag_service_id = tempBundle.getString(CUR_FRAG_SERVICE_ID);
				preFragment = curFragment;
				// performClick runs the listener at once on this thread, so IS_SPECIALIST is
				// already updated when the next lines read it; the same holds for the area and
				// district flags.
				temp_check_specialist_btn.performClick();
				Log.i("UMP", "UMPActivity handleMessage IS_SPECIALIST : " + IS_SPECIALIST);
				if (IS_SPECIALIST) curFragment = SpecialistFragment.newInstance(tempBundle);
				else {
					temp_choose_tab_type_btn.performClick();
					Log.i("UMP", "UMPActivity handleMessage HAS_AREA_ID : " + HAS_AREA_ID + " , HAS_DISTRICT_ID : " + HAS_DISTRICT_ID);
					// Choice of fragment: specialist gives SpecialistFragment; area plus district
					// gives AreaDistrictTabFragment; area alone gives AreaListFragment; no area
					// gives DoctorListFragment_BySVCID, and the district flag is then ignored.
					if (HAS_AREA_ID) {
						if (HAS_DISTRICT_ID)
							curFragment = AreaDistrictTabFragment.newInstance(tempBundle);
						else
							curFragment = AreaListFragment.newInstance(tempBundle);
					} else
						curFragment = DoctorListFragment_BySVCID.newInstance(tempBundle);
				}
				// Replaces the main area through temp_btn and writes the new title into the
				// header.
				showContents(cur_frag_title);
				last_sync_time_text.setVisibility(View.GONE);
				// Switches to the plain back icon; the back button puts back back_home_btn when it
				// returns to the previous fragment.
				back_btn.setBackgroundResource(R.drawable.back_btn);
				break;
			case REFRESH_BANNER_FRAGMENT:
				banner_switcher_btn.performClick();
				break;
			case OPEN_BROWSER:
				open_browser_btn.performClick();
				break;
			case FULL_SCREEN:
				full_screen_btn.performClick();
				break;
			case QUIT_FULL_SCREEN:
				quit_full_screen_btn.performClick();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Restores the header to the saved fragment title in bold after the tab-list back stack is
	 * popped.
	 */
	private void setCurFragTitle() {
		UMPActivity.temp_info_text.setText(UMPActivity.cur_frag_title);
		UMPActivity.temp_info_text.setTypeface(null, Typeface.BOLD);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call and the
		// full-screen flag come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		resources = this.getResources();
		// Loads the database content and builds the UI; the timer and banner thread used by
		// onResume exist only after this.
		getContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume:");
		IS_PHONE_CASE = false;
		IS_WEBVIEW_CASE = false;
		// Returning to the screen stops any auto-logout countdown that onUserLeaveHint started.
		timer.cancel();
		Log.i(TAG, "UMPActivity onResume IS_PHONE_CASE = " + IS_PHONE_CASE + " , IS_WEBVIEW_CASE = " + IS_WEBVIEW_CASE + " , IS_PDF_CASE = " + IS_PDF_CASE);
		// After onCreate the thread from initBanner is still set, so the first resume starts none.
		// After onPause has nulled the field, a new thread is started.
		if (bannerThread != null && !bannerThread.isInterrupted()) return;
		else {
			bannerThread = new Thread(runBannerCommand);
			bannerThread.start();
		}
	}

	@Override
	public void onPause() {
		// Nulling the field makes the running banner loop fail its identity check, so it stops
		// after its current sleep.
		bannerThread = null;
		Log.d(TAG, "onPause:");
		super.onPause();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart:");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop:");
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Starts the logout countdown when the user leaves through home or a similar action; if
		// they don't return first, onFinish closes the activity.
		timer.start();
		Log.i(TAG, "Auto Logout after " + autoLogoutTimer + " Minutes");
	}

	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through MultiLanguageUtil so resources load in the language
		// chosen there.
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same path as the on-screen back button.
		back_btn.performClick();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy:");
		bannerThread = null;
		super.onDestroy();
	}

	private void getContent() {
		// Extras are kept in a static field so initFragment can pass them on to MainTabFragment.
		intentBundle = getIntent().getExtras();
		ACCESS_CODE_VALUE = intentBundle.getString(LoginActivity.ACCESS_CODE_KEY);
		app_ads_banner_list = new ArrayList<App_Ads_Banner>();
		banner_image_list = new ArrayList<Drawable>();
		banner_interval_list = new ArrayList<Integer>();
		banner_link_list = new ArrayList<String>();
		UMP_SQLiteHelper umpDB = new UMP_SQLiteHelper(this, UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase myDatabase = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		// Banner columns are read by position: id, image data, interval, link, three sequence
		// numbers and action code.
		checkResult = umpDB.checkBannerList(myDatabase, getResources());
		checkResult.moveToFirst();
		while (!checkResult.isAfterLast()) {
			App_Ads_Banner tempBanner = new App_Ads_Banner();
			tempBanner.setBANNER_ID(checkResult.getInt(0));
			tempBanner.setIMG_LINK(checkResult.getString(1));
			tempBanner.setTIME_INTERVAL(checkResult.getInt(2));
			tempBanner.setHYPER_LINK(checkResult.getString(3));
			tempBanner.setSEQ_NO_ENG(checkResult.getString(4));
			tempBanner.setSEQ_NO_CHI(checkResult.getString(5));
			tempBanner.setSEQ_NO_SC(checkResult.getString(6));
			tempBanner.setACTION_CODE(checkResult.getString(7));
			app_ads_banner_list.add(tempBanner);
			checkResult.moveToNext();
		}
		checkResult.close();
		BannerComparator myComparator = new BannerComparator();
		// Sorting before decoding keeps the image, interval and link lists in one shared order.
		Collections.sort(app_ads_banner_list, myComparator);
		for (App_Ads_Banner tempBanner : app_ads_banner_list) {
			// If decoding throws IOException, all three adds are skipped for that banner, so the
			// three lists stay aligned with each other.
			try {
				byte[] outByteArray = Base64.decode(tempBanner.getIMG_LINK());
				banner_image_list.add(Drawable.createFromStream(new ByteArrayInputStream(outByteArray), BANNER_IMAGE_TAG));
				banner_interval_list.add(tempBanner.getTIME_INTERVAL());
				banner_link_list.add(tempBanner.getHYPER_LINK());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		bannerNum = banner_image_list.size();
		checkResult = umpDB.checkSumFromDB(myDatabase, resources);
		checkResult.moveToFirst();
		// When there are several summary rows, the last one's timeout, titles and sync date win.
		while (!checkResult.isAfterLast()) {
			autoLogoutTimer = checkResult.getInt(checkResult.getColumnIndex("LOGIN_TIMEOUT"));
			main_title_en = checkResult.getString(checkResult.getColumnIndex("TITLE"));
			main_title_zh = checkResult.getString(checkResult.getColumnIndex("TITLE_TC"));
			last_sync_time_text = (TextView) findViewById(R.id.last_sync_time_text);
			// Shows only the first 16 characters of the trimmed sync date after the label.
			last_sync_time_text.setText(getResources().getString(R.string.last_data_sync_time) + " " + checkResult.getString(checkResult.getColumnIndex("LAST_SYNC_DATE")).trim().substring(0, 16));
			checkResult.moveToNext();
		}
		checkResult.close();
		myDatabase.close();
		// Minutes to milliseconds: a timeout of 5 gives 5 * 60 * 1000 = 300000 ms.
		long autoTimer = autoLogoutTimer * 60 * 1000;
		// Ticks every second but does nothing per tick; only onFinish matters, and it closes the
		// activity.
		timer = new CountDownTimer(autoTimer, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				Log.i(TAG, "LOGOUT");
				finish();
			}
		};
		initUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.i(this.toString(), "On Activity Result, result code" + resultCode);
		// For request code 0 with RESULT_OK, it only logs whether imageFile exists.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				Log.i(this.toString(), "Image is returned");
				Log.i(this.toString(), "File is exists: " + imageFile.exists());
			}
		}
	}

	private void initUI() {
		back_btn = (Button) findViewById(R.id.back_btn);
		temp_info_text = (TextView) findViewById(R.id.temp_info_text);
		// The header text is the upper-cased access code followed by the scheme title. Language
		// types 3 and 2 use the Chinese title with a Chinese locale, and 1 uses the English title.
		if (MultiLanguageUtil.getInstance().getLanguageType() == 3)
			MEDICAL_SCHEME = ACCESS_CODE_VALUE.toUpperCase(Locale.TRADITIONAL_CHINESE) + main_title_zh;
		else if(MultiLanguageUtil.getInstance().getLanguageType() == 1)
			MEDICAL_SCHEME = ACCESS_CODE_VALUE.toUpperCase(Locale.ENGLISH) + main_title_en;
		else if(MultiLanguageUtil.getInstance().getLanguageType() == 2)
			MEDICAL_SCHEME = ACCESS_CODE_VALUE.toUpperCase(Locale.CHINESE) + main_title_zh;
		if(langBtnClick) {
		}
		else temp_info_text.setText(MEDICAL_SCHEME);
		// Hidden buttons let the static handler trigger actions on this activity
		temp_btn = new Button(this);
		// Shows whatever curFragment holds at click time, which lets the static showContents reach
		// showFragments.
		temp_btn.setOnClickListener(v ->{
			if (curFragment != null) showFragments(curFragment);
		}
		);
		open_browser_btn = new Button(this);
		// Opens the URL currently stored in ImportantInfoFragment's static field.
		open_browser_btn.setOnClickListener(v -> MyUtils.openDefaultWebBrowser(UMPActivity.this, ImportantInfoFragment.CUR_URL_IN_IMPORTANT_DIALOG));
		full_screen_btn = new Button(this);
		full_screen_btn.setOnClickListener(v -> MyUtils.setFullScreen(UMPActivity.this));
		quit_full_screen_btn = new Button(this);
		quit_full_screen_btn.setOnClickListener(v -> MyUtils.quitFullScreen(UMPActivity.this));
		// Pops at most one back-stack layer per press. With no flags set it returns to
		// preFragment, and a second press then finds preFragment null and finishes the activity.
		back_btn.setOnClickListener(v -> {
			if (HAS_DETAIL_BACK_STACK) {
				getSupportFragmentManager().popBackStack(DoctorDetailFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				HAS_DETAIL_BACK_STACK = false;
			}
			else if(HAS_AREA_BACK_STACK){
				getSupportFragmentManager().popBackStack(DoctorListFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				HAS_AREA_BACK_STACK = false;
			}else if(HAS_TABLIST_BACK_STACK){
				getSupportFragmentManager().popBackStack(AreaDistrictTabFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				HAS_TABLIST_BACK_STACK = false;
				setCurFragTitle();
			}else {
				if (preFragment != null) {
					showFragments(preFragment);
					// Restores the header text and sync-time line that MSG_SHOW_FRAGMENT replaced
					// and hid.
					if(ACCESS_CODE_VALUE!=null){
						temp_info_text.setText(MEDICAL_SCHEME);
						last_sync_time_text.setVisibility(View.VISIBLE);
					}
					curFragment = preFragment;
					preFragment = null;
					back_btn.setBackgroundResource(R.drawable.back_home_btn);
				} else finish();
			}
		}
		);
		// initFragment shows the main tab first; initBanner then creates myHandler, so messages to
		// the handler need initBanner to have run.
		if(!langBtnClick) {
			initFragment();
			initBanner();
		}
	}

	private void initFragment(){
		initialFragment = MainTabFragment.newInstance(intentBundle);
		curFragment = initialFragment;
		// Shows the main tab right away through temp_btn's listener.
		temp_btn.performClick();
	}

	private void initBanner(){
		bannerInAnim = AnimationUtils.loadAnimation(this, R.anim.banner_anim);
		bannerInAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the in-animation ends, the layout background takes the new banner image.
				// setBackground is used only from Jelly Bean on, where it is available.
				if (sdk_version < Build.VERSION_CODES.JELLY_BEAN) bannerLayout.setBackgroundDrawable(banner_image_list.get(cur_banner_id));
				else
					bannerLayout.setBackground(banner_image_list.get(cur_banner_id));
			}
		});
		// With intervals 5 and 10 this sums to 15.
		for (int delay : banner_interval_list)
			bannerUpdateTime += delay;
		bannerImage = (ImageView) findViewById(R.id.banner_image);
		bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
		cur_banner_id = 0;
		// Needs at least one decoded banner, since get(0) on an empty list throws.
		cur_banner_interval = banner_interval_list.get(cur_banner_id);
		bannerImage.setImageDrawable(banner_image_list.get(cur_banner_id));
		sdk_version = Build.VERSION.SDK_INT;
		if (sdk_version < Build.VERSION_CODES.JELLY_BEAN)
			bannerLayout.setBackgroundDrawable(banner_image_list.get(cur_banner_id));
		else
			bannerLayout.setBackground(banner_image_list.get(cur_banner_id));
		// Opens the current banner's link only when a network is available; otherwise it shows a
		// toast.
		bannerImage.setOnClickListener(v -> {
			if (MyUtils.checkNetwork(UMPActivity.this))
				MyUtils.openDefaultWebBrowser(UMPActivity.this, banner_link_list.get(cur_banner_id));
			else MyUtils.showToastDialog(UMPActivity.this, getString(R.string.network_unavailable));
		}
		);
		// Each pass sleeps for the current banner's interval, for example 5 s as 5000 ms, then
		// asks the handler to switch banners on the UI thread. Because it reads
		// cur_banner_interval every pass, an interval changed by resetBanner applies to the next
		// sleep.
		runBannerCommand = () -> {
			// The loop runs while the shared bannerThread field still holds this thread, so onPause
			// and onDestroy stop it by setting the field to null (and onResume's new thread takes
			// its place); it exits after its current sleep and one more post.
			while (bannerThread == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(cur_banner_interval * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = REFRESH_BANNER_FRAGMENT;
				myHandler.sendMessage(msg);
			}
		};
		bannerThread = new Thread(runBannerCommand);
		bannerThread.start();

		banner_switcher_btn = new Button(this);
		// The handler's REFRESH_BANNER_FRAGMENT case clicks this to advance the banner on the UI
		// thread.
		banner_switcher_btn.setOnClickListener(v -> resetBanner());
		myHandler = new MyHandler();

		temp_check_specialist_btn = new Button(this);
		// Stores the result in IS_SPECIALIST for the handler to read; specialist_check also
		// assigns it itself.
		temp_check_specialist_btn.setOnClickListener(v -> IS_SPECIALIST = specialist_check(cur_frag_service_id));
		temp_choose_tab_type_btn = new Button(this);
		temp_choose_tab_type_btn.setOnClickListener(v -> {
			// Each check opens the database and runs its own query for the current service id.
			HAS_AREA_ID = area_id_check(cur_frag_service_id);
			HAS_DISTRICT_ID = district_id_check(cur_frag_service_id);
		});
	}

	/**
	 * Advances to the next banner, updates its interval, image and click action, then starts the
	 * in-animation; the listener updates the layout background when the animation ends.
	 */
	private void resetBanner() {
		// Wraps around: with 3 banners the ids go 0, 1, 2, 0. bannerNum counts only the banners
		// whose image decoded.
		cur_banner_id = (cur_banner_id + 1) % bannerNum;
		cur_banner_interval = banner_interval_list.get(cur_banner_id);
		bannerImage.setImageDrawable(banner_image_list.get(cur_banner_id));
		// The listener reads cur_banner_id when clicked, so it always opens the link of the banner
		// shown at that moment.
		bannerImage.setOnClickListener(v -> {
			if (MyUtils.checkNetwork(UMPActivity.this))
				MyUtils.openDefaultWebBrowser(UMPActivity.this, banner_link_list.get(cur_banner_id));
			else
				MyUtils.showToastDialog(UMPActivity.this, getString(R.string.network_unavailable));
		}
		);
		bannerImage.startAnimation(bannerInAnim);
	}

	/**
	 * Ids starting with IN are looked up as in-service and ids starting with EX as ex-service. The
	 * result is true when the first column of the first row contains "Specialists", and false when
	 * no row comes back.
	 */
	private boolean specialist_check(String svcID) {
		Cursor checkResult = null;
		UMP_SQLiteHelper umpDB = new UMP_SQLiteHelper(this, UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase myDatabase = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		if (svcID.startsWith("IN")) checkResult = umpDB.checkInService_ID(myDatabase, getResources(), svcID);
		else if (svcID.startsWith("EX"))
			checkResult = umpDB.checkExService_ID(myDatabase, getResources(), svcID);
		Log.i("UMP", "UMPActivity specialist_check previous IS_SPECIALIST : " + IS_SPECIALIST);
		if (checkResult.moveToFirst()) {
			IS_SPECIALIST = checkResult.getString(0).contains("Specialists");
		} else IS_SPECIALIST = false;
		checkResult.close();
		myDatabase.close();
		return IS_SPECIALIST;
	}

	/**
	 * True when the area query returns at least one row for the service id; the result is also
	 * stored in HAS_AREA_ID.
	 */
	private boolean area_id_check(String svcID) {
		UMP_SQLiteHelper umpDB = new UMP_SQLiteHelper(this, UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase myDatabase = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		Cursor checkResult = umpDB.checkArea_ID(myDatabase, getResources(), svcID);
		Log.i("UMP", "UMPActivity area_id_check previous HAS_AREA_ID : " + HAS_AREA_ID);
		if (checkResult.getCount() > 0) HAS_AREA_ID = true;
		else HAS_AREA_ID = false;
		checkResult.close();
		myDatabase.close();
		return HAS_AREA_ID;
	}

	/**
	 * True when the district query returns at least one row for the service id; the result is also
	 * stored in HAS_DISTRICT_ID.
	 */
	private boolean district_id_check(String svcID) {
		UMP_SQLiteHelper umpDB = new UMP_SQLiteHelper(this, UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase myDatabase = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		Cursor checkResult = umpDB.checkDistrict_ID(myDatabase, getResources(), svcID);
		Log.i("UMP", "UMPActivity district_id_check previous HAS_DISTRICT_ID : " + HAS_DISTRICT_ID);
		if (checkResult.getCount() > 0) HAS_DISTRICT_ID = true;
		else HAS_DISTRICT_ID = false;
		checkResult.close();
		myDatabase.close();
		return HAS_DISTRICT_ID;
	}

	/**
	 * Static, so it cannot call showFragments directly; it goes through temp_btn, whose listener
	 * is bound to the activity instance.
	 */
	private static void showContents(String name) {
		temp_btn.performClick();
		temp_info_text.setText(name);
	}

	/**
	 * The parameter shadows the static curFragment. Nothing is added to the back stack here, so
	 * going back to these fragments relies on preFragment rather than the FragmentManager.
	 */
	private void showFragments(Fragment curFragment) {
		fragTransaction = getSupportFragmentManager().beginTransaction();
		// Replace removes any fragment now in main_contents and tags the new one "FRAGMENT".
		fragTransaction.replace(R.id.main_contents, curFragment, "FRAGMENT");
		fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragTransaction.commit();
	}
}
