package ump.doctorlist;

import com.facebook.soloader.SoLoader;

/**
 * Stand-in for the phone's side of the process start: Robolectric has no native-library folder,
 * so Fresco's SoLoader is put in its test mode before the app's own App.onCreate runs.
 */
public class PhoneApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
