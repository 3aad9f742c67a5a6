package ump.doctorlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ump.doctorlist.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Test
    public void language() throws Exception {
        Phone p = Phone.start();
        p.waitMs(2500);
        p.swipe("container", 5);
        p.tap("start_to_use_btn");
        p.waitMs(1000);
        p.tap("navigation_personal_center");
        p.tap("icon_languageLay");
        p.tap("englishRb");
        try { p.tap("saveBtn"); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println(p.screen());
    }
}
