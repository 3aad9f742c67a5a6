/*
 * Listens to the GPS and network providers and copies each fix into App's SPUtils store.
 * startLocalService first stores each available provider's last known fix, then registers the one
 * shared listener for updates on it. stopLocalService removes that listener from all providers at
 * once. The single instance is created on the first getInstance call.
 */
package ump.doctorlist.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import ump.doctorlist.App;

/** Keeps the phone's latest fix in SPUtils as "Latitude"/"Longitude" decimal strings. */
public class LocationUtils {
    /**
     * The order matters: GPS is handled first and network second, so the network's last known fix,
     * stored later, overwrites the GPS one.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static LocationUtils instance;
    /**
     * Taken from the application context, so the manager outlives any activity.
     */
    private final LocationManager manager =
            (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            store(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationUtils getInstance() {
        if (instance == null) instance = new LocationUtils();
        return instance;
    }

    public void startLocalService() {
        for (String provider : PROVIDERS) {
            // Providers the device lacks are skipped, since asking an unknown provider for updates
            // throws IllegalArgumentException.
            if (!manager.getAllProviders().contains(provider)) continue;
            try {
                store(manager.getLastKnownLocation(provider));
                // Updates come at most every 10 000 ms and after 10 m of movement. They are
                // delivered on the main looper, so store runs on the main thread.
                manager.requestLocationUpdates(provider, 10000, 10, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // only coarse location may be granted: the GPS provider then refuses
            }
        }
    }

    public void stopLocalService() {
        // Unregisters the listener from every provider it was registered with in one call.
        manager.removeUpdates(listener);
    }

    private static void store(Location location) {
        // getLastKnownLocation returns null when a provider has no fix yet; the stored values are
        // then left as they were.
        if (location == null) return;
        // String.valueOf on the doubles gives decimal text, e.g. 22.5 becomes "22.5".
        App.getmSPUtils().put("Latitude", String.valueOf(location.getLatitude()));
        App.getmSPUtils().put("Longitude", String.valueOf(location.getLongitude()));
    }
}
