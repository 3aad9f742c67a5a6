// Stand-in for play-services' GooglePlayServicesNotAvailableException (the old Maps API's checked exception).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
