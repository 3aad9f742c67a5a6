// Stand-in for the phone's TabHost: Robolectric's own shadow keeps tabs in a list and has no TabWidget,
// so these empty shadows (named in robolectric.properties) let the platform's TabHost and TabSpec run as on a phone.
package ump.doctorlist.phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
