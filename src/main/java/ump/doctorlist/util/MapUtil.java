/*
 * Checks whether the Gaode map app is installed and, if so, opens its route planner from one
 * coordinate pair to another under a destination name.
 */
package ump.doctorlist.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ump.doctorlist.App;

/** Route hand-off to the Gaode (AMap) map app. */
public class MapUtil {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";

    public static boolean haveGaodeMap() {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the "absent" answer.
            App.getInstance().getPackageManager().getPackageInfo(GAODE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaodeMapToGuide(Context context, double fromLat, double fromLng,
                                           double toLat, double toLng, String destName) {
        // destName is URI-encoded, so spaces or '&' cannot break the query. The coordinates enter
        // as double text, e.g. 22.19 becomes "22.19".
        Uri uri = Uri.parse("amapuri://route/plan/?slat=" + fromLat + "&slon=" + fromLng
                + "&dlat=" + toLat + "&dlon=" + toLng + "&dname=" + Uri.encode(destName) + "&dev=0&t=0");
        // setPackage limits handling to the Gaode app. If it is absent, startActivity throws
        // ActivityNotFoundException, so check haveGaodeMap first.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(GAODE_PACKAGE));
    }
}
