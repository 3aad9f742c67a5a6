/*
 * Shows one clinic on an AMap map: the clinic comes in as a Serializable extra, its name and
 * address fill two text views, and its "latitude,longitude" gps string places a marker and centers
 * the camera. The address button opens turn-by-turn guidance in the external map app from the
 * user's stored location to that point. The MapView is driven through onCreate, onPause, onResume
 * and onDestroy by forwarding the activity's own lifecycle calls.
 */
package ump.doctorlist.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.model.HomePageClinic;
import ump.doctorlist.util.MapUtil;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class MapActivity extends AppCompatActivity implements View.OnClickListener {

    private HomePageClinic homePageClinic;
    private Button back_btn;
    private TextView temp_info_text;
    private TextView frag_address_text;
    private TextView last_sync_time_text;
    private Button doctor_detail_frag_address_btn;

    //地图相关
    private MapView mapView;
    private AMap map;
    private String gps;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        inintView(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * Must run after setContentView so the views exist; mapView.onCreate has to receive
     * savedInstanceState before getMap() and any map setup.
     */
    void inintView(Bundle savedInstanceState){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null if there are no extras, in which case the texts stay empty, gps stays
            // null and no marker is drawn.
            this.homePageClinic = (HomePageClinic) bundle.getSerializable("homePageClinic");
        }

        this.back_btn = (Button) this.findViewById(R.id.back_btn);
        this.doctor_detail_frag_address_btn = (Button) this.findViewById(R.id.doctor_detail_frag_address_btn);
        this.temp_info_text = (TextView) this.findViewById(R.id.temp_info_text);
        this.frag_address_text = (TextView) this.findViewById(R.id.frag_address_text);

        this.mapView = (MapView) this.findViewById(R.id.map);
        this.mapView.onCreate(savedInstanceState);

        doctor_detail_frag_address_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        if (mapView != null) {
            map = mapView.getMap();
        }
        if (homePageClinic != null) {
            temp_info_text.setText(homePageClinic.getName());
            frag_address_text.setText(homePageClinic.getAddress());
            gps = homePageClinic.getGps();
        }
        initMapView();
    }

    /**
     * Zoom is set first, then the camera is moved to the marker, so the map opens at level 18
     * centered on the clinic.
     */
    void initMapView(){
        UiSettings settings = map.getUiSettings();
        settings.setMyLocationButtonEnabled(false);//隐藏高德地图自带的定位按钮
        settings.setZoomControlsEnabled(false);//隐藏高德地图自带放大缩小按钮
        settings.setLogoBottomMargin(-50);//隐藏高德地图自带logo

        //设置初始地图的放大缩小级别
        map.moveCamera(CameraUpdateFactory.zoomTo(18));

        //地址标记
        if (!TextUtils.isEmpty(gps) && !gps.equals("null")) {
            // Expects "latitude,longitude": "22.3,114.1" gives latitude 22.3 and longitude 114.1.
            String[] gpsPart = gps.split(",");
            latitude = Double.parseDouble(gpsPart[0]);
            longitude = Double.parseDouble(gpsPart[1]);
            //设置地址标记初始位置
            LatLng latLng = new LatLng(latitude, longitude);
            map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.maptag)).title(homePageClinic.getAddress()));
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.doctor_detail_frag_address_btn:
                // Guidance needs the clinic, the external map app, and a current location saved
                // under Latitude and Longitude; each missing piece ends the click, the last two
                // with a warning toast.
                if (homePageClinic != null) {
                    if (MapUtil.haveGaodeMap()) {
                        String currentLatitude = App.getmSPUtils().getString("Latitude");
                        String currentLongitude = App.getmSPUtils().getString("Longitude");
                        if (TextUtils.isEmpty(currentLatitude) || TextUtils.isEmpty(currentLongitude)) {
                            //定位失败
                            UniversalToast.makeText(this, this.getString(R.string.seek_failed), Toast.LENGTH_SHORT).showWarning();
                            break;
                        }
                        // If gps was absent, latitude and longitude are still 0.0 here.
                        MapUtil.openGaodeMapToGuide(this, Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude)
                                , latitude, longitude, homePageClinic.getAddress());
                    } else {
                        UniversalToast.makeText(this, this.getString(R.string.golden_map_not_Installed), Toast.LENGTH_SHORT).showWarning();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwarding pause, resume and destroy keeps the MapView's rendering and resources in step
     * with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
