/*
 * Shows the excluded services from the database as a sorted list and asks the activity to show the
 * doctors of the chosen one. onCreate reads every row of the service query into models, closes the
 * cursor and database, sorts them with ExServiceComparator, and sets the adapter. A tap does no
 * fragment transaction itself: it puts the service ID and three labels into a MSG_SHOW_FRAGMENT
 * message and sends it to UMPActivity's static handler.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.ExServiceListAdapter;
import ump.doctorlist.comparator.ExServiceComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_Med_Sch_Ex_Services;

public class ExcludeServiceFragment extends ListFragment{

	private Cursor checkResult;
	private ArrayList<App_Med_Sch_Ex_Services> app_med_sch_ex_services_list;

	public static final String SERVICE_START_TAG = "EX";

	public static ExcludeServiceFragment newInstance(Bundle bundle) {

		ExcludeServiceFragment exFragment = new ExcludeServiceFragment();
		exFragment.setArguments(bundle);

		return exFragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        app_med_sch_ex_services_list = new ArrayList<App_Med_Sch_Ex_Services>();
        UMP_SQLiteHelper ump_sqLiteHelper = new UMP_SQLiteHelper(getActivity(), UMP_SQLiteHelper.dbName,
                null, UMP_SQLiteHelper.dbversion, null, null, null);
        SQLiteDatabase database = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
        checkResult = ump_sqLiteHelper.checkExServiceList(database, getActivity().getResources());
        // An empty cursor leaves the loop unrun and the list empty.
        checkResult.moveToFirst();
        while (checkResult.isAfterLast() == false)
        {
            App_Med_Sch_Ex_Services app_med_sch_ex_services = new App_Med_Sch_Ex_Services();
            // Indexes 0 to 7 follow the column order of the query result.
            app_med_sch_ex_services.setSVC_ID(checkResult.getString(0));
            app_med_sch_ex_services.setUI_LABEL_ENG(checkResult.getString(1));
            app_med_sch_ex_services.setUI_LABEL_CHI(checkResult.getString(2));
            app_med_sch_ex_services.setSEQ_NO_ENG(checkResult.getString(3));
            app_med_sch_ex_services.setSEQ_NO_CHI(checkResult.getString(4));
            app_med_sch_ex_services.setUI_LABEL_SC(checkResult.getString(5));
            app_med_sch_ex_services.setSEQ_NO_SC(checkResult.getString(6));
            app_med_sch_ex_services.setACTION_CODE(checkResult.getString(7));
            app_med_sch_ex_services_list.add(app_med_sch_ex_services);
            checkResult.moveToNext();
        }
        checkResult.close();
        database.close();
        // The list is sorted before the adapter array is built from it, so the on-screen order
        // matches list indices; the click handler relies on this when it reads labels by position.
        ExServiceComparator services_comparator = new ExServiceComparator();
		Collections.sort(app_med_sch_ex_services_list, services_comparator);
        // Set in onCreate before any view exists; ListFragment keeps the adapter and attaches it
        // once its list view is created.
        setListAdapter(new ExServiceListAdapter(
				getActivity(), R.layout.listview,
                app_med_sch_ex_services_list.toArray(new App_Med_Sch_Ex_Services[app_med_sch_ex_services_list.size()])));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// ListFragment needs this layout to contain a ListView with id android.R.id.list.
		return inflater.inflate(R.layout.list_fragment, container, false);
	}

	@Override
	public void onListItemClick(final ListView listView, final View view,
			final int position, final long id)
	{
		final App_Med_Sch_Ex_Services app_Med_Sch_Ex_Services = (App_Med_Sch_Ex_Services) listView.getAdapter()
				.getItem(position);
		
		// getData creates an empty Bundle on a new Message, so the puts below fill the message's
		// own bundle.
		Message message = new Message();
		message.what = UMPActivity.MSG_SHOW_FRAGMENT;
		Bundle data = message.getData();
		// These are the same keys DoctorListFragment_BySVCID reads from its arguments. The handler
		// receives the service ID and all three labels under MSG_SHOW_FRAGMENT.
		data.putString(UMPActivity.CUR_FRAG_SERVICE_ID, app_Med_Sch_Ex_Services.getSVC_ID());
		data.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, app_med_sch_ex_services_list.get(position).getUI_LABEL_CHI());
		data.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, app_med_sch_ex_services_list.get(position).getUI_LABEL_ENG());
		data.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, app_med_sch_ex_services_list.get(position).getUI_LABEL_SC());
		message.setData(data);
		// sendMessage only queues the message; the handler acts on it later on its looper's
		// thread.
		UMPActivity.myHandler.sendMessage(message);
	}

}
