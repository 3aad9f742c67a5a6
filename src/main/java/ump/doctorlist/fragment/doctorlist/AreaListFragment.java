/*
 * Lists the areas of one service in a ListView and opens the doctor list for the area the user
 * taps. onCreate reads the service's area rows from the SQLite helper, sorts them with
 * AreaComparator and hands them to an AreaAdapter. onCreateView sets the shared header text to the
 * spec label in the current language. A tap replaces main_contents with a DoctorListFragment for
 * that area and adds a back-stack entry.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.AreaAdapter;
import ump.doctorlist.comparator.AreaComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_Area;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class AreaListFragment extends ListFragment {
	public static final String TAG = "AreaListFragment";
	private Cursor checkResult;
	private ArrayList<App_Area> app_area_list;
	private String service_ID;
	private String spec_label_chi, spec_label_eng, spec_label_sc;

	/**
	 * The arguments must hold the service ID and the three spec labels under the UMPActivity keys.
	 */
	public static AreaListFragment newInstance(Bundle vals) {
		AreaListFragment fragment = new AreaListFragment();

		fragment.setArguments(vals);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		service_ID = UMPActivity.CUR_FRAG_SERVICE_ID;
		// The key constant is replaced by the service ID stored under that key.
		service_ID = args.getString(service_ID);

		app_area_list = new ArrayList<App_Area>();
		UMP_SQLiteHelper db_helper = new UMP_SQLiteHelper(getActivity(),
				UMP_SQLiteHelper.dbName, null, UMP_SQLiteHelper.dbversion, null, null, null);
		SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);

		checkResult = db_helper.check_AREA_List(db, this.getActivity()
				.getResources(), service_ID);
		// Columns are read by index into App_Area, so this order must match the columns that
		// check_AREA_List selects.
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
		// The cursor and database are closed once the rows are copied into app_area_list.
		checkResult.close();
		db.close();

		/**
		 * sort the App_Area list
		 * */

		AreaComparator appareaComparator = new AreaComparator();
		// The adapter gets an array copied from the sorted list, so list positions match
		// app_area_list indices, which onListItemClick relies on.
		Collections.sort(app_area_list, appareaComparator);
		setListAdapter(new AreaAdapter(this.getActivity(),
				R.layout.listview, app_area_list
						.toArray(new App_Area[app_area_list.size()])));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		Bundle bundle = this.getArguments();
		spec_label_chi = UMPActivity.CUR_UI_SPEC_LABEL_CHI;
		spec_label_chi = bundle.getString(spec_label_chi);
		spec_label_eng = UMPActivity.CUR_UI_SPEC_LABEL_ENG;
		spec_label_eng = bundle.getString(spec_label_eng);
		spec_label_sc = UMPActivity.CUR_UI_SPEC_LABEL_SC;
		spec_label_sc = bundle.getString(spec_label_sc);

		{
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
		}

		View layoutView = inflater.inflate(R.layout.list_fragment, parent,
				false);

		return layoutView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The area ID comes from the adapter item, while the labels come from app_area_list at the
		// same position. Both refer to the same area because the adapter array follows the list
		// order.
		App_Area app_area_item = (App_Area) l.getAdapter().getItem(position);

		FragmentManager fragment_manager = getFragmentManager();
		FragmentTransaction fragment_transation = fragment_manager
				.beginTransaction();

		DoctorListFragment doctorlist_fragment = null;
		Bundle b = new Bundle();
		b.putString(UMPActivity.CUR_FRAG_SERVICE_ID, service_ID);
		b.putInt(UMPActivity.CUR_FRAG_AREA_ID, app_area_item.getAREA_ID());
		// District and subject IDs are always 0 from this list; only the area varies from tap to
		// tap.
		b.putInt(UMPActivity.CUR_FRAG_DISTRICT_ID, 0);
		b.putInt(UMPActivity.CUR_FRAG_SUBJECT_ID, 0);
		b.putString(UMPActivity.CUR_UI_LABEL_CHI, app_area_list.get(position)
				.getUI_LABEL_CHI());
		b.putString(UMPActivity.CUR_UI_LABEL_ENG, app_area_list.get(position)
				.getUI_LABEL_ENG());
		b.putString(UMPActivity.CUR_UI_LABEL_SC, app_area_list.get(position)
				.getUI_LABEL_SC());
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, spec_label_chi);
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, spec_label_eng);
		b.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);
		doctorlist_fragment = DoctorListFragment.newInstance(b);
		fragment_transation.replace(R.id.main_contents, doctorlist_fragment,
				"FRAGMENT");
		// The back-stack entry is named with AreaDistrictTabFragment.TAG, and
		// UMPActivity.HAS_TABLIST_BACK_STACK is set to true at the same time.
		fragment_transation.addToBackStack(AreaDistrictTabFragment.TAG);
		UMPActivity.HAS_TABLIST_BACK_STACK = true;
		fragment_transation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragment_transation.commit();
	}

}
