/*
 * Builds a list screen of the doctors for one service ID. onCreate reads the saved device location
 * from preferences and runs three queries in turn on one database handle. The first gives doctor
 * rows, each with a straight-line distance when it has GPS text. The second gives logo rows,
 * decoded into drawables keyed by logo ID. The third gives disclaimer HTML in three languages.
 * onCreateView picks the label and disclaimer for the current language, adds the disclaimer as a
 * WebView list header when present, and binds the doctors to an adapter; tapping a doctor opens a
 * DoctorDetailFragment on the back stack.
 */
package ump.doctorlist.fragment.doctorlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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
import ump.doctorlist.adapter.DoctorProfileAdapter_BySVCID;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_DoctorProfile;
import ump.doctorlist.model.App_Logo;
import ump.doctorlist.util.Base64;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class DoctorListFragment_BySVCID extends Fragment{

    private Cursor checkResult;
    /**
     * Static and reassigned in every onCreate, so it holds the rows loaded by the most recently
     * created instance.
     */
    public static ArrayList<App_DoctorProfile> doctor_profile_list;
    private ArrayList<App_Logo> app_logo_list;
    /**
     * Maps LOGO_ID to the logo drawable decoded in onCreate; like the doctor list it is static and
     * rebuilt by each new instance.
     */
    public static Map<Integer, Drawable> ump_doctor_image_map_by_svcid;

    /**
     * Device coordinates in degrees from preferences; 0.00 stands for an unknown location
     * throughout onCreate.
     */
    private Double latitude = 0.00;
    private Double longitude = 0.00;

    private String service_id;

    private String spec_label_eng;
    private String spec_label_chi;
    private String spec_label_sc;

    /**
     * Set in onCreateView from one of the three language fields below; it stays null when the
     * service has no disclaimer row or service_id is null, and then no header is added.
     */
    private String doctor_list_webview_content;
    private String doctor_list_webview_content_zh;
    private String doctor_list_webview_content_en;
    private String doctor_list_webview_content_sc;
    private WebView doctor_list_webview;

    /**
     * The bundle must carry CUR_FRAG_SERVICE_ID for onCreate and the three CUR_UI_SPEC_LABEL keys
     * for onCreateView.
     */
    public static DoctorListFragment_BySVCID newInstance(Bundle bundle) {

        DoctorListFragment_BySVCID doctorListFragment_bySVCID = new DoctorListFragment_BySVCID();
        doctorListFragment_bySVCID.setArguments(bundle);

        return doctorListFragment_bySVCID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app_logo_list = new ArrayList<App_Logo>();
        doctor_profile_list = new ArrayList<App_DoctorProfile>();
        ump_doctor_image_map_by_svcid = new HashMap<Integer, Drawable>();

        // Coordinates are stored as strings; a missing key yields "0.00", which parses to 0.0,
        // while non-numeric text makes parseDouble throw.
        latitude = Double.parseDouble(App.getmSPUtils().getString("Latitude","0.00"));
        longitude = Double.parseDouble(App.getmSPUtils().getString("Longitude","0.00"));

        // Either coordinate being exactly zero counts as no location; the toast only warns, and
        // the distances below are still measured from (0, 0).
        if(latitude == 0.00 || longitude == 0.00){
            UniversalToast.makeText(App.getInstance(),App.getInstance().getApplicationContext().
                    getString(R.string.failed_to_get_location),Toast.LENGTH_SHORT).showWarning();
        }

        // The helper instance runs the queries, while the handle they run on comes from the static
        // openDatabase call.
        UMP_SQLiteHelper ump_sqLiteHelper = new UMP_SQLiteHelper(getActivity(), UMP_SQLiteHelper.dbName,
                null, UMP_SQLiteHelper.dbversion, null, null, null);

        SQLiteDatabase database = UMP_SQLiteHelper.openDatabase(SQLiteDatabase.OPEN_READWRITE);
        // Null when the arguments lack the key; that null later skips both disclaimer steps.
        service_id = getArguments().getString(UMPActivity.CUR_FRAG_SERVICE_ID);
        checkResult = ump_sqLiteHelper.checkDoctorList_for_ExService(database, getActivity().getResources(), service_id);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop runs zero times
        // and the list stays empty.
        checkResult.moveToFirst();
        while (checkResult.isAfterLast() == false) {
            App_DoctorProfile app_DoctorProfile = new App_DoctorProfile();
            // Indexes 0 to 32 follow the column order of the query result; changing that order
            // changes which setter gets which value.
            app_DoctorProfile.setDR_CODE(checkResult.getString(0));
            app_DoctorProfile.setSVC_ID(checkResult.getString(1));
            app_DoctorProfile.setAREA_ID(checkResult.getInt(2));
            app_DoctorProfile.setDISTRICT_ID(checkResult.getInt(3));
            app_DoctorProfile.setSUBJECT_ID(checkResult.getInt(4));
            app_DoctorProfile.setDR_NAME_ENG(checkResult.getString(5));
            app_DoctorProfile.setDR_ADDR_ENG(checkResult.getString(6));
            app_DoctorProfile.setOPENHOUR1_ENG(checkResult.getString(7));
            app_DoctorProfile.setOPENHOUR2_ENG(checkResult.getString(8));
            app_DoctorProfile.setOPENHOUR3_ENG(checkResult.getString(9));
            app_DoctorProfile.setOPENHOUR4_ENG(checkResult.getString(10));
            app_DoctorProfile.setDR_NAME_CHI(checkResult.getString(11));
            app_DoctorProfile.setDR_ADDR_CHI(checkResult.getString(12));
            app_DoctorProfile.setOPENHOUR1_CHI(checkResult.getString(13));
            app_DoctorProfile.setOPENHOUR2_CHI(checkResult.getString(14));
            app_DoctorProfile.setOPENHOUR3_CHI(checkResult.getString(15));
            app_DoctorProfile.setOPENHOUR4_CHI(checkResult.getString(16));
            app_DoctorProfile.setIS_UMP_CTR(checkResult.getInt(17));
            app_DoctorProfile.setDR_TEL(checkResult.getString(18));
            app_DoctorProfile.setAM_ADDR(checkResult.getString(19));
            app_DoctorProfile.setGM_ADDR(checkResult.getString(20));
            app_DoctorProfile.setAPPS_DIAL_TEL(checkResult.getString(21));
            app_DoctorProfile.setSEQ_NO_ENG(checkResult.getString(22));
            app_DoctorProfile.setSEQ_NO_CHI(checkResult.getString(23));
            app_DoctorProfile.setDR_NAME_SC(checkResult.getString(24));
            app_DoctorProfile.setDR_ADDR_SC(checkResult.getString(25));
            app_DoctorProfile.setOPENHOUR1_SC(checkResult.getString(26));
            app_DoctorProfile.setOPENHOUR2_SC(checkResult.getString(27));
            app_DoctorProfile.setOPENHOUR3_SC(checkResult.getString(28));
            app_DoctorProfile.setOPENHOUR4_SC(checkResult.getString(29));
            app_DoctorProfile.setSEQ_NO_SC(checkResult.getString(30));
            app_DoctorProfile.setGPS(checkResult.getString(31));
            app_DoctorProfile.setACTION_CODE(checkResult.getString(32));
            String gps = checkResult.getString(31);

            // GPS text is split as "lat,lng", so "22.28,114.15" gives 22.28 and 114.15; rows with
            // null or empty GPS keep no distance, and text without a comma fails at location[1].
            if (!TextUtils.isEmpty(gps)) {
                String[] location = gps.split(",");
                Double lat = Double.parseDouble(location[0]);
                Double lng = Double.parseDouble(location[1]);

                // AMapUtils.calculateLineDistance returns the straight-line distance in metres
                // between the device point and the doctor point.
                app_DoctorProfile.setDISTANCE(AMapUtils.calculateLineDistance(new LatLng(latitude,longitude),
                        new LatLng(lat, lng)));
            }

            Log.i("lqi", app_DoctorProfile.toString());
            doctor_profile_list.add(app_DoctorProfile);
            checkResult.moveToNext();
        }


        // The same cursor field is reused for each query, so the previous cursor is closed before
        // reassigning it.
        checkResult.close();
        checkResult = ump_sqLiteHelper.checkLogoList(database, getActivity().getResources());
        checkResult.moveToFirst();
        while(!checkResult.isAfterLast()) {
            App_Logo app_logo = new App_Logo();
            app_logo.setLOGO_ID(checkResult.getInt(0));
            app_logo.setLOGO(checkResult.getString(1));
            app_logo.setACTION_CODE(checkResult.getString(2));
            // Rows whose ACTION_CODE is "D" get neither a list entry nor an image.
            if(!"D".equals(app_logo.getACTION_CODE())) {
                app_logo_list.add(app_logo);
                try {
                    // The LOGO column holds Base64 text; the decoded bytes are streamed into
                    // Drawable.createFromStream. An IOException is only printed, so that logo has
                    // no map entry and the loop goes on.
                    ump_doctor_image_map_by_svcid.put(app_logo.getLOGO_ID(),
                            Drawable.createFromStream(new ByteArrayInputStream(
                                            Base64.decode(checkResult.getString(1))), UMPActivity.UMP_DOCTOR_IMAGE_TAG));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            checkResult.moveToNext();
        }
        checkResult.close();

        // The disclaimer query needs a service ID; without one the three content fields stay null.
        if(service_id != null) {
            checkResult = ump_sqLiteHelper.checkDisclaimer(database, getActivity().getResources(), service_id);
            checkResult.moveToFirst();
            // Each row overwrites the three fields, so with several rows the last one wins;
            // columns 2, 3 and 4 hold the English, Chinese and simplified Chinese text.
            while (checkResult.isAfterLast() == false) {
                // The CDATA markers are stripped so the WebView gets bare HTML:
                // "<![CDATA[<p>x</p>]]>" becomes "<p>x</p>".
                String resp_tag = "<![CDATA[";
                String res_tag = "]]>";
                doctor_list_webview_content_zh = checkResult.getString(3).replace(resp_tag, "").replace(res_tag, "");
                doctor_list_webview_content_en = checkResult.getString(2).replace(resp_tag, "").replace(res_tag, "");
                doctor_list_webview_content_sc = checkResult.getString(4).replace(resp_tag, "").replace(res_tag, "");
                checkResult.moveToNext();
            }
            checkResult.close();
        }
        // Closed only after all three cursors are done, since they share this handle; everything
        // used later lives in fields.
        database.close();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.district_fragment, container, false);
        Bundle bundle = getArguments();
        spec_label_chi = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
        spec_label_eng = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
        spec_label_sc = bundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);
        // language types: 3 = Chinese, 1 = English, 2 = simplified Chinese
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Any language type other than 3, 1 or 2 leaves the activity's title text unchanged.
        if (languageType == 3) {
            UMPActivity.temp_info_text.setText(spec_label_chi);
        } else if (languageType == 1) {
            UMPActivity.temp_info_text.setText(spec_label_eng);
        } else if (languageType == 2) {
            UMPActivity.temp_info_text.setText(spec_label_sc);
        }

        ListView list = (ListView) view.findViewById(R.id.doctor_frag_list);

        if(service_id != null) {
            // The same 3/1/2 mapping picks the disclaimer; any other type leaves
            // doctor_list_webview_content null and skips the header.
            if (languageType == 3) {
                doctor_list_webview_content = doctor_list_webview_content_zh;
            } else if (languageType == 1) {
                doctor_list_webview_content = doctor_list_webview_content_en;
            } else if (languageType == 2) {
                doctor_list_webview_content = doctor_list_webview_content_sc;
            }

            if(doctor_list_webview_content != null) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).
                        inflate(R.layout.district_fragment_header, null);
                doctor_list_webview = (WebView) linearLayout.findViewById(R.id.doctor_list_webview);
                // The base and history URLs are empty strings; the text is rendered as UTF-8
                // text/html.
                doctor_list_webview.loadDataWithBaseURL("", doctor_list_webview_content, "text/html", "UTF-8", "");

                // The header is added before setAdapter; ListView then wraps the adapter so
                // positions count the header, which is why the click handler reads items through
                // parent.getAdapter().
                list.addHeaderView(linearLayout);
            }
        }

        // The adapter gets an array snapshot of doctor_profile_list as it stands when the view is
        // created.
        list.setAdapter(new DoctorProfileAdapter_BySVCID(getActivity(), R.layout.doctor_list_row, doctor_profile_list.toArray(new App_DoctorProfile[doctor_profile_list.size()])));
        list.setOnItemClickListener((parent, itemView, position, id) -> {
            App_DoctorProfile app_doctorProfile = (App_DoctorProfile) parent.getAdapter().getItem(position);
            // The disclaimer header row has no doctor.
            if (app_doctorProfile == null) return;
            // Every field the detail screen shows is copied into the bundle under
            // DoctorDetailFragment keys, together with this screen's three labels.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle doctor_detail_bundle = new Bundle();

            doctor_detail_bundle.putInt(DoctorDetailFragment.IMAGE_LIST_TYPE, DoctorDetailFragment.IMAGE_LIST_BY_SVCID);
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_CODE, app_doctorProfile.getDR_CODE());
            doctor_detail_bundle.putString(DoctorDetailFragment.GPS, app_doctorProfile.getGPS());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_ZH, app_doctorProfile.getDR_NAME_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_ZH, app_doctorProfile.getDR_ADDR_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_ZH, app_doctorProfile.getOPENHOUR1_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_ZH, app_doctorProfile.getOPENHOUR2_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_ZH, app_doctorProfile.getOPENHOUR3_CHI());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_ZH, app_doctorProfile.getOPENHOUR4_CHI());

            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_EN, app_doctorProfile.getDR_NAME_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_NAME_SC, app_doctorProfile.getDR_NAME_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_EN, app_doctorProfile.getDR_ADDR_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_ADDR_SC, app_doctorProfile.getDR_ADDR_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_EN, app_doctorProfile.getOPENHOUR1_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_EN, app_doctorProfile.getOPENHOUR2_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_EN, app_doctorProfile.getOPENHOUR3_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_EN, app_doctorProfile.getOPENHOUR4_ENG());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR1_SC, app_doctorProfile.getOPENHOUR1_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR2_SC, app_doctorProfile.getOPENHOUR2_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR3_SC, app_doctorProfile.getOPENHOUR3_SC());
            doctor_detail_bundle.putString(DoctorDetailFragment.OPENHOUR4_SC, app_doctorProfile.getOPENHOUR4_SC());

            doctor_detail_bundle.putInt(DoctorDetailFragment.IS_UMP_CTR, app_doctorProfile.getIS_UMP_CTR());
            doctor_detail_bundle.putString(DoctorDetailFragment.DR_TEL, app_doctorProfile.getDR_TEL());
            doctor_detail_bundle.putString(DoctorDetailFragment.AM_ADDR, app_doctorProfile.getAM_ADDR());
            doctor_detail_bundle.putString(DoctorDetailFragment.GM_ADDR, app_doctorProfile.getGM_ADDR());
            doctor_detail_bundle.putString(DoctorDetailFragment.APPS_DIAL_TEL, app_doctorProfile.getAPPS_DIAL_TEL());
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, spec_label_chi);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, spec_label_eng);
            doctor_detail_bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, spec_label_sc);
            DoctorDetailFragment doctor_detail = DoctorDetailFragment.newInstance(doctor_detail_bundle);
            // replace removes this list from main_contents, and addToBackStack lets Back restore
            // it; the static HAS_AREA_BACK_STACK flag is set before the commit.
            transaction.replace(R.id.main_contents, doctor_detail, "FRAGMENT");
            transaction.addToBackStack(DoctorListFragment.TAG);
            UMPActivity.HAS_AREA_BACK_STACK = true;
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
        });

        return view;
    }
}
