package ump.doctorlist;

import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.util.LocationUtils;
import ump.doctorlist.util.SPUtils;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DoctorListJobsTest {
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
    }

    static Phone login(String med, String den) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UMP", 0).edit().putBoolean("SHOW_TUTORIAL", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.FILE_NAME, 0).edit().putInt("language_type", 1).commit();
        Phone p = Phone.start();
        p.waitMs(2300);
        p.tap("navigation_doctorlist");
        p.waitMs(300);
        p.type("access_code_edit_text_medical", med);
        p.type("access_code_edit_text_dental", den);
        p.tap("access_code_btn");
        p.tap("OK");
        for (int i = 0; i < 100 && p.top().getClass().getSimpleName().equals("LoginActivity"); i++) p.waitMs(100);
        return p;
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void debug() throws Exception {
        Phone p = login("MED001", "DEN001");
        p.tap("Agree");
        p.tap("OK");
        p.waitMs(500);
        assertEquals(UMPActivity.class, p.top().getClass());
        dump(p.top().getWindow().getDecorView(), "");
    }
}
