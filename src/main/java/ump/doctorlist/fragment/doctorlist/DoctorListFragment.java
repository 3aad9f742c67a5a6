/*
 * Builds a list screen of doctors for one service, area, district and subject choice. onCreate
 * reads the saved user location and opens the local database. It loads doctor rows into profile
 * objects with their distance from the user, decodes logo images into a static map, and, when a
 * service id is given, loads disclaimer HTML in three languages, then closes the database.
 * onCreateView runs after onCreate: it picks labels and disclaimer text by the current language
 * type, puts the disclaimer above the list and binds the profiles. Tapping a doctor row copies its
 * fields and the labels into a bundle and swaps in a detail fragment on the back stack.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.adapter.DoctorProfileAdapter;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_DoctorProfile;
import ump.doctorlist.model.App_Logo;
import ump.doctorlist.util.Base64;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * Fragment whose data is all loaded in onCreate, so onCreateView and the row click handler only
 * read fields filled there or from the arguments.
 */
public class DoctorListFragment extends Fragment {
    public static final String TAG = "DoctorListFragment";

    /**
     * Filter values read from the arguments in onCreate and passed to the doctor query; a missing
     * int key reads as 0.
     */
    private int area_id;
    private String service_id;
    private int district_id;
    private int subject_id;
    /**
     * Heading labels in three languages, read in onCreateView, shown on the activity and forwarded
     * unchanged to the detail fragment.
     */
    private String spec_label_eng;
    private String spec_label_chi;
    private String spec_label_sc;
    private String label_eng;
    private String label_chi;
    private String label_sc;

    /**
     * Public and static so other classes can read it; each onCreate assigns a new list, so the
     * latest instance replaces what they see.
     */
    public static ArrayList<App_DoctorProfile> doctor_profile_list;
    private ArrayList<App_Logo> app_logo_list;
    /**
     * Keyed by logo id; a logo is added only when its decode did not throw IOException.
     */
    public static Map<Integer, Drawable> ump_doctor_image_map;

    /**
     * Reused for three queries in turn; each cursor is closed before the next one is assigned.
     */
    private Cursor checkResult;

    private WebView doctor_list_webview;
    /**
     * Set in onCreateView from one of the three language versions below; stays null when there is
     * no disclaimer row or the language type is not 1, 2 or 3.
     */
    private String doctor_list_webview_content;
    private String doctor_list_webview_content_en;
    private String doctor_list_webview_content_zh;
    private String doctor_list_webview_content_sc;

    /**
     * A value of 0.0 marks the location as unknown.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * The bundle must hold the keys read in onCreate and onCreateView, because getArguments() is
     * used there without a null check.
     */
    public static DoctorListFragment newInstance(Bundle args) {
        DoctorListFragment fragment = new DoctorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app_logo_list = new ArrayList<>();
        doctor_profile_list = new ArrayList<>();
        ump_doctor_image_map = new HashMap<>();

        // The saved strings must parse as doubles, or parseDouble throws; the default "0.00"
        // parses to 0.0, which triggers the warning below.
        latitude = Double.parseDouble(App.getmSPUtils().getString("Latitude", "0.00"));
        longitude = Double.parseDouble(App.getmSPUtils().getString("Longitude", "0.00"));
        // Either coordinate being exactly zero counts as unknown; this only shows a warning,
        // loading goes on, and distances below are measured from the point 0,0.
        if (latitude == 0.0 || longitude == 0.0) {
            UniversalToast.makeText(App.getInstance(),
                    App.getInstance().getApplicationContext()
                            .getString(R.string.failed_to_get_location)
                    , UniversalToast.LENGTH_SHORT).showWarning();
        }

        UMP_SQLiteHelper umpSQLiteHelper = new UMP_SQLiteHelper(getActivity(),
                UMP_SQLiteHelper.dbName, null,
                UMP_SQLiteHelper.dbversion,
                null, null,null);
        // Opened read-write and closed at the end of onCreate, after all three cursors have been
        // read.
        SQLiteDatabase db = umpSQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);

