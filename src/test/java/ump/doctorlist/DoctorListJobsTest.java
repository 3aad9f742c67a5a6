/*
 * Robolectric end-to-end tests of the doctor directory and the scheme login, run on the Phone
 * helper, which taps views by id or text, types, waits and dumps the screen. The static helpers
 * here are imported by the other test classes. newProcess clears statics that would otherwise
 * carry over between tests in one JVM. The flows go through login, the declaration and the
 * procedures, then into the UMPActivity tabs and the doctor pages. The assertions check views, the
 * SQLite tables filled by the download, preferences, and the intents the app fires.
 */
package ump.doctorlist;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ump.doctorlist.activity.doctorlist.DisclaimerActivity;
import ump.doctorlist.activity.doctorlist.LoginActivity;
import ump.doctorlist.activity.doctorlist.NewDisclaimerActivity;
import ump.doctorlist.activity.doctorlist.SchemeDisclaimerActivity;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.database.UMP_SQLiteHelper;
import ump.doctorlist.model.App_DoctorProfile;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.photopreview.MyPreviewActivity;
import ump.doctorlist.util.LocationUtils;
import ump.doctorlist.util.SPUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorListJobsTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Each test is a new process: statics of an earlier test's app go. */
    @Before
    public void newProcess() {
        // Drops EventBus's default instance so that subscribers registered by earlier activities
        // are not kept.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Clears the LocationUtils singleton so it is built again for this test's app.
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
        // Turns the tutorial off so tests land on the normal screens.
        app().getSharedPreferences("UMP", 0).edit().putBoolean("SHOW_TUTORIAL", false).commit();
        // These static back-stack flags and the stored fragment would otherwise steer back
        // navigation from a previous test.
        UMPActivity.HAS_AREA_BACK_STACK = UMPActivity.HAS_DETAIL_BACK_STACK = UMPActivity.HAS_TABLIST_BACK_STACK = false;
        ReflectionHelpers.setStaticField(UMPActivity.class, "preFragment", null);
    }

    static void until(Phone p, BooleanSupplier done) throws Exception {
        // Polls every 100 ms and fails after 200 tries, which is about 20 seconds of waiting.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 200);
            p.waitMs(100);
        }
    }

    static void sees(Phone p, String x) {
        String s = p.screen();
        // The screen dump is the failure message, so a miss shows what was on screen.
        assertTrue(s, s.contains(x));
    }

    static String text(Phone p, String id) {
        return ((TextView) p.find(id)).getText().toString();
    }

    /** Returning user in English: doctor-list tab, codes typed, Enter, the confirm dialog's OK, then the declaration. */
    static Phone login(String med, String den) throws Exception {
        // Language type 1 is English, so the English labels used below match; it is set before
        // Phone.start so the app reads it at launch.
        app().getSharedPreferences(SPUtils.FILE_NAME, 0).edit().putInt("language_type", 1).commit();
        Phone p = Phone.start();
        // Lets the launch finish before the first tap.
        p.waitMs(2300);
        p.tap("navigation_doctorlist");
        p.waitMs(300);
        p.type("access_code_edit_text_medical", med);
        p.type("access_code_edit_text_dental", den);
        p.tap("access_code_btn");
        p.tap("OK");
        // Stops when the app leaves the login screen or a toast appears, so a refused login also
        // returns.
        until(p, () -> !(p.top() instanceof LoginActivity) || p.screen().contains("[toast]"));
        return p;
    }

    static Phone directory() throws Exception {
        Phone p = login("MED001", "DEN001");
        p.tap("Agree");
        p.tap("OK");
        // directory also agrees to the declaration and confirms the procedures, so its callers
        // start on the tab list.
        assertEquals(UMPActivity.class, p.top().getClass());
        return p;
    }

    static String html(Phone p, String id) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) p.find(id)).getLastLoadDataWithBaseURL();
        // Returns null until the WebView has received loadDataWithBaseURL, which until loops use
        // to wait for content.
        return d == null ? null : d.data;
    }

    static long count(String sql) {
        SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(0);
        long n = DatabaseUtils.longForQuery(db, sql, null);
        // Each count opens and closes its own database handle.
        db.close();
        return n;
    }

    /** The texts of one view id in each row of a list, in list order. */
    static List<String> rows(Phone p, String list, int textId) {
        ListView l = (ListView) p.find(list);
        List<String> out = new ArrayList<>();
        // Starts after any header views and builds each row from the adapter, so rows scrolled out
        // of view are read too.
        for (int i = l.getHeaderViewsCount(); i < l.getCount(); i++)
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(textId)).getText().toString());
        return out;
    }

    @Test
    public void accessCodesDownloadFullThenUpdateWithoutAskingAndLanguageSwitches() throws Exception {
        // Lower-case codes are stored in upper case, as the MED001 check below shows.
        Phone p = login("med001", "den001");
        assertEquals(DisclaimerActivity.class, p.top().getClass());
        assertEquals("MED001", app().getSharedPreferences("UMP", 0).getString("ACCESS_CODE_PREFERENCE_NAME_MEDICAL", ""));
        // 15 doctors and 3 important-info rows are what the full download fills in.
        assertEquals(15, count("SELECT COUNT(*) FROM App_DoctorProfile"));
        assertEquals(3, count("SELECT COUNT(*) FROM App_Important_Info"));
        p.tap("Disagree");
        assertEquals(LoginActivity.class, p.top().getClass());
        p.tap("access_code_btn"); // same codes, Update: straight to the download
        until(p, () -> p.top() instanceof DisclaimerActivity);
        p.back();
        p.tap("access_code_language_zh");
        p.waitMs(300);
        // After switching to Simplified Chinese, the Enter button reads 进入 and the typed medical
        // code remains.
        assertEquals("进入", text(p, "access_code_btn"));
        assertEquals("MED001", text(p, "access_code_edit_text_medical"));
    }

    @Test
    public void declarationAgreeShowsProceduresThenOkOpensTheDirectory() throws Exception {
        Phone p = login("MED001", "DEN001");
        assertEquals("Declaration", text(p, "disclaimer_title"));
        assertTrue(html(p, "disclaimer_webview").contains("panel doctors"));
        p.tap("Agree");
        assertEquals("Consultation Procedures", text(p, "disclaimer_title"));
        // The procedures page hides Agree and leaves only OK.
        assertEquals(View.GONE, p.top().findViewById(R.id.disclaimer_agree_btn).getVisibility());
        p.tap("OK");
        assertEquals(UMPActivity.class, p.top().getClass());
    }

    @Test
    public void directoryShowsHeaderSyncTimeRotatingBannersAndLogsOutAfterTheTimeout() throws Exception {
        Phone p = directory();
        assertEquals("MED001 Medical Network", text(p, "temp_info_text"));
        String sync = app().getSharedPreferences("UMP", 0).getString("LAST_SYNC_PREFERENCE_NAME", "");
        // The label keeps the stored sync time to its first 16 characters, dropping the seconds.
        assertEquals("Last data sync: " + sync.substring(0, 16), text(p, "last_sync_time_text"));
        assertNotNull(((ImageView) p.find("banner_image")).getDrawable());
        String[] links = {"VIEW http://www.clinic-service.example/check-up", "VIEW http://www.clinic-service.example/dental"};
        p.tap("banner_image");
        // Whichever link the first tap opened, the other one must appear once the banner turns.
        String next = p.screen().contains(links[0]) ? links[1] : links[0];
        until(p, () -> { // the banner turns after its interval
            p.tap("banner_image");
            return p.screen().contains(next);
        });
        new Instrumentation().callActivityOnUserLeaving(p.top()); // the user leaves for the home screen
        // After leaving, 29 idle minutes keep the directory open; 2 more minutes pass the timeout
        // and log out to LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(p.top().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        p.waitMs(20);
        assertEquals(LoginActivity.class, p.top().getClass());
    }

    @Test
    public void aBannerWhoseImageFailsToDecodeIsLeftOutOfTheRotation() throws Exception {
        Phone p = login("MED001", "DEN001");
        SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(0);
        // Gives banner 2 an IMG_LINK that cannot decode as an image.
        db.execSQL("UPDATE App_Ads_Banner SET IMG_LINK='A' WHERE BANNER_ID=2");
        db.close();
        p.tap("Agree");
        p.tap("OK");
        ImageView banner = (ImageView) p.find("banner_image");
        View.OnClickListener first = shadowOf(banner).getOnClickListener();
        // A changed click listener shows the rotation moved past the bad banner instead of
        // stopping on it.
        until(p, () -> shadowOf(banner).getOnClickListener() != first); // the banner has turned
        assertEquals(UMPActivity.class, p.top().getClass());
    }

    @Test
    public void pauseAndResumeLeaveOneBannerThread() throws Exception {
        Phone p = directory();
        // Reads the activity's private bannerThread before the pause.
        Thread first = ReflectionHelpers.getField(p.top(), "bannerThread");
        new Instrumentation().callActivityOnPause(p.top());
        new Instrumentation().callActivityOnResume(p.top());
        // After pause and resume, the first thread must end, leaving only the one started on
        // resume.
        until(p, () -> !first.isAlive());
    }

    @Test
    public void tabsListServicesAndImportantInfoOpensItsDialog() throws Exception {
        Phone p = directory();
        assertEquals(Arrays.asList("General Practitioners", "Specialists", "Physiotherapy", "Dental Services"),
                rows(p, "list", R.id.listViewText));
        p.tap("Excluded Services");
        assertEquals(Arrays.asList("Chinese Medicine Practitioners", "Health Check Centres"), rows(p, "list", R.id.listViewText));
        p.tap("Important Info");
        p.tap("Consultation Procedures");
        assertEquals("Consultation Procedures", text(p, "important_title"));
        assertTrue(html(p, "important_webview").contains("Call the clinic"));
        p.tap("important_ok_btn");
        assertEquals(UMPActivity.class, p.top().getClass());
        // The dialog's OK returns to the Important Info tab with its 3 rows.
        assertEquals(3, rows(p, "list", R.id.listViewText).size());
    }

    @Test
    public void everyRouteReachesItsDoctorsInOrderWithLogosAndDistance() throws Exception {
        Phone p = directory();
        p.tap("Specialists");
        assertEquals(Arrays.asList("Cardiology", "Dermatology", "Orthopaedics"), rows(p, "list", R.id.listViewText));
        p.tap("Dermatology");
        assertEquals(Arrays.asList("Dr. Kwok Hoi Yan"), rows(p, "doctor_frag_list", R.id.doctor_info_name));
        assertNotNull(((ImageView) p.find("doctor_image")).getDrawable());
        p.back();
        p.back();
        p.tap("General Practitioners");
        p.tap("Kowloon");
        p.tap("Mong Kok");
        assertEquals("General Practitioners\nMong Kok", text(p, "temp_info_text"));
        // Position 1 of the Mong Kok list is checked for its doctor code and its computed
        // distance.
        App_DoctorProfile lee = (App_DoctorProfile) ((ListView) p.find("doctor_frag_list")).getItemAtPosition(1);
        assertEquals("DR004", lee.getDR_CODE());
        assertEquals(4400, lee.getDISTANCE(), 300); // Central (the phone's fix) to Mong Kok
        p.back();
        p.back();
        p.tap("Physiotherapy");
        assertEquals(Arrays.asList("Hong Kong Island", "Kowloon"), rows(p, "list", R.id.listViewText));
        p.tap("Kowloon");
        assertEquals(Arrays.asList("Mr. Lau Tsz Ching"), rows(p, "doctor_frag_list", R.id.doctor_info_name));
        p.back();
        p.back();
        p.tap("Dental Services");
        assertEquals(Arrays.asList("Dr. Lam Wing Yee", "Dr. Chow Ho Yin"), rows(p, "doctor_frag_list", R.id.doctor_info_name));
    }

    @Test
    public void tappingTheDisclaimerAboveTheDoctorsKeepsTheList() throws Exception {
        Phone p = directory();
        p.tap("General Practitioners");
        p.tap("Wan Chai");
        // Tapping the header WebView must not replace or empty the doctors listed below it.
        p.tap("doctor_list_webview");
        assertEquals(Arrays.asList("Dr. Wong Mei Ling"), rows(p, "doctor_frag_list", R.id.doctor_info_name));
        p.back();
        p.back();
        p.tap("Dental Services"); // the list without areas
        p.tap("doctor_list_webview");
        assertEquals(2, rows(p, "doctor_frag_list", R.id.doctor_info_name).size());
    }

    @Test
    public void doctorDetailOpensTheMapDialsAndShares() throws Exception {
        Phone p = directory();
        p.tap("General Practitioners");
        p.tap("Wan Chai");
        p.tap("Dr. Wong Mei Ling");
        assertEquals("General Practitioner", text(p, "doctor_info_title"));
        assertNotNull(((ImageView) p.find("doctor_image")).getDrawable());
        assertEquals("Mon - Fri: 09:00 - 13:00, 14:30 - 19:00", text(p, "doctor_detail_frag_workhour1"));
        assertEquals("2572 3456", text(p, "doctor_detail_frag_phone"));
        p.tap("doctor_detail_frag_phone_btn");
        sees(p, "[intent] android.intent.action.CALL tel:25723456");
        p.tap("doctor_detail_share_btn");
        p.tap("Email");
        sees(p, "act=android.intent.action.SEND typ=text/html");
        p.tap("doctor_detail_share_btn");
        p.tap("SMS");
        // The SMS intent carries the category and the doctor name in sms_body.
        sees(p, "android.intent.action.SENDTO sms: null sms_body=General Practitioners\n\nDr. Wong Mei Ling");
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        // Registers a WhatsApp package for text/plain SEND so that the share dialog offers it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
        p.tap("doctor_detail_share_btn");
        p.tap("WhatsApp");
        sees(p, "android.intent.action.SEND null text/plain android.intent.extra.TEXT=General Practitioners");
        p.tap("doctor_detail_frag_address_btn");
        // With no map app installed, the address button shows the address text.
        assertEquals("Flat B, 5/F, 200 Hennessy Road, Wan Chai", text(p, "frag_address_text"));
        p.installApp("com.autonavi.minimap");
        p.tap("doctor_detail_frag_address_btn");
        // With the map app installed, the route runs from the phone's fix at 22.28,114.16 to the
        // clinic's GPS point.
        sees(p, "amapuri://route/plan/?slat=22.28&slon=114.16&dlat=22.2783&dlon=114.1747&dname=Flat");
        p.back();
        assertEquals("Dr. Wong Mei Ling", text(p, "doctor_info_name"));
    }

    @Test
    public void aClinicWithoutGpsGetsNoRoute() throws Exception {
        Phone p = directory();
        SQLiteDatabase db = UMP_SQLiteHelper.openDatabase(0);
        // An empty GPS value gives no coordinates, so no route intent is fired and a toast appears
        // instead.
        db.execSQL("UPDATE App_DoctorProfile SET GPS='' WHERE DR_CODE='DR003'");
        db.close();
        p.tap("General Practitioners");
        p.tap("Wan Chai");
        p.tap("Dr. Wong Mei Ling");
        p.tap("doctor_detail_frag_address_btn");
        p.installApp("com.autonavi.minimap");
        p.tap("doctor_detail_frag_address_btn");
        assertFalse(p.screen().contains("amapuri"));
        assertEquals(p.top().getString(R.string.google_map_no_position_found_toast), ShadowToast.getTextOfLatestToast());
    }

    /** Personal center, scheme login ABC / A1001, up to the scheme-login disclaimer. */
    static Phone schemeLogin() throws Exception {
        Phone p = Phone.start();
        p.waitMs(2300);
        p.tap("navigation_personal_center");
        schemeLoginForm(p);
        // The scheme login's server round trip is over once NewDisclaimerActivity opens.
        until(p, () -> p.top() instanceof NewDisclaimerActivity);
        return p;
    }

    /** From the personal center: the login screen's scheme login as ABC / A1001. */
    static void schemeLoginForm(Phone p) throws Exception {
        p.tap("icon_orderLay");
        p.tap("scheme_login");
        p.type("et_scheme_code", "ABC");
        p.type("et_login_id", "A1001");
        p.type("et_password", "01011980");
        p.tap("btn_login");
    }

    @Test
    public void schemeCoverageShowsTheHtmlOfTheLanguageAndARefusedLoginLogsOut() throws Exception {
        Phone p = schemeLogin();
        p.tap("disclaimer_agree_btn");
        // Agreeing leads to MyPreviewActivity; backing out of it reaches the screen that offers
        // 計劃保障.
        until(p, () -> p.top() instanceof MyPreviewActivity);
        p.back();
        p.tap("計劃保障");
        until(p, () -> html(p, "disclaimer_webview") != null);
        assertEquals(SchemeDisclaimerActivity.class, p.top().getClass());
        assertEquals("計劃保障", text(p, "disclaimer_title"));
        assertTrue(html(p, "disclaimer_webview").startsWith("<h3>ABC控股員工醫療計劃</h3>"));
        p.back();
        // A stored password that no longer matches makes the coverage request fail, which logs out
        // to the user LoginActivity.
        App.getmSPUtils().put("scheme_password", "changed");
        p.tap("計劃保障");
        until(p, () -> p.top() instanceof ump.doctorlist.activity.user.LoginActivity);
        assertTrue(App.isUserEmail());
    }

    @Test
    public void schemeLoginDisclaimerShowsTheServersTextAndDisagreeReturnsToLogin() throws Exception {
        Phone p = schemeLogin();
        assertEquals("免責聲明", text(p, "disclaimer_title"));
        // The disclaimer body comes from the server and names scheme ABC.
        assertTrue(text(p, "disclaimer_content").startsWith("ABC控股員工醫療計劃的電子醫療卡"));
        p.tap("disclaimer_disagree_btn");
        assertEquals(ump.doctorlist.activity.user.LoginActivity.class, p.top().getClass());
        // Disagreeing clears the saved scheme code.
        assertEquals("", App.getmSPUtils().getString("scheme_code", ""));
    }
}
