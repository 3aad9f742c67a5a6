/*
 * Shows a doctor's position on an AMap map from a "latitude,longitude" string passed as the GPS
 * argument, and offers a button that calls MapUtil.openGaodeMapToGuide when MapUtil.haveGaodeMap()
 * is true. onCreateView inflates the layout and calls initView, which reads the language-specific
 * labels and address, gets the map, wires the button and finally calls initMapView to configure
 * the map and place the marker. initMapView stores the parsed coordinates in latitude and
 * longitude, which the button uses as the destination, while the origin comes from the stored
 * Latitude and Longitude strings. Lifecycle calls are forwarded to the MapView.
 */
package ump.doctorlist.googlemap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.fragment.doctorlist.DoctorDetailFragment;
import ump.doctorlist.util.MapUtil;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class GouldMapFragment extends Fragment {
    /**
     * Expected as "lat,lng", e.g. "1.5,2.5" gives latitude 1.5 and longitude 2.5; null or empty
     * means no marker and no guidance.
     */
    private String gps;
    /**
     * Stay 0.0 until initMapView parses gps; the button reads them only when gps is non-empty, by
     * which time they are set.
     */
    private double latitude;
    private double longitude;

    private MapView mapView;
    private AMap map;

    private String spec_label;
    private String tempLabelText = "";

    private String label;

    private String doctorAddress;
    private TextView fragAddressText;
    private Button doctor_detail_frag_address_btn;

    public static GouldMapFragment newInstance(Bundle b) {
        GouldMapFragment f = new GouldMapFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gould_map, container, false);

        initView(view);

        // Forwards the saved state to the MapView, which needs this first lifecycle call before it
        // can draw.
        mapView.onCreate(savedInstanceState);

        return view;
    }

    /**
     * Order matters here: initMapView must stay last, since it needs gps, doctorAddress for the
     * marker title and map, all set earlier in this method.
     */
    void initView(View view) {
        gps = this.getArguments().getString(DoctorDetailFragment.GPS);
        mapView = (MapView) view.findViewById(R.id.map);
        fragAddressText = (TextView) view.findViewById(R.id.frag_address_text);
        doctor_detail_frag_address_btn = (Button) view.findViewById(R.id.doctor_detail_frag_address_btn);

        int lang_type = MultiLanguageUtil.getInstance().getLanguageType();
        // Types 3, 1 and 2 pick the CHI, ENG and SC keys; other values leave the fields unchanged.
        if (lang_type == 3) {

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_CHI);

        } else if (lang_type == 1) {

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_ENG);
        } else if (lang_type == 2) {

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_SC);
        }
        // Spec label, then the label on a new line only when it is non-null, e.g. "A" and "B" give
        // "A\nB".
        tempLabelText = spec_label;
        tempLabelText += (label != null ? ("\n" + label) : "");
        UMPActivity.temp_info_text.setText(tempLabelText);

        if (lang_type == 3) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_ZH);

        } else if (lang_type == 1) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_EN);
        } else if (lang_type == 2) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_SC);
        }

        fragAddressText.setText(doctorAddress);


        if (mapView != null) {
            // initMapView calls methods on map, so it relies on this lookup.
            map = mapView.getMap();
        }

        doctor_detail_frag_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MapUtil.haveGaodeMap()) {

                    // The origin is read as strings from App.getmSPUtils(); when either is empty
                    // the user gets the seek_failed warning instead of reaching parseDouble.
                    String mylatitude = App.getmSPUtils().getString("Latitude");
                    String mylongitude = App.getmSPUtils().getString("Longitude");


                    if (TextUtils.isEmpty(gps)) {
                        // Without a gps argument there is no destination to guide to.
                        UniversalToast.makeText(getActivity(), getString(R.string.google_map_no_position_found_toast), UniversalToast.LENGTH_SHORT).showWarning();
                    } else if (!TextUtils.isEmpty(mylatitude) && !TextUtils.isEmpty(mylongitude)) {


                        // The destination is the latitude and longitude fields set in initMapView.
                        MapUtil.openGaodeMapToGuide(getActivity(), Double.parseDouble(mylatitude), Double.parseDouble(mylongitude), latitude, longitude, doctorAddress);

                    } else {
                        UniversalToast.makeText(getActivity(), getString(R.string.seek_failed), UniversalToast.LENGTH_SHORT).showWarning();
                    }

                } else {
                    UniversalToast.makeText(getActivity(), getString(R.string.golden_map_not_Installed), UniversalToast.LENGTH_SHORT).showWarning();
                }

            }
        });


        initMapView();
    }

    void initMapView() {
        // Hides the my-location button and zoom buttons and moves the logo by a negative bottom
        // margin.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        //隐藏地图缩放按钮
        map.getUiSettings().setZoomControlsEnabled(false);
        //设置logo位置
        map.getUiSettings().setLogoBottomMargin(-50);


        // Zoom is set first and changeLatLng below moves only the centre, so the marker is shown
        // at zoom 18.
        map.moveCamera(CameraUpdateFactory.zoomTo(18f));


        if (!TextUtils.isEmpty(gps)) {
            // split[0] is the latitude and split[1] the longitude; a string without a comma or
            // with non-numeric parts throws here.
            String[] split = gps.split(",");
            latitude = Double.parseDouble(split[0]);
            longitude = Double.parseDouble(split[1]);
            LatLng latLng = new LatLng(latitude, longitude);
            map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.maptag)).title(doctorAddress));
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView is destroyed with the view, not in onDestroy, since onCreateView builds a
        // new MapView for each view.
        mapView.onDestroy();
    }
}