        Bundle arguments = getArguments();
        // A missing string key gives null for service_id, which also skips the disclaimer steps in
        // both lifecycle methods.
        area_id = arguments.getInt(UMPActivity.CUR_FRAG_AREA_ID);
        service_id = arguments.getString(UMPActivity.CUR_FRAG_SERVICE_ID);
        district_id = arguments.getInt(UMPActivity.CUR_FRAG_DISTRICT_ID);
        subject_id = arguments.getInt(UMPActivity.CUR_FRAG_SUBJECT_ID);
        // The column indexes 0 to 32 read below depend on the column order this query returns.
        checkResult = umpSQLiteHelper.checkDoctorList(db, getActivity().getResources(), service_id,
                area_id, district_id, subject_id);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop does not run
        // and the list stays empty.
        checkResult.moveToFirst();

        while(!checkResult.isAfterLast()) {
            App_DoctorProfile doctor_profile = new App_DoctorProfile();
            doctor_profile.setDR_CODE(checkResult.getString(0));
            doctor_profile.setSVC_ID(checkResult.getString(1));
            doctor_profile.setAREA_ID(checkResult.getInt(2));
            doctor_profile.setDISTRICT_ID(checkResult.getInt(3));
            doctor_profile.setSUBJECT_ID(checkResult.getInt(4));
            doctor_profile.setDR_NAME_ENG(checkResult.getString(5));
            doctor_profile.setDR_ADDR_ENG(checkResult.getString(6));
            doctor_profile.setOPENHOUR1_ENG(checkResult.getString(7));
            doctor_profile.setOPENHOUR2_ENG(checkResult.getString(8));
            doctor_profile.setOPENHOUR3_ENG(checkResult.getString(9));
            doctor_profile.setOPENHOUR4_ENG(checkResult.getString(10));
            doctor_profile.setDR_NAME_CHI(checkResult.getString(11));
            doctor_profile.setDR_ADDR_CHI(checkResult.getString(12));
            doctor_profile.setOPENHOUR1_CHI(checkResult.getString(13));
            doctor_profile.setOPENHOUR2_CHI(checkResult.getString(14));
            doctor_profile.setOPENHOUR3_CHI(checkResult.getString(15));
            doctor_profile.setOPENHOUR4_CHI(checkResult.getString(16));
            doctor_profile.setIS_UMP_CTR(checkResult.getInt(17));
            doctor_profile.setDR_TEL(checkResult.getString(18));
            doctor_profile.setAM_ADDR(checkResult.getString(19));
            doctor_profile.setGM_ADDR(checkResult.getString(20));
            doctor_profile.setAPPS_DIAL_TEL(checkResult.getString(21));
            doctor_profile.setSEQ_NO_ENG(checkResult.getString(22));
            doctor_profile.setSEQ_NO_CHI(checkResult.getString(23));
            doctor_profile.setDR_NAME_SC(checkResult.getString(24));
            doctor_profile.setDR_ADDR_SC(checkResult.getString(25));
            doctor_profile.setOPENHOUR1_SC(checkResult.getString(26));
            doctor_profile.setOPENHOUR2_SC(checkResult.getString(27));
            doctor_profile.setOPENHOUR3_SC(checkResult.getString(28));
            doctor_profile.setOPENHOUR4_SC(checkResult.getString(29));
            doctor_profile.setSEQ_NO_SC(checkResult.getString(30));
            doctor_profile.setGPS(checkResult.getString(31));
            doctor_profile.setACTION_CODE(checkResult.getString(32));
            // GPS is stored as "lat,lon"; distance is measured from the saved user location
            if(!TextUtils.isEmpty(checkResult.getString(31))){
                String gps = checkResult.getString(31);
                // The value must hold two numbers split by a comma: "22.3,114.2" gives lat1 22.3
                // and lon1 114.2, and the straight-line distance from the user is stored in
                // metres. Rows with an empty GPS keep the profile's default distance.
                String[] split = gps.split(",");
                double lat1 = Double.parseDouble(split[0]);
                double lon1 = Double.parseDouble(split[1]);
                float distance=AMapUtils.calculateLineDistance(new LatLng(latitude,longitude),new LatLng(lat1,lon1));
                doctor_profile.setDISTANCE(distance);
            }
            doctor_profile_list.add(doctor_profile);
            checkResult.moveToNext();
        }
        // Closed before checkResult is reassigned to the logo query.
        checkResult.close();

