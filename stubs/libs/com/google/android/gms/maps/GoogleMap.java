// Stand-in for the old Google Maps API's GoogleMap: draws nothing, remembers the camera and the markers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private LatLng cameraTarget;
    private float cameraZoom;
    private final List<MarkerOptions> markers = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
