// Stand-in for the phone's map drawing: AMap draws nothing under Robolectric, so this shadow (named in
// robolectric.properties) keeps the markers the app hands the map, for the console to print.
package ump.doctorlist.phone;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AMap.class)
public class MapMarkers {
    final List<MarkerOptions> markers = new ArrayList<>();

    @Implementation
    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        return null;
    }
}
