package ump.doctorlist.tmpmember;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.List;

import ump.doctorlist.App;
import ump.doctorlist.model.DisclaimerEvent;
import ump.doctorlist.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ScratchMemberTest {
    void dump(String when) {
        Map<Class<?>, List<?>> m = ReflectionHelpers.getField(EventBus.getDefault(), "subscriptionsByEventType");
        List<?> subs = m.get(DisclaimerEvent.class);
        System.out.println("SUBS " + when + ": " + (subs == null ? 0 : subs.size()) + " sp=" + App.getmSPUtils().getString("scheme_code", "-") + "/" + App.getmSPUtils().getString("login_id", "-"));
        if (subs != null) for (Object s : subs) { Object sub = ReflectionHelpers.getField(s, "subscriber"); android.app.Activity a = (android.app.Activity) sub; System.out.println("  " + a + " destroyed=" + a.isDestroyed()); }
    }
    @Test public void lang() throws Exception {
        Phone p = Phone.start();
        p.waitMs(2500);
        p.swipe("container", 5);
        p.tap("start_to_use_btn");
        p.tap("navigation_personal_center");
        p.tap("icon_orderLay");
        dump("before");
        System.out.println("TOP " + p.top());
        try { p.tap("englishRb"); } catch (Throwable t) { t.printStackTrace(System.out); }
        dump("after");
        System.out.println("TOP " + p.top());
        p.waitMs(500);
        p.tap("scheme_login");
        p.type("et_scheme_code", "ABC");
        p.type("et_login_id", "A1002");
        p.waitMs(800);
        p.type("et_password", "15061975");
        p.tap("btn_login");
        p.waitMs(800);
        dump("disclaimer");
        System.out.println("TOP " + p.top());
        p.tap("Agree");
        dump("agreed");
        p.waitMs(1000);
        dump("later");
        System.out.println("TOP " + p.top());
    }
}
