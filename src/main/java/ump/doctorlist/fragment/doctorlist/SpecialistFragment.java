/*
 * Lists the specialist subjects of one service and opens the doctor list for a tapped subject. In
 * onCreate it reads the subject rows for the service id in its arguments from SQLite, sorts them
 * and hands an array copy to the adapter. onCreateView shows the specialty label for the current
 * language in a static text view of UMPActivity. onListItemClick passes the service, subject and
 * labels on to DoctorListFragment through a new bundle.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.SpecialistAdapter;
import ump.doctorlist.comparator.SpecialistComparator;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_SP_Subject;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class SpecialistFragment extends ListFragment
{
    private ArrayList<App_SP_Subject> sp_subject_list;
    private String service_id,spec_label_chi,spec_label_eng, spec_label_sc;
    /**
     * Holds the query cursor only until onCreate has copied its rows and closed it.
     */
    private Cursor checkResult;

	public static SpecialistFragment newInstance(Bundle args)
	{
		SpecialistFragment f = new SpecialistFragment();
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        sp_subject_list = new ArrayList<App_SP_Subject>();
        // Filters the query below to the subjects of this one service.
        service_id = getArguments().getString(UMPActivity.CUR_FRAG_SERVICE_ID);
        
        UMP_SQLiteHelper umpSQLiteHelper = new UMP_SQLiteHelper(getActivity(), UMP_SQLiteHelper.dbName,
				null, UMP_SQLiteHelper.dbversion, null, null, null);

		SQLiteDatabase db = umpSQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);

		checkResult = umpSQLiteHelper.checkSPList(db, getActivity().getResources(), service_id);

		// An empty result leaves the loop unrun and the list empty, so the adapter gets a
		// zero-length array.
		checkResult.moveToFirst();
		
        while (!checkResult.isAfterLast())
		{
            App_SP_Subject tmp = new App_SP_Subject();
            
            // Columns are read by position, so the query's column order must stay: id, service id,
            // English label, Chinese label, their sequence numbers, the simplified label and its
            // sequence number, then the action code.
            tmp.setSUBJECT_ID(checkResult.getInt(0));
            tmp.setSVC_ID(checkResult.getString(1));
            tmp.setUI_LABEL_ENG(checkResult.getString(2));
            tmp.setUI_LABEL_CHI(checkResult.getString(3));
            tmp.setSEQ_NO_ENG(checkResult.getString(4));
            tmp.setSEQ_NO_CHI(checkResult.getString(5));
            tmp.setUI_LABEL_SC(checkResult.getString(6));
            tmp.setSEQ_NO_SC(checkResult.getString(7));
            tmp.setACTION_CODE(checkResult.getString(8));
            
            sp_subject_list.add(tmp);

            checkResult.moveToNext();
		}

        checkResult.close();
		db.close();

        // Sort the subject list
        SpecialistComparator alphabeticComparator = new SpecialistComparator();
        // Must run before the array copy below, because onListItemClick indexes sp_subject_list by
        // the adapter position.
        Collections.sort(sp_subject_list, alphabeticComparator);

        App_SP_Subject[] curChkResultArray = new App_SP_Subject[sp_subject_list.size()];
        // The presized array is filled in place, so its length equals the list size.
        curChkResultArray = sp_subject_list.toArray(curChkResultArray);
        
		ListAdapter myAdapter = new SpecialistAdapter(getActivity(), R.layout.listview,curChkResultArray);		
		setListAdapter(myAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		spec_label_chi = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
		spec_label_eng = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
		spec_label_sc = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);

		// Type 3 shows the Chinese label, 1 the English one and 2 the simplified one. Any other
		// value keeps the header's previous text.
		int curLangType = MultiLanguageUtil.getInstance().getLanguageType();
		
		if(curLangType==3)
		{
			UMPActivity.temp_info_text.setText(spec_label_chi);
		}
		else if(curLangType==1)
		{
			UMPActivity.temp_info_text.setText(spec_label_eng);
		}
		else if(curLangType==2)
		{
			UMPActivity.temp_info_text.setText(spec_label_sc);
		}
		
		View myView = inflater.inflate(R.layout.list_fragment, container, false);

		return myView;
	}

	public void onListItemClick(ListView l, View v, int position, long id)
	{
		App_SP_Subject curItem = (App_SP_Subject) l.getAdapter().getItem(position);
  
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Bundle TabListFragbundle = new Bundle();
		TabListFragbundle.putString(UMPActivity.CUR_FRAG_SERVICE_ID, service_id);
		// Zero area and district ids are passed with the chosen subject id, so the doctor list is
		// selected by service and subject.
		TabListFragbundle.putInt(UMPActivity.CUR_FRAG_AREA_ID, 0);
		TabListFragbundle.putInt(UMPActivity.CUR_FRAG_DISTRICT_ID, 0);
		TabListFragbundle.putInt(UMPActivity.CUR_FRAG_SUBJECT_ID, curItem.getSUBJECT_ID());

		TabListFragbundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, spec_label_chi);
		TabListFragbundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, spec_label_eng);
		TabListFragbundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);
		
		// The adapter was given an array copied from the sorted list, so position picks the same
		// subject from sp_subject_list as curItem.
		TabListFragbundle.putString(UMPActivity.CUR_UI_LABEL_CHI, sp_subject_list.get(position).getUI_LABEL_CHI());
		TabListFragbundle.putString(UMPActivity.CUR_UI_LABEL_ENG, sp_subject_list.get(position).getUI_LABEL_ENG());
		TabListFragbundle.putString(UMPActivity.CUR_UI_LABEL_SC, sp_subject_list.get(position).getUI_LABEL_SC());

		ft.replace(R.id.main_contents, DoctorListFragment.newInstance(TabListFragbundle), "FRAGMENT");
		// Adding to the back stack lets a back press return to this list instead of leaving the
		// screen. The entry is named with AreaDistrictTabFragment.TAG.
		ft.addToBackStack(AreaDistrictTabFragment.TAG);
		// Static flag set before commit so UMPActivity can see that a list fragment is on the back
		// stack.
		UMPActivity.HAS_TABLIST_BACK_STACK = true;
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

}
