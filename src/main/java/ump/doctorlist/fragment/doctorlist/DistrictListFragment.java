/*
 * Loads the districts for one service and area from the SQLite database, sorts them and lists
 * them, and on a tap replaces the main content with a DoctorListFragment for the chosen district.
 * The arguments bundle supplies the service and area IDs in onCreate and the three specialty
 * labels in onCreateView. On click, both kinds of value are copied forward into the next
 * fragment's bundle. The header text is set on the activity's static text view, and a static
 * back-stack flag is set on navigation.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.DistrictAdapter;
import ump.doctorlist.comparator.DistrictComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_District;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DistrictListFragment extends ListFragment {
	
	public static final String TAG = "DistrictListFragment";
	
	/**
	 * Bundle.getInt returns 0 when the key is absent, so a missing area argument also leaves 0.
	 */
	private int area_ID = 0;
	private String service_ID;
	private ArrayList<App_District> district_List;
	private String spec_label_chi;
	private String spec_label_eng;
	private String spec_label_sc;
	/**
	 * Kept as a field but closed inside onCreate, so it is unusable afterwards.
	 */
	private Cursor checkResult;
	public static String CUR_DISTRICT_STR;
	
	/**
	 * The bundle must carry the keys read in onCreate and onCreateView, or those reads fail.
	 */
	public static DistrictListFragment newInstance(Bundle _bundle){
		DistrictListFragment districtListFrag = new DistrictListFragment();
		districtListFrag.setArguments(_bundle);
		return districtListFrag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		district_List = new ArrayList<App_District>();
		Bundle fragBundle = this.getArguments();
		// getArguments is null unless the fragment was built with arguments, which would throw
		// here.
		area_ID = fragBundle.getInt(UMPActivity.CUR_FRAG_AREA_ID);
		service_ID = fragBundle.getString(UMPActivity.CUR_FRAG_SERVICE_ID);

		UMP_SQLiteHelper sqlHelp= new UMP_SQLiteHelper
				(this.getActivity(), UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		// The handle comes from the static openDatabase; sqlHelp is used only to run the query.
		SQLiteDatabase umpDB = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
		
		checkResult = sqlHelp.checkDistrictList(umpDB, this.getActivity().getResources(), service_ID, area_ID);
		// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// the list stays empty.
		checkResult.moveToFirst();
		
		while(!checkResult.isAfterLast()){
			App_District districtItem = new App_District();
			// Column indices 0 to 9 must match the column order of the query.
			districtItem.setDISTRICT_ID(checkResult.getInt(0));
			districtItem.setSVC_ID(checkResult.getString(1));
			districtItem.setAREA_ID(checkResult.getInt(2));
			districtItem.setUI_LABEL_ENG(checkResult.getString(3));
			districtItem.setUI_LABEL_CHI(checkResult.getString(4));
			districtItem.setSEQ_NO_ENG(checkResult.getString(5));
			districtItem.setSEQ_NO_CHI(checkResult.getString(6));
			districtItem.setUI_LABEL_SC(checkResult.getString(7));
			districtItem.setSEQ_NO_SC(checkResult.getString(8));
			districtItem.setACTION_CODE(checkResult.getString(9));
			
			district_List.add(districtItem);
			checkResult.moveToNext();
		}
		// Values have already been copied into App_District objects, so the cursor and database
		// can close before sorting.
		checkResult.close();
		umpDB.close();
		DistrictComparator comparator = new DistrictComparator();
		// Sorting happens before the adapter is built, so adapter positions match district_List
		// indices; onListItemClick depends on this.
		Collections.sort(district_List, comparator);
		setListAdapter(new DistrictAdapter(this.getActivity(), R.layout.listview, district_List.toArray(new App_District[district_List.size()])));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle fragBundle = this.getArguments();
		spec_label_chi = fragBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
		spec_label_eng = fragBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
		spec_label_sc = fragBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);

		// 3 = traditional Chinese, 1 = English, 2 = simplified Chinese
		int langType = MultiLanguageUtil.getInstance().getLanguageType();
		// Any other language value leaves the header text unchanged.
		if(langType == 3){
			UMPActivity.temp_info_text.setText(spec_label_chi);
		} else if(langType == 1){
			UMPActivity.temp_info_text.setText(spec_label_eng);
		} else if(langType == 2){
			UMPActivity.temp_info_text.setText(spec_label_sc);
		}
		return inflater.inflate(R.layout.list_fragment, container, false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The ID comes from the adapter, but the labels below come from district_List at the same
		// position; both agree only because they share the sorted order.
		App_District currentItem = (App_District)l.getAdapter().getItem(position);
		Log.i("UMP","District Frag onCreateView app_district is null : "+(currentItem==null));
		FragmentTransaction fa = getActivity().getSupportFragmentManager().beginTransaction();		

		Bundle b = new Bundle();
		b.putString(UMPActivity.CUR_FRAG_SERVICE_ID, service_ID);
		b.putInt(UMPActivity.CUR_FRAG_AREA_ID, area_ID);
		b.putInt(UMPActivity.CUR_FRAG_DISTRICT_ID, currentItem.getDISTRICT_ID());
		// A new district always starts with subject 0.
		b.putInt(UMPActivity.CUR_FRAG_SUBJECT_ID, 0);
		b.putString(UMPActivity.CUR_UI_LABEL_CHI, this.district_List.get(position).getUI_LABEL_CHI());
		b.putString(UMPActivity.CUR_UI_LABEL_ENG, this.district_List.get(position).getUI_LABEL_ENG());
		b.putString(UMPActivity.CUR_UI_LABEL_SC, this.district_List.get(position).getUI_LABEL_SC());
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, spec_label_chi);
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, spec_label_eng);
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);
		Log.i("UMP","District Frag onCreateView service_ID : "+service_ID+" area_ID : "+area_ID+" district_ID : "+currentItem.getDISTRICT_ID());
		fa.replace(R.id.main_contents, DoctorListFragment.newInstance(b),"FRAGMENT");
		// Pressing back pops this replace and restores the previous content; the static flag
		// records that such an entry exists.
		fa.addToBackStack(AreaDistrictTabFragment.TAG);
		UMPActivity.HAS_TABLIST_BACK_STACK = true;
		fa.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fa.commit();
	}

}
