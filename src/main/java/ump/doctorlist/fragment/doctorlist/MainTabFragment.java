/*
 * Shows a screen of two or three pages whose tab strip and swipeable ViewPager are kept in step.
 * The tab strip is a TabHost with custom radio-button indicators. In onCreate it queries the local
 * SQLite database once, both to decide whether the third tab exists and to load each tab's label
 * in three languages. onCreateView then builds the tabs before the pager. Selecting a tab moves
 * the pager, swiping a page selects the tab and re-clicks its button, and onResume applies the
 * labels for the current language.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.LoginActivity;
import ump.doctorlist.adapter.MyPageAdapter;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.util.MyRadioButton;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class MainTabFragment extends Fragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
{
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private MyPageAdapter mPagerAdapter;

	private final String IMPORTANT_TITLE = "IMPORTANT";
	private final String INCLUDE_SERVICE_TITLE = "INCLUDE_SERVICE";
	private final String EXCLUDE_SERVICE_TITLE = "EXCLUDE_SERVICE";
	public static final String TAG = "MainTabFragment";
	private View tab_view_important, tab_view_in_service, tab_view_ex_service, myView = null;

	private MyRadioButton main_tab_btn_1, main_tab_btn_2, main_tab_btn_3;
	private String main_title_zh, main_title_en, main_title_sc, main_tab_1_zh, main_tab_1_en, main_tab_1_sc, main_tab_2_zh, main_tab_2_en, main_tab_2_sc, main_tab_3_zh, main_tab_3_en,main_tab_3_sc;
	/**
	 * Started at the end of intialiseViewPager; its onPostExecute runs on the UI thread after the
	 * pager's first setup.
	 */
	private MySetAdapterTask adapterTask = null;
	/**
	 * Decided once in onCreate by checkExServiceTab; true means a third tab, page and button
	 * exist. When false, main_tab_btn_3 stays null, so every use of it is guarded by this flag.
	 */
	private boolean tempAvaiable = true;

	public static String ACCESS_CODE_IN_TAB;
	private Bundle curBundle;
	/**
	 * Shared by both sync listeners and the adapter task; the default of 1 opens the screen on the
	 * second tab.
	 */
	private int cur_tab = 1;

	public MainTabFragment()
	{
		super();
	}

	public static MainTabFragment newInstance(Bundle args)
	{
		MainTabFragment f = new MainTabFragment();
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments must be set (newInstance does this); a null bundle would fail on the next
		// line.
		curBundle = this.getArguments();
		ACCESS_CODE_IN_TAB = curBundle.getString(LoginActivity.ACCESS_CODE_KEY);
		// Must run here, before onCreateView, because both the tab count and the page count depend
		// on it.
		tempAvaiable = checkExServiceTab(ACCESS_CODE_IN_TAB);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// create TabHost and ViewPager manually
		myView = inflater.inflate(R.layout.area_district_tab_fragment, container, false);

		// Initialise the TabHost
		this.initialiseTabHost(savedInstanceState, myView);

		// Initialise ViewPager
		this.intialiseViewPager(myView);

		// Selecting tab 1 here fires onTabChanged, which moves the pager, since both listeners are
		// registered by now.
		mTabHost.setCurrentTab(cur_tab);

		return myView;
	}
	
	private void intialiseViewPager(View v)
	{
		/**1) create fragments to add into MyPageAdapter list*/
		List<Fragment> fragments = new Vector<Fragment>();
		
		// Page order must match tab order: index 0, 1 and 2 in the pager are the same indices in
		// the TabHost.
		fragments.add(ImportantInfoFragment.newInstance(curBundle));//Important
		fragments.add(IncludeServiceFragment.newInstance(curBundle));//Include Service
		
		if(tempAvaiable)
		{
			fragments.add(ExcludeServiceFragment.newInstance(curBundle));//Exclude Service
		}
		
		/**2) create MyPageAdapter to get fragments resource*/
		this.mPagerAdapter = new MyPageAdapter(getChildFragmentManager(), fragments);
		
		/**3) find the ViewPager*/
		mViewPager = (ViewPager) v.findViewById(R.id.tabviewpager);
		
		/**4) set OnPageChangeListener to ViewPager to implement ViewPager scroll event*/
		mViewPager.setOnPageChangeListener(this);
		
		/**5) pass MyPageAdapter to ViewPager*/
		mViewPager.setAdapter(this.mPagerAdapter);
		
		/** AsyncTask to set ViewPager Adapter */
		adapterTask = new MySetAdapterTask();
		// doInBackground does no work, so this only defers setAdapter and setCurrentItem(cur_tab)
		// until after the current UI work ends.
		adapterTask.execute();
	}

	private void initialiseTabHost(Bundle args, View v)
	{
		mTabHost = (TabHost) v.findViewById(android.R.id.tabhost);
		mTabHost.setup();

		/**Add tabs: Important, Include Service and, if available, Exclude Service*/
		View tmp_view1 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_main_tab_view, null);
		View tmp_view2 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_main_tab_view, null);
		View tmp_view3 = LayoutInflater.from(getActivity()).inflate(R.layout.custom_main_tab_view, null);

		addTab(MainTabFragment.this, mTabHost, mTabHost.newTabSpec(IMPORTANT_TITLE).setIndicator(tmp_view1));
		// Children of the TabWidget are in addTab order, so index 0 is the indicator just added.
		tab_view_important = mTabHost.getTabWidget().getChildAt(0);
		main_tab_btn_1 = (MyRadioButton) tab_view_important.findViewById(R.id.custom_main_tab_radio_btn);
		main_tab_btn_1.startAnimation(MyRadioButton.alpha_to_half);

		TabInfo tmp_tab = new TabInfo(IMPORTANT_TITLE, DistrictListFragment.class, args);
		this.mapTabInfo.put(tmp_tab.tag, tmp_tab);

		addTab(MainTabFragment.this, mTabHost, mTabHost.newTabSpec(INCLUDE_SERVICE_TITLE).setIndicator(tmp_view2));
		tab_view_in_service = mTabHost.getTabWidget().getChildAt(1);
		
		main_tab_btn_2 = (MyRadioButton) tab_view_in_service.findViewById(R.id.custom_main_tab_radio_btn);		

		tmp_tab = new TabInfo(INCLUDE_SERVICE_TITLE, DistrictListFragment.class, args);
		this.mapTabInfo.put(tmp_tab.tag, tmp_tab);
		
		if(tempAvaiable)
		{		
			addTab(MainTabFragment.this, mTabHost, mTabHost.newTabSpec(EXCLUDE_SERVICE_TITLE).setIndicator(tmp_view3));
		
			tab_view_ex_service = mTabHost.getTabWidget().getChildAt(2);
			
			main_tab_btn_3 = (MyRadioButton) tab_view_ex_service.findViewById(R.id.custom_main_tab_radio_btn);
			main_tab_btn_3.startAnimation(MyRadioButton.alpha_to_half);
		
			tmp_tab = new TabInfo(EXCLUDE_SERVICE_TITLE, DistrictListFragment.class, args);
			this.mapTabInfo.put(tmp_tab.tag, tmp_tab);			
		}

		// Registered only after all tabs are added, so the tab selection made while adding does
		// not reach onTabChanged before mViewPager exists.
		mTabHost.setOnTabChangedListener(this);
		
		// A transparent drawable replaces the radio circle, leaving only the button's text and
		// background visible.
		main_tab_btn_1.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Each button selects its own tab and unchecks the others, so only the clicked button
		// stays checked.
		main_tab_btn_1.setOnClickListener(view -> {
			mTabHost.setCurrentTab(0);
			main_tab_btn_2.setChecked(false);
			if (tempAvaiable)
				main_tab_btn_3.setChecked(false);
		});

		main_tab_btn_2.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		main_tab_btn_2.setOnClickListener(view -> {
			mTabHost.setCurrentTab(1);
			main_tab_btn_1.setChecked(false);
			if (tempAvaiable)
				main_tab_btn_3.setChecked(false);
		});

		if (tempAvaiable) {
			main_tab_btn_3.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			main_tab_btn_3.setOnClickListener(view -> {
				mTabHost.setCurrentTab(2);
				main_tab_btn_1.setChecked(false);
				main_tab_btn_2.setChecked(false);
			});
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Type 3 uses the _zh labels, 1 the _en labels and 2 the _sc labels. Any other value
		// leaves the button text as it is.
		int curLangType = MultiLanguageUtil.getInstance().getLanguageType();
		
		if(curLangType == 3)
		{
			main_tab_btn_1.setText(main_tab_1_zh);
			main_tab_btn_2.setText(main_tab_2_zh);
			if(tempAvaiable)
			{
				main_tab_btn_3.setText(main_tab_3_zh);
			}
		}
		else if(curLangType == 1)
		{
			main_tab_btn_1.setText(main_tab_1_en);
			main_tab_btn_2.setText(main_tab_2_en);
			if(tempAvaiable)
			{
				main_tab_btn_3.setText(main_tab_3_en); 
			}

		}
		else if(curLangType == 2)
		{
			main_tab_btn_1.setText(main_tab_1_sc);
			main_tab_btn_2.setText(main_tab_2_sc);
			if(tempAvaiable)
			{
				main_tab_btn_3.setText(main_tab_3_sc); 
			}

		}
		
		// Re-clicks the current tab's button so its checked state matches the shown tab after
		// resuming.
		setRadioBtns(mTabHost.getCurrentTab());
	}

	private void setRadioBtns(int pos)
	{
		// Case 2 is reached only when the third tab exists, because with two tabs neither the
		// TabHost nor the pager reports index 2.
		switch (pos)
		{
		case 0:
			main_tab_btn_1.performClick();
			break;

		case 1:
			main_tab_btn_2.performClick();
			break;
		case 2:
			main_tab_btn_3.performClick();
			break;
		default:
			break;
		}
	}

	private void addTab(MainTabFragment fragment, TabHost tabHost, TabHost.TabSpec tabSpec)
	{
		// The TabHost needs a content view per tab, but the visible page comes from the ViewPager,
		// so each tab gets an empty placeholder.
		tabSpec.setContent(new MyTabFactory(getActivity()));
		tabHost.addTab(tabSpec);
	}

	// Manages the TabHost changes and synchronise ViewPager
	@Override
	public void onTabChanged(String tabId)
	{
		cur_tab = mTabHost.getCurrentTab();
		// setCurrentItem fires onPageSelected, which calls setCurrentTab with the same index.
		// TabHost ignores a request for the tab already shown, so the two listeners do not loop.
		mViewPager.setCurrentItem(cur_tab);
	}

	// Manages the ViewPager changes and synchronise TabHost
	@Override
	public void onPageSelected(int position)
	{
		cur_tab = position;
		mTabHost.setCurrentTab(cur_tab);
		// Also covers swipes, which change the page without a click, so the buttons' checked state
		// follows the swipe.
		setRadioBtns(cur_tab);
	}

	// Tab Factory
	class MyTabFactory implements TabHost.TabContentFactory
	{
		private final Context mContext;

		public MyTabFactory(Context context)
		{
			mContext = context;
		}

		public View createTabContent(String tag)
		{
			View v = new View(mContext);
			// Zero minimum height keeps the placeholder from taking space above or below the
			// pager.
			v.setMinimumHeight(0);
			return v;
		}
	}

	// Store temp tabinfor for mapping
	private class TabInfo
	{
		@SuppressWarnings("unused")
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args)
		{
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}
	}

	// Re-sets the ViewPager adapter and current item once the task has run
	private class MySetAdapterTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setCurrentItem(cur_tab);
		}
	}
	
	private boolean checkExServiceTab(String access_code)
	{
		
		UMP_SQLiteHelper umpSQLiteHelper = new UMP_SQLiteHelper(getActivity(), UMP_SQLiteHelper.dbName, null,
				UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase db = umpSQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		
		// Every row overwrites the fields below, so the values of the last row are kept. An empty
		// cursor leaves countNum at 0.
		Cursor myCursor = umpSQLiteHelper.checkSumFromDB(db, getActivity().getResources());
		
		myCursor.moveToFirst();
	
		int countNum = 0;
	
		while(!myCursor.isAfterLast())
		{
	
			countNum = myCursor.getInt(myCursor.getColumnIndex("NO_OF_MENU_BUTTON"));
			main_tab_1_en = myCursor.getString(myCursor.getColumnIndex("TAB0"));
			main_tab_2_en = myCursor.getString(myCursor.getColumnIndex("TAB1"));
			main_tab_3_en = myCursor.getString(myCursor.getColumnIndex("TAB2"));
			main_tab_1_zh = myCursor.getString(myCursor.getColumnIndex("TAB0_TC"));
			main_tab_1_sc = myCursor.getString(myCursor.getColumnIndex("TAB0_SC"));
			main_tab_2_zh = myCursor.getString(myCursor.getColumnIndex("TAB1_TC"));
			main_tab_2_sc = myCursor.getString(myCursor.getColumnIndex("TAB1_SC"));
			main_tab_3_zh = myCursor.getString(myCursor.getColumnIndex("TAB2_TC"));
			main_tab_3_sc = myCursor.getString(myCursor.getColumnIndex("TAB2_SC"));
			
			myCursor.moveToNext();
		}
	
		myCursor.close();
		db.close();
	
		// For example, NO_OF_MENU_BUTTON of 3 gives true and three tabs, while 2 gives false and
		// only two.
		if(countNum > 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}
}