        checkResult = umpSQLiteHelper.checkLogoList(db, getActivity().getResources());
        checkResult.moveToFirst();
        while(!checkResult.isAfterLast()) {
            // The logo is added to the list before its image is decoded, so a failed decode leaves
            // it in the list but not in the image map.
            App_Logo logo = new App_Logo();
            logo.setLOGO_ID(checkResult.getInt(0));
            logo.setLOGO(checkResult.getString(1));
            logo.setACTION_CODE(checkResult.getString(2));
            app_logo_list.add(logo);
            try {
                // Column 1 holds Base64 text, decoded to bytes and turned into a Drawable; an
                // IOException is caught per row, so later logos still load.
                ump_doctor_image_map.put(logo.getLOGO_ID(),
                        Drawable.createFromStream(new ByteArrayInputStream(Base64.decode(checkResult.getString(1))),
                                UMPActivity.UMP_DOCTOR_IMAGE_TAG));
            } catch (IOException e) {
                e.printStackTrace();
            }
            checkResult.moveToNext();
        }
        checkResult.close();

        // Without a service id there is no disclaimer to look up.
        if (service_id != null) {
            checkResult = umpSQLiteHelper.checkDisclaimer(db, getActivity().getResources(), service_id);
            checkResult.moveToFirst();
            while(!checkResult.isAfterLast()) {
                // Columns 3, 2 and 4 hold the traditional Chinese, English and simplified Chinese
                // versions; the CDATA markers are stripped so the WebView gets bare HTML. If
                // several rows come back, each pass overwrites the fields, so the last row wins.
                doctor_list_webview_content_zh = checkResult.getString(3)
                        .replace("<![CDATA[", "")
                        .replace("]]>", "");
                doctor_list_webview_content_en = checkResult.getString(2)
                        .replace("<![CDATA[", "")
                        .replace("]]>", "");
                doctor_list_webview_content_sc = checkResult.getString(4)
                        .replace("<![CDATA[", "")
                        .replace("]]>", "");
                checkResult.moveToNext();
            }
            checkResult.close();
        }
        // All cursors are closed by now, so the database can be closed here.
        db.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.district_fragment, container, false);

        // The language type drives both the heading text and which disclaimer version is shown.
        int lang_loc = MultiLanguageUtil.getInstance().getLanguageType();

        Bundle arguments = getArguments();
        // These labels come straight from the arguments and may be null, which would show as the
        // text "null" in the heading.
        spec_label_chi = arguments.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
        spec_label_eng = arguments.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
        spec_label_sc = arguments.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);
        label_chi = arguments.getString(UMPActivity.CUR_UI_LABEL_CHI);
        label_eng = arguments.getString(UMPActivity.CUR_UI_LABEL_ENG);
        label_sc = arguments.getString(UMPActivity.CUR_UI_LABEL_SC);

        // 3 = traditional Chinese, 1 = English, 2 = simplified Chinese
        if (lang_loc == 3) {
            // Writes to a static text view owned by the activity; any other language type leaves
            // its previous text unchanged.
            UMPActivity.temp_info_text.setText(spec_label_chi + "\n" + label_chi);
        } else if (lang_loc == 1) {
            UMPActivity.temp_info_text.setText(spec_label_eng + "\n" + label_eng);
        } else if (lang_loc == 2) {
            UMPActivity.temp_info_text.setText(spec_label_sc + "\n" + label_sc);
        }

        ListView doctor_list = (ListView) rootView.findViewById(R.id.doctor_frag_list);

        if (service_id != null) {

            // Same language mapping as above, choosing one of the three disclaimer strings loaded
            // in onCreate.
            if (lang_loc == 3) {
                doctor_list_webview_content = doctor_list_webview_content_zh;
            } else if (lang_loc == 1) {
                doctor_list_webview_content = doctor_list_webview_content_en;
            } else if (lang_loc == 2) {
                doctor_list_webview_content = doctor_list_webview_content_sc;
            }

            // The header is added only when a disclaimer was found for the current language.
            if (doctor_list_webview_content != null) {
                // Inflated with a null parent because ListView sets its own layout params for
                // header views.
                LinearLayout doctor_frag_header = (LinearLayout) LayoutInflater.from(getActivity())
                        .inflate(R.layout.district_fragment_header, null);
                doctor_list_webview = (WebView) doctor_frag_header
                        .findViewById(R.id.doctor_list_webview);
                // The disclaimer is rendered as UTF-8 HTML with an empty base URL and no history
                // URL.
                doctor_list_webview.loadDataWithBaseURL("", doctor_list_webview_content, "text/html",
                        "UTF-8", "");
                // Added before setAdapter below, so ListView wraps the adapter and list positions
                // count the header as row 0.
                doctor_list.addHeaderView(doctor_frag_header);
            }
        }

        // The adapter gets an array copy of the list, so later changes to the static list do not
        // reach it.
        DoctorProfileAdapter doctor_profile_adapter = new DoctorProfileAdapter(getActivity(), R.layout.doctor_list_row, doctor_profile_list.toArray(new App_DoctorProfile[doctor_profile_list.size()]));
        doctor_list.setAdapter(doctor_profile_adapter);
        doctor_list.setOnItemClickListener((parent, view, position, id) -> {
            // parent.getAdapter() is the wrapping adapter, so the position includes the header,
            // whose item is null.
            App_DoctorProfile doctor_profile = (App_DoctorProfile) parent.getAdapter().getItem(position);
            // The disclaimer header row has no doctor.
            if (doctor_profile == null) return;

            // A new transaction is begun for each tap and committed at the end of this handler.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle doctor_detail_bundle = new Bundle();
            // Marks the detail screen to use its normal image list mode.
            doctor_detail_bundle.putInt(DoctorDetailFragment.IMAGE_LIST_TYPE, DoctorDetailFragment.IMAGE_LIST_NORMAL);
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_CODE, doctor_profile.getDR_CODE());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_ZH, doctor_profile.getDR_NAME_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_ZH, doctor_profile.getDR_ADDR_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_ZH, doctor_profile.getOPENHOUR1_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_ZH, doctor_profile.getOPENHOUR2_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_ZH, doctor_profile.getOPENHOUR3_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_ZH, doctor_profile.getOPENHOUR4_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_SC, doctor_profile.getDR_NAME_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_SC, doctor_profile.getDR_ADDR_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_SC, doctor_profile.getOPENHOUR1_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_SC, doctor_profile.getOPENHOUR2_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_SC, doctor_profile.getOPENHOUR3_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_SC, doctor_profile.getOPENHOUR4_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_EN, doctor_profile.getDR_NAME_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_EN, doctor_profile.getDR_ADDR_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_SC, doctor_profile.getDR_NAME_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_SC, doctor_profile.getDR_ADDR_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_EN, doctor_profile.getOPENHOUR1_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_EN, doctor_profile.getOPENHOUR2_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_EN, doctor_profile.getOPENHOUR3_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_EN, doctor_profile.getOPENHOUR4_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_SC, doctor_profile.getOPENHOUR1_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_SC, doctor_profile.getOPENHOUR2_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_SC, doctor_profile.getOPENHOUR3_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_SC, doctor_profile.getOPENHOUR4_SC());
            doctor_detail_bundle.putInt(DoctorDetailFragment.IS_UMP_CTR, doctor_profile.getIS_UMP_CTR());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_TEL, doctor_profile.getDR_TEL());
            doctor_detail_bundle.putString(DoctorDetailFragment.AM_ADDR, doctor_profile.getAM_ADDR());
            doctor_detail_bundle.putString(DoctorDetailFragment.GM_ADDR, doctor_profile.getGM_ADDR());
            doctor_detail_bundle.putString(DoctorDetailFragment.APPS_DIAL_TEL, doctor_profile.getAPPS_DIAL_TEL());
            // The raw "lat,lon" GPS text is passed on, not the computed distance.
            doctor_detail_bundle.putString(DoctorDetailFragment.GPS, doctor_profile.getGPS());
            // The labels are forwarded so the detail screen can show the same heading in any
            // language.
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_LABEL_CHI, label_chi);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_LABEL_ENG, label_eng);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_LABEL_SC, label_sc);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, spec_label_chi);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, spec_label_eng);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);

            // The detail fragment takes the main content area under the tag "FRAGMENT", in place
            // of this list.
            fragmentTransaction.replace(R.id.main_contents, DoctorDetailFragment
                    .newInstance(doctor_detail_bundle), "FRAGMENT");
            // Adding to the back stack under TAG lets back navigation return to this list.
            fragmentTransaction.addToBackStack(TAG);
            // Static flag read by the activity to know a back stack entry now exists.
            UMPActivity.HAS_AREA_BACK_STACK = true;
            // A fade transition is set before commit so the swap is animated.
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        });

        return rootView;
    }
}
