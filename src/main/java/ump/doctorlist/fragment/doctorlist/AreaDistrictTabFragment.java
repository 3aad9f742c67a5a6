/*
 * Shows the areas of one service as up to four tabs, each backed by a DistrictListFragment page in
 * a ViewPager. onCreate reads the service's area rows from the SQLite helper into app_area_list
 * and sorts them. onCreateView then copies the first four area IDs, and their tab captions in the
 * current language, into area_group and area_str_group, builds the TabHost from those slots and
 * then builds the pager. Tab slots whose area ID stays 0 are disabled and their radio-button
 * fields set to null, which every later handler checks before use. Tab changes and page swipes
 * keep each other in step through cur_tab.
 */
package ump.doctorlist.fragment.doctorlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.MyPageAdapter;
import ump.doctorlist.comparator.AreaComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_Area;
import ump.doctorlist.util.MyRadioButton;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class AreaDistrictTabFragment extends Fragment implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private TabHost mTabHost;
	private ViewPager mViewPager;
	/**
	 * Holds a TabInfo for each enabled tab, keyed by its tag; tabs whose slot has no area get no
	 * entry.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, AreaDistrictTabFragment.TabInfo>();
	private MyPageAdapter mPagerAdapter;

	public static final String TAG = "AreaDistrictTabFragment";

	/**
	 * Cursor over the area rows for service_ID; it is read once in onCreate and closed there.
	 */
	private Cursor checkResult;
	private ArrayList<App_Area> app_area_list;

	/**
	 * Area IDs for the four tab slots, in sorted order. A 0 marks a slot with no area, which
	 * disables that tab and gives its page area ID 0.
	 */
	private int[] area_group;
	private int area_group_size;
	/**
	 * Tab captions matching area_group by index, in the language chosen in onCreateView; a slot
	 * with no area keeps an empty string.
	 */
	private String[] area_str_group;
	private String service_ID;
	/**
	 * Tags for tabs 0 to 3, added in this order so that tab i, area_group[i] and pager page i all
	 * refer to the same slot.
	 */
	private final String HK_TITLE = "HK", KL_TITLE = "KL", NT_TITLE = "NT",
			OI_TITLE = "OI", EMPTY_TITLE = "EMPTY";

	/**
	 * Caption radio buttons of the four tabs. Each is null when its slot has no area, so every use
	 * checks for null first.
	 */
	private MyRadioButton tab_view_hk_text_1, tab_view_kl_text_2,
			tab_view_nt_text_3, tab_view_oi_text_4;
	private View tab_view_hk, tab_view_kl, tab_view_nt, tab_view_oi;
	private View myView = null;
	private String spec_label_chi, spec_label_eng, spec_label_sc;

	/**
	 * The arguments must carry the service ID and the three spec labels under the UMPActivity keys
	 * that onCreate and onCreateView read.
	 */
	public static AreaDistrictTabFragment newInstance(Bundle args) {
		AreaDistrictTabFragment fragment = new AreaDistrictTabFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app_area_list = new ArrayList<App_Area>();

		Bundle bundle = this.getArguments();
		// The constant is only the argument key; the next line replaces it with the service ID
		// stored under that key.
		service_ID = UMPActivity.CUR_FRAG_SERVICE_ID;
		service_ID = bundle.getString(service_ID);

		UMP_SQLiteHelper db_helper = new UMP_SQLiteHelper(getActivity(),
				UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		// The database comes from the helper's static opener, and db_helper runs the area query on
		// it.
		SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);

		checkResult = db_helper.check_AREA_List(db, this.getActivity()
				.getResources(), service_ID);

		// All four slots start as empty; they are filled in onCreateView once the language type is
		// known.
		area_group = new int[] { 0, 0, 0, 0 };
		area_str_group = new String[] { "", "", "", "" };
		area_group_size = area_group.length;





		// Columns are read by position, each index feeding the setter on its line, so this order
		// must match the columns that check_AREA_List selects.
		checkResult.moveToFirst();
		while (checkResult.isAfterLast() == false) {
			App_Area app_area = new App_Area();
			app_area.setAREA_ID(checkResult.getInt(0));
			app_area.setSVC_ID(checkResult.getString(1));
			app_area.setUI_LABEL_ENG(checkResult.getString(2));
			app_area.setUI_LABEL_CHI(checkResult.getString(3));
			app_area.setUI_TAB_ENG(checkResult.getString(4));
			app_area.setUI_TAB_CHI(checkResult.getString(5));
			app_area.setUI_LABEL_SC(checkResult.getString(6));
			app_area.setUI_TAB_SC(checkResult.getString(7));
			app_area.setSEQ_NO_SC(checkResult.getString(8));
			app_area.setSEQ_NO_CHI(checkResult.getString(9));
			app_area.setSEQ_NO_ENG(checkResult.getString(10));
			app_area.setACTION_CODE(checkResult.getString(11));

			app_area_list.add(app_area);
			checkResult.moveToNext();
		}
		// The cursor and database are closed once the list is built, so later code works only on
		// app_area_list.
		checkResult.close();
		db.close();

		{
			StringBuilder area_group_before = new StringBuilder();
			area_group_before.append("  ");
			for (App_Area app_area : app_area_list) {
				area_group_before.append(app_area.getAREA_ID() + " , ");
			}
			// Drops the last ' , ' separator. For IDs 5 and 7 the text '  5 , 7 , ' loses its
			// final comma, then its final space, and trim gives '5 , 7'. With no areas, the two
			// leading spaces are removed instead.
			area_group_before.deleteCharAt(area_group_before.length() - 2);
			area_group_before.deleteCharAt(area_group_before.length() - 1);
			Log.i("UMP", "AreaDistrictTabFragment area_group before sort : "
					+ area_group_before.toString().trim());
		}



		AreaComparator appareaComparator = new AreaComparator();
		// This order decides which areas become tabs and in what order, because onCreateView takes
		// the first four entries of this list.
		Collections.sort(app_area_list, appareaComparator);




		Log.i("UMP", "AreaDistrictTabFragment onCreate service_ID : "
				+ service_ID);
		Log.i("UMP", "AreaDistrictTabFragment onCreate checkResult : "
				+ checkResult.getCount());

		Log
				.i(
						"UMP",
						"AreaDistrictTabFragment area_group after sort : "
								+ area_group[0] + " , " + area_group[1]
								+ " , " + area_group[2] + " , "
								+ area_group[3]);
	}



	/**
	 * Created by intialiseViewPager; when it finishes, it sets the adapter again and selects
	 * cur_tab.
	 */
	private MySetAdapterTask adapterTask = null;

	/**
	 * Creates one DistrictListFragment for each slot of area_group, including slots with ID 0, so
	 * page i always lines up with tab i. It must run after area_group is filled and the spec
	 * labels are read, since both go into each page's bundle.
	 */
	private void intialiseViewPager(View view) {
		List<Fragment> fragments = new Vector<Fragment>();

		for (int area_id : area_group) {
			Bundle mBundle = new Bundle();
			// pass the fragment with the list of area_group
			mBundle.putInt(UMPActivity.CUR_FRAG_AREA_ID, area_id);
			mBundle.putString(UMPActivity.CUR_FRAG_SERVICE_ID, service_ID);
			mBundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI,
					spec_label_chi);
			mBundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG,
					spec_label_eng);
			mBundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);
			fragments.add(DistrictListFragment.newInstance(mBundle));
		}
		// The child fragment manager ties the page fragments to this fragment rather than to the
		// activity.
		mPagerAdapter = new MyPageAdapter(this.getChildFragmentManager(), fragments);

		mViewPager = (ViewPager) view.findViewById(R.id.tabviewpager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mPagerAdapter);

		adapterTask = new MySetAdapterTask();
		adapterTask.execute();
	}

	/**
	 * doInBackground does nothing, so onPostExecute runs later on the UI thread, where it
	 * re-applies the adapter and moves the pager to cur_tab.
	 */
	private class MySetAdapterTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setCurrentItem(cur_tab);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

	}

	/**
	 * Index of the selected tab and page, 0 to 3. It lives on the instance, so a view rebuilt by
	 * onCreateView reopens the same tab.
	 */
	private int cur_tab = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.area_district_tab_fragment, parent,
				false);

		// The spec labels are read before the pager is built, because each page's bundle carries
		// them.
		Bundle bundle = this.getArguments();
		spec_label_chi = UMPActivity.CUR_UI_SPEC_LABEL_CHI;
		spec_label_chi = bundle.getString(spec_label_chi);
		spec_label_eng = UMPActivity.CUR_UI_SPEC_LABEL_ENG;
		spec_label_eng = bundle.getString(spec_label_eng);
		spec_label_sc = UMPActivity.CUR_UI_SPEC_LABEL_SC;
		spec_label_sc = bundle.getString(spec_label_sc);

		// language types: 3 = traditional Chinese, 1 = English, 2 = simplified Chinese
		int lang_type = MultiLanguageUtil.getInstance().getLanguageType();
		// Any language type other than 1, 2 or 3 leaves the header text unchanged.
		if (lang_type == 3) {
			UMPActivity.temp_info_text.setText(spec_label_chi);
		} else if (lang_type == 1) {
			UMPActivity.temp_info_text.setText(spec_label_eng);
		} else if (lang_type == 2) {
			UMPActivity.temp_info_text.setText(spec_label_sc);
		}

		{
			// Copies the first four sorted areas into the slots; area_count keeps counting past
			// four, but later areas are ignored. With three areas, slot 3 keeps ID 0 and an empty
			// caption, so the OI tab is disabled. An unlisted language type fills nothing, which
			// leaves all four tabs disabled.
			int area_count = 0;
			if (lang_type == 3) {
				for (App_Area app_area : app_area_list) {
					if (area_count < area_group_size) {
						area_group[area_count] = app_area.getAREA_ID();
						area_str_group[area_count] = app_area.getUI_TAB_CHI();
					}
					area_count++;
				}
			} else if (lang_type == 1) {
				for (App_Area app_area : app_area_list) {
					if (area_count < area_group_size) {
						area_group[area_count] = app_area.getAREA_ID();
						area_str_group[area_count] = app_area.getUI_TAB_ENG();
					}
					area_count++;
				}
			} else if (lang_type == 2) {
				for (App_Area app_area : app_area_list) {
					if (area_count < area_group_size) {
						area_group[area_count] = app_area.getAREA_ID();
						area_str_group[area_count] = app_area.getUI_TAB_SC();
					}
					area_count++;
				}
			}
		}

		// Both steps need area_group filled above, and the tab host comes first because the
		// pager's listener calls into mTabHost.
		initialiseTabHost(savedInstanceState, myView);

		intialiseViewPager(myView);

		mTabHost.setCurrentTab(cur_tab);
		return myView;
	}

	/**
	 * Stores a tab's tag, its fragment class and the bundle passed to initialiseTabHost.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;

		}

	}

	/**
	 * TabHost needs content for each tab. This returns an empty, zero-height view because the
	 * pages themselves are shown by the ViewPager.
	 */
	class MyTabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public MyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * Adds four tabs in a fixed order and looks each one up by child index, so tab i must be added
	 * before getChildAt(i) is called. Each caption radio gets a transparent button drawable so
	 * only its text shows. A slot with area ID 0 gets a disabled tab and a null radio field.
	 * Otherwise the radio's click selects its tab and unchecks the other three, acting like a
	 * radio group, and a TabInfo is stored.
	 */
	private void initialiseTabHost(Bundle args, View view) {
		this.getResources();

		mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		mTabHost.setup();

		/** Setting tabs */
		View view1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_tab_view, null);
		View view2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_tab_view, null);
		View view3 = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_tab_view, null);
		View view4 = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_tab_view, null);

		{
			AddTab(this, mTabHost, mTabHost.newTabSpec(HK_TITLE).setIndicator(
					view1));
			tab_view_hk = mTabHost.getTabWidget().getChildAt(0);
			tab_view_hk_text_1 = (MyRadioButton) tab_view_hk.findViewById(R.id.custom_area_tab_radio_text);
			tab_view_hk_text_1.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			
			if (area_group[0] == 0) {
				mTabHost.getTabWidget().getChildTabViewAt(0).setEnabled(false);
				tab_view_hk_text_1 = null;
			} else {
				tab_view_hk_text_1
						.setOnClickListener(v -> {
							mTabHost.setCurrentTab(0);
							if (tab_view_kl_text_2 != null)
								tab_view_kl_text_2.setChecked(false);
							if (tab_view_nt_text_3 != null)
								tab_view_nt_text_3.setChecked(false);
							if (tab_view_oi_text_4 != null)
								tab_view_oi_text_4.setChecked(false);
						});
				TabInfo tabinfo = new TabInfo(HK_TITLE,
						DistrictListFragment.class, args);
				mapTabInfo.put(tabinfo.tag, tabinfo);
			}
		}

		{
			AddTab(this, mTabHost, mTabHost.newTabSpec(KL_TITLE).setIndicator(
					view2));
			tab_view_kl = mTabHost.getTabWidget().getChildAt(1);
			tab_view_kl_text_2 = (MyRadioButton) tab_view_kl.findViewById(R.id.custom_area_tab_radio_text);
			tab_view_kl_text_2.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

			
			if (area_group[1] == 0) {
				mTabHost.getTabWidget().getChildTabViewAt(1).setEnabled(false);
				tab_view_kl_text_2 = null;
			} else {
				// Enabled tabs after the first start dimmed by the half-alpha animation; onResume
				// dims the first tab too when another tab is selected.
				tab_view_kl_text_2.startAnimation(MyRadioButton.alpha_to_half);
				tab_view_kl_text_2
						.setOnClickListener(v -> {
							mTabHost.setCurrentTab(1);
							if (tab_view_hk_text_1 != null)
								tab_view_hk_text_1.setChecked(false);
							if (tab_view_nt_text_3 != null)
								tab_view_nt_text_3.setChecked(false);
							if (tab_view_oi_text_4 != null)
								tab_view_oi_text_4.setChecked(false);
						});
				TabInfo tabinfo = new TabInfo(KL_TITLE,
						DistrictListFragment.class, args);
				mapTabInfo.put(tabinfo.tag, tabinfo);
			}
		}

		{
			AddTab(this, mTabHost, mTabHost.newTabSpec(NT_TITLE).setIndicator(
					view3));
			tab_view_nt = mTabHost.getTabWidget().getChildAt(2);
			tab_view_nt_text_3 = (MyRadioButton) tab_view_nt.findViewById(R.id.custom_area_tab_radio_text);
			tab_view_nt_text_3.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

			
			if (area_group[2] == 0) {
				mTabHost.getTabWidget().getChildTabViewAt(2).setEnabled(false);
				tab_view_nt_text_3 = null;
			} else {
				tab_view_nt_text_3.startAnimation(MyRadioButton.alpha_to_half);
				tab_view_nt_text_3
						.setOnClickListener(v -> {
							mTabHost.setCurrentTab(2);
							if (tab_view_hk_text_1 != null)
								tab_view_hk_text_1.setChecked(false);
							if (tab_view_kl_text_2 != null)
								tab_view_kl_text_2.setChecked(false);
							if (tab_view_oi_text_4 != null)
								tab_view_oi_text_4.setChecked(false);
						});
				TabInfo tabinfo = new TabInfo(NT_TITLE,
						DistrictListFragment.class, args);
				mapTabInfo.put(tabinfo.tag, tabinfo);
			}
		}

		{
			AddTab(this, mTabHost, mTabHost.newTabSpec(OI_TITLE).setIndicator(
					view4));
			tab_view_oi = mTabHost.getTabWidget().getChildAt(3);
			tab_view_oi_text_4 = (MyRadioButton) tab_view_oi.findViewById(R.id.custom_area_tab_radio_text);
			tab_view_oi_text_4.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			if (area_group[3] == 0) {
				mTabHost.getTabWidget().getChildTabViewAt(3).setEnabled(false);
				tab_view_oi_text_4 = null;
			} else {
				tab_view_oi_text_4.startAnimation(MyRadioButton.alpha_to_half);
				tab_view_oi_text_4
						.setOnClickListener(v -> {
							mTabHost.setCurrentTab(3);
							if (tab_view_hk_text_1 != null)
								tab_view_hk_text_1.setChecked(false);
							if (tab_view_kl_text_2 != null)
								tab_view_kl_text_2.setChecked(false);
							if (tab_view_nt_text_3 != null)
								tab_view_nt_text_3.setChecked(false);
						});
				TabInfo tabinfo = new TabInfo(OI_TITLE,
						DistrictListFragment.class, args);
				mapTabInfo.put(tabinfo.tag, tabinfo);
			}
		}

		// Registered last because onTabChanged uses mViewPager, which intialiseViewPager creates
		// only after this method returns.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Captions are applied here from area_str_group, and null radios for empty slots are skipped.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (tab_view_hk_text_1 != null)
			tab_view_hk_text_1.setText(area_str_group[0]);
		if (tab_view_kl_text_2 != null)
			tab_view_kl_text_2.setText(area_str_group[1]);
		if (tab_view_nt_text_3 != null)
			tab_view_nt_text_3.setText(area_str_group[2]);
		if (tab_view_oi_text_4 != null)
			tab_view_oi_text_4.setText(area_str_group[3]);
		

		// Clicking the radio of the current tab re-runs its listener, which reselects the tab and
		// unchecks the others.
		setRadioBtns(cur_tab);
		if(cur_tab!=0){
			if (tab_view_hk_text_1 != null)
				tab_view_hk_text_1.startAnimation(MyRadioButton.alpha_to_half);
		}	
			
	}

	/**
	 * performClick runs the radio's click listener, which selects that tab and unchecks the rest.
	 * A null radio, or an index outside 0 to 3, does nothing.
	 */
	private void setRadioBtns(int cur_tab) {
		switch (cur_tab) {
		case 0:
			if (tab_view_hk_text_1 != null)
				tab_view_hk_text_1.performClick();
			break;
		case 1:
			if (tab_view_kl_text_2 != null)
				tab_view_kl_text_2.performClick();
			break;
		case 2:
			if (tab_view_nt_text_3 != null)
				tab_view_nt_text_3.performClick();
			break;
		case 3:
			if (tab_view_oi_text_4 != null)
				tab_view_oi_text_4.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab gets its empty content view from a new MyTabFactory before it is added to the host.
	 */
	private void AddTab(AreaDistrictTabFragment fragment, TabHost tabHost,
			TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new MyTabFactory(getActivity()));
		tabHost.addTab(tabSpec);
	}

	/**
	 * Tab selection drives the pager: picking tab 2 sets cur_tab to 2 and shows page 2.
	 */
	@Override
	public void onTabChanged(String tagId) {
		cur_tab = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(cur_tab);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * A swipe selects the matching tab and clicks its radio, so the checked states follow swipes
	 * too. For example, swiping to page 1 clicks the KL radio, which unchecks HK, NT and OI.
	 */
	@Override
	public void onPageSelected(int index) {
		this.cur_tab = index;
		mTabHost.setCurrentTab(cur_tab);
		setRadioBtns(cur_tab);
	}

}
