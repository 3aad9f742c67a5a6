/*
 * Shows one doctor's address as text and as a marker on a Google map, with labels and address text
 * chosen by the current language type. onCreateView reads the language-specific labels and
 * address, sets up the MapView and calls setUpMapIfNeeded, which starts GeoByAddressTask on the
 * GM_ADDR argument once a map object is available. The task shows a spinner, sends the URL-encoded
 * address to the geocoding web service through getLocationInfo, and takes the first result's
 * coordinates with getMyLatLng. On the main thread it then centres the map on them with a marker,
 * or on the default coordinates with a warning. The lifecycle callbacks are forwarded to the
 * MapView, as MapView requires.
 */
package ump.doctorlist.googlemap;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.fragment.doctorlist.DoctorDetailFragment;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Shows a doctor's address on a Google map, geocoding the address in the background.
 */
public class GoogleMapFragment extends Fragment implements
        GoogleMap.OnMapClickListener {

    private View view;


    /**
     * Null until mMapView yields a map; setUpMapIfNeeded starts a geocoding task only when this
     * goes from null to non-null, so at most one task starts per created view.
     */
    private GoogleMap mMap;

    private MapView mMapView;

    private String spec_label;
    private String label;
    /**
     * Read once in onCreate and used only for geocoding, while doctorAddress is the
     * language-specific text shown below the map and used as the marker title.
     */
    private String doctorAddressForGoogle;
    private String doctorAddress;


    public static GoogleMapFragment newInstance(Bundle b) {
        GoogleMapFragment f = new GoogleMapFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Fallback camera target when geocoding gives no position; default_latlng is built from these
     * in onCreate.
     */
    private final double default_latitude = 22.396428;
    private final double default_longitude = 114.109497;
    private LatLng default_latlng = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        default_latlng = new LatLng(default_latitude, default_longitude);

        // Arguments must have been set, as newInstance does, or getArguments() returns null and
        // this line throws.
        doctorAddressForGoogle  = getArguments().getString(DoctorDetailFragment.GM_ADDR);
        Log.d("UMPActivity", "GoogleMap doctorAddress : " + doctorAddress +" , doctorAddressForGoogle : " + doctorAddressForGoogle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int lang_type = MultiLanguageUtil.getInstance().getLanguageType();
        // Types 3, 1 and 2 pick the CHI, ENG and SC keys; any other value leaves spec_label and
        // label as they were, which is null on first creation.
        if (lang_type == 3) {

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_CHI);
        } else if(lang_type == 1){

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_ENG);
        } else if(lang_type == 2){

            spec_label = this.getArguments().getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);
            label = this.getArguments().getString(UMPActivity.CUR_UI_LABEL_SC);
        }


        // Spec label first, then the label on its own line only when it is non-null, e.g. "A" and
        // "B" give "A\nB", and "A" with a null label gives "A".
        String tempLabelText = "";
        tempLabelText +=spec_label;
        tempLabelText += (label!=null?("\n"+label):"");
        UMPActivity.temp_info_text.setText(tempLabelText);

        if (lang_type == 3) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_ZH);

        } else if (lang_type == 1) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_EN);
        } else if (lang_type == 2) {

            doctorAddress = this.getArguments().getString(DoctorDetailFragment.DR_ADDR_SC);
        }

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.google_map_fragment, container, false);
        TextView address_text = (TextView) view.findViewById(R.id.google_map_frag_address_text);
        address_text.setText(doctorAddress);
        try {
            // Initializes the Maps library so CameraUpdateFactory can be used; a missing Play
            // Services only logs the trace and the view is still built.
            MapsInitializer.initialize(getActivity());
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }



        mMapView = (MapView) view.findViewById(R.id.doctor_address_map);
        // MapView must receive its host's lifecycle calls, starting with onCreate and the saved
        // state; the callbacks further down forward the rest.
        mMapView.onCreate(savedInstanceState);

        // A new view has a new map, so the map of an earlier view is not kept.
        mMap = null;
        setUpMapIfNeeded();

        return view;
    }

    /**
     * Obtains the map if it is not yet available and starts geocoding the doctor's address.
     */
    private void setUpMapIfNeeded() {
        if (mMap == null) {

            // getMap may return null while the map is not ready; then no task starts now and the
            // call from onResume retries.
            mMap = mMapView.getMap();
            if (mMap != null) {

                Log.i("UMP_google_map", "getLocationInfo doctorAddressForGoogle : " + doctorAddressForGoogle);

                GeoByAddressTask geoByAddressTask = new GeoByAddressTask();
                // The task uses mMap in onPostExecute, which is why it is started only after mMap
                // is non-null.
                geoByAddressTask.execute(doctorAddressForGoogle);

            }
        }
    }

    //用 async task 實現map 運作background

    class GeoByAddressTask extends AsyncTask<String, Void, LatLng> {

        boolean process_ok = false;
        /**
         * Built with getActivity() when the task object is constructed, so the task must be
         * created while the fragment is attached.
         */
        private ProgressDialog myDialog = new ProgressDialog(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the spinner stays up until onPostExecute dismisses it.
            myDialog.setCancelable(false);
            myDialog.setMessage(getString(R.string.google_map_searching));

            myDialog.show();
        }

        @Override
        protected LatLng doInBackground(String... params) {


            Log.i("UMP_google_map", "getLocationInfo Address params[0] : " + params[0]);

            try {
                // Makes the address fit in a URL query, e.g. "1 Main St, X" becomes
                // "1+Main+St%2C+X"; if UTF-8 were unsupported the raw address would be passed on.
                params[0] = URLEncoder.encode(params[0], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Both helpers return null on any failure, so a null result means no position and
            // leads to the fallback view in onPostExecute.
            return getMyLatLng(getLocationInfo(params[0]));

        }

        @Override
        protected void onPostExecute(LatLng result) {
            super.onPostExecute(result);

            try{
                // Dismiss can throw if the dialog's window is no longer attached, for example
                // after the activity went away; the exception is logged and ignored.
                myDialog.dismiss();
            }catch (NullPointerException | IllegalArgumentException e){
                e.printStackTrace();
            }
            // The fragment may have left its activity while the task ran.
            if (!isAdded()) return;

            if (result != null) {


                // Zoom level 14 is used for both the found position and the fallback.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(result, 14); //15 沉啲
                mMap.moveCamera(cameraUpdate);

                MarkerOptions marker_options = new MarkerOptions().position(result).title(doctorAddress);

                mMap.addMarker(marker_options);



            } else {

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(default_latlng, 14); //15 沉啲
                mMap.moveCamera(cameraUpdate);

                MyUtils.showToastDialog(getActivity(), getString(R.string.google_map_no_position_found_toast));

            }
        }
    }


    /**
     * Callback called when Map is touched.
     */
    @Override
    public void onMapClick(LatLng point) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the bundle it receives again in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Called when the fragment becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Retries getting the map if onCreateView could not; once mMap is set this does nothing
        // and starts no second task.
        setUpMapIfNeeded();
    }

    /**
     * Called when the fragment is no longer visible.
     */
    @Override
    public void onPause() {
        // The map is paused before the fragment itself, the reverse of onResume's order.
        mMapView.onPause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private LatLng getGeoByAddress(String strAddress) {

        LatLng p1 = null;


        try {
            if(strAddress != ""){
                Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
                List<Address> address;

                address = coder.getFromLocationName(strAddress, 1);
                if (!address.isEmpty()){
                    Address location = address.get(0);
                    double geoLatitude = location.getLatitude();
                    double geoLongitude = location.getLongitude();
                    p1 = new LatLng(geoLatitude, geoLongitude);

                    Log.i("UMP_google_map", "geoLatitude and geoLongitude : "+geoLatitude+" , "+ geoLongitude);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return p1;
    }

    /**
     * Returns the geocoding response as JSON, or null when the request fails or the body is not a
     * JSON object.
     */
    private JSONObject getLocationInfo(String address) {
        StringBuilder stringBuilder = new StringBuilder();
        // The address must already be URL-encoded, which doInBackground does before calling this.
        String map_url = "http://maps.google.com/maps/api/geocode/json?address=" + address + "&ka&sensor=false";

        Log.i("UMP_google_map", "Final map_url with address : " + map_url);


        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(map_url);
        try {
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the client's connections
            // are always released.
            client.getConnectionManager().shutdown();
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Takes the first result only, e.g.
     * {"results":[{"geometry":{"location":{"lat":1.5,"lng":2.5}}}]} gives LatLng(1.5, 2.5); a null
     * input gives null.
     */
    private LatLng getMyLatLng(JSONObject jsonObject) {
        Double lon = null;
        Double lat = null;

        if (jsonObject == null) {
            return null;
        }

        try {
            // A missing or empty results array, or a missing geometry, location, lat or lng key,
            // throws JSONException and the method returns null.
            lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lat");

            lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");

            Log.i("UMP_google_map", "geoLatitude and geoLongitude : "+lat+" , "+ lon);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;

        }
        if (lat != null && lon != null) {
            return new LatLng(lat, lon);
        } else {
            return null;
        }
    }
}
