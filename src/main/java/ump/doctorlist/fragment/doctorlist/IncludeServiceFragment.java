/*
 * Reads the included-service rows from the app's SQLite database once in onCreate and turns each
 * cursor row into an App_Med_Sch_In_Services. The rows are sorted with InServiceComparator and
 * shown in a list. A tap sends UMPActivity's handler a MSG_SHOW_FRAGMENT message with the chosen
 * service's id and its English, Chinese and Simplified Chinese labels.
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
import ump.doctorlist.adapter.InServiceListAdapter;
import ump.doctorlist.comparator.InServiceComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_Med_Sch_In_Services;

/**
 * IncludeServiceFragment.java: Fragment for including service View.
 */
public class IncludeServiceFragment extends ListFragment {

    /**
     * Kept after onCreate because onListItemClick reads labels from it by position.
     */
    private ArrayList<App_Med_Sch_In_Services> app_med_sch_in_services_list;
    private Cursor checkResult;

    public static IncludeServiceFragment newInstance(Bundle bundle) {
        IncludeServiceFragment fragment = new IncludeServiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app_med_sch_in_services_list = new ArrayList<App_Med_Sch_In_Services>();

        // This helper instance is used only for its checkInServiceList query; the database itself
        // is opened through the static openDatabase.
        UMP_SQLiteHelper umpSqLite = new UMP_SQLiteHelper(
                getActivity(), UMP_SQLiteHelper.dbName,
                null, UMP_SQLiteHelper.dbversion, null, null, null);
        SQLiteDatabase mydb = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
        checkResult = umpSqLite.checkInServiceList(mydb, getActivity().getResources());
        // Column indexes 0 to 7 below must follow the column order of the cursor that
        // checkInServiceList returns.
        checkResult.moveToFirst();
        while (!checkResult.isAfterLast()) {

            App_Med_Sch_In_Services tempService = new App_Med_Sch_In_Services();

            tempService.setSVC_ID(checkResult.getString(0));
            tempService.setUI_LABEL_ENG(checkResult.getString(1));
            tempService.setUI_LABEL_CHI(checkResult.getString(2));
            tempService.setSEQ_NO_ENG(checkResult.getString(3));
            tempService.setSEQ_NO_CHI(checkResult.getString(4));
            tempService.setUI_LABEL_SC(checkResult.getString(5));
            tempService.setSEQ_NO_SC(checkResult.getString(6));
            tempService.setACTION_CODE(checkResult.getString(7));

            app_med_sch_in_services_list.add(tempService);

            checkResult.moveToNext();
        }
        // Cursor and database are closed before the list is used, so everything shown comes from
        // the objects copied above.
        checkResult.close();
        mydb.close();
        InServiceComparator comparator = new InServiceComparator();
        // Sorting comes before the array is built, so adapter positions match indexes in
        // app_med_sch_in_services_list, which onListItemClick relies on.
        Collections.sort(app_med_sch_in_services_list, comparator);
        setListAdapter(new InServiceListAdapter(
                getActivity(), R.layout.listview, app_med_sch_in_services_list
                .toArray(new App_Med_Sch_In_Services[app_med_sch_in_services_list.size()])));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, container,
                false);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        App_Med_Sch_In_Services selectedService = (App_Med_Sch_In_Services) l.getAdapter().getItem(position);

        Message msg = new Message();
        // MSG_SHOW_FRAGMENT carries the service id and the three labels in its data bundle.
        msg.what = UMPActivity.MSG_SHOW_FRAGMENT;

        Bundle data = msg.getData();
        data.putString(UMPActivity.CUR_FRAG_SERVICE_ID, selectedService.getSVC_ID());
        // Labels are read from the field list at the same position as the adapter item; they match
        // because both follow the same sorted order.
        data.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, app_med_sch_in_services_list.get(position).getUI_LABEL_CHI());
        data.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, app_med_sch_in_services_list.get(position).getUI_LABEL_ENG());
        data.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, app_med_sch_in_services_list.get(position).getUI_LABEL_SC());
        msg.setData(data);
        UMPActivity.myHandler.sendMessage(msg);

    }
}
