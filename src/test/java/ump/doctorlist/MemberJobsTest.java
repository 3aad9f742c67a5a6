package ump.doctorlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ump.doctorlist.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    void run(boolean lang) throws Exception {
        Phone p = Phone.start();
        p.waitMs(2500);
        p.swipe("container", 5);
        p.tap("start_to_use_btn");
        p.tap("navigation_personal_center");
        p.tap("icon_orderLay");
        if (lang) try { p.tap("englishRb"); } catch (Throwable t) { System.out.println("LANG " + t); }
        p.tap("scheme_login");
        p.type("et_scheme_code", "XYZ");
        p.type("et_login_id", "X2001");
        p.waitMs(800);
        p.type("et_login_id_two", "A123");
        p.type("et_password", "xyz2001");
        p.tap("btn_login");
        p.waitMs(800);
        System.out.println(p.screen());
        p.tap("disclaimer_agree_btn");
        p.waitMs(1500);
        System.out.println(p.screen());
    }
    @Test public void plain() throws Exception { run(false); }
    @Test public void lang() throws Exception { run(true); }
}
