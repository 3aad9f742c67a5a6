/*
 * Holds the app's custom maps permission name as a constant.
 */
package ump.doctorlist;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "ump.doctorlist.permission.MAPS_RECEIVE";
    }
}
