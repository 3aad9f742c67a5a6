/*
 * Robolectric tests of the home part of the app: the first-run tutorial, the banner slider and its
 * timer, the clinic list, the map screen and route hand-off, the location permission, the bottom
 * navigation, the language choice, the tutorial replay and the agreement links. returning() marks
 * the tutorial as seen and starts the app. home() waits until MainActivity shows a known clinic
 * and three banners from the server. Tests act by id or visible text and read intents, toasts and
 * map markers from the text that Phone.screen() returns. One test stops the StubServer to see
 * calls fail and restarts it in a finally block, so later tests still have it.
 */
package ump.doctorlist;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravetra.onpermission.proxy.ProxyFragment;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import ump.doctorlist.activity.*;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.util.LocationUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ump.doctorlist.DoctorListJobsTest.until;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Statics outlive each test's application, so the EventBus default instance and the
     * LocationUtils instance are cleared before each test.
     */
    @Before
    public void newProcess() {
        // each test is a new process: no singleton of an earlier test's application stays
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
    }

    private static Phone returning() throws Exception {
        // The flag is committed before the start, so the start screen goes straight to
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("UMP", 0).edit().putBoolean("SHOW_TUTORIAL", false).commit();
        return Phone.start();
    }

    private static Phone home(Phone p) throws Exception {
        // After 2300 ms the start screen has handed over. The clinic name and the third banner
        // both come from server replies, hence the polling.
        p.waitMs(2300);
        assertEquals(MainActivity.class, p.top().getClass());
        until(p, () -> shows(p, "旺角家庭診所") && pager(p, "viewPager").getAdapter().getCount() == 3);
        return p;
    }

    private static boolean shows(Phone p, String x) {
        try {
            // A find that throws IllegalArgumentException or returns null counts as not shown.
            return p.find(x) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static ViewPager pager(Phone p, String id) {
        return (ViewPager) p.find(id);
    }

    private static String text(Phone p, String id) {
        return ((TextView) p.find(id)).getText().toString();
    }

    @Test
    public void newUserGoesThroughTheTutorialReturningUserStraightHome() throws Exception {
        // No tutorial flag is set here, so a first run is simulated.
        Phone p = Phone.start();
        assertTrue(Fresco.hasBeenInitialized() && App.getHttpQueue() != null);
        p.waitMs(2500);
        assertEquals(TutorialActivity.class, p.top().getClass());
        assertEquals(3, MultiLanguageUtil.getInstance().getLanguageType());
        assertEquals(6, pager(p, "container").getAdapter().getCount());
        // The start button appears only on the sixth page (index 5), not on index 4.
        p.swipe("container", 4);
        assertFalse(shows(p, "start_to_use_btn"));
        p.swipe("container", 5);
        assertEquals("開始使用", text(p, "start_to_use_btn"));
        // The start button stores that the tutorial was seen, so the second start lands on
        // MainActivity.
        p.tap("start_to_use_btn");
        assertEquals(MainActivity.class, p.top().getClass());
        p = Phone.start();
        p.waitMs(2500);
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void bannersPageWithDotsAndTimerAndOpenTheirLink() throws Exception {
        Phone p = home(returning());
        assertEquals(3, ((ViewGroup) p.find("SliderDots")).getChildCount());
        int page = pager(p, "viewPager").getCurrentItem();
        until(p, () -> pager(p, "viewPager").getCurrentItem() != page);
        // The timer moves one page and wraps: from page 2 it goes to (2 + 1) % 3 = 0.
        assertEquals((page + 1) % 3, pager(p, "viewPager").getCurrentItem());
        // The banner on page 1 opens its link with a VIEW intent.
        p.swipe("viewPager", 1);
        p.tap("imageView");
        assertTrue(p.screen().contains("[intent] android.intent.action.VIEW http://www.clinic-service.example/events/health-talk"));
    }

    @Test
    public void failingHomeCallsLeaveTheLocalSlideAndEmptyTabs() throws Exception {
        Phone p = returning();
        StubServer.stop();
        try {
            p.waitMs(2300);
            // The tab pager gets an adapter even when the list's call fails, which marks the end
            // of the failed calls.
            until(p, () -> pager(p, "tab_viewpager").getAdapter() != null); // the list's call has failed
            // With no server, the banner pager has only its one local slide, no dots, three empty
            // tabs and an empty clinic list.
            assertEquals(1, pager(p, "viewPager").getAdapter().getCount());
            assertEquals(0, ((ViewGroup) p.find("SliderDots")).getChildCount());
            assertEquals(3, pager(p, "tab_viewpager").getAdapter().getCount());
            assertEquals(0, ((RecyclerView) p.find("recyclerView")).getAdapter().getItemCount());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void clinicRowsExpandToDetailsDialAndMapOnlyWithGps() throws Exception {
        Phone p = home(returning());
        assertTrue(shows(p, "中國內地") && shows(p, "澳門"));
        // Tapping a row expands its details. This clinic has coordinates, so the map button shows;
        // a second tap on the row collapses it.
        p.tap("中環醫務中心");
        assertEquals("25231234", text(p, "phone_number"));
        assertTrue(shows(p, "map_btn"));
        p.tap("call_phone_btn");
        assertTrue(p.screen().contains("android.intent.action.CALL tel:25231234"));
        p.tap("中環醫務中心");
        // The Sha Tin clinic's row offers a call but no map button.
        p.tap("沙田健康診所");
        assertTrue(shows(p, "call_phone_btn") && !shows(p, "map_btn"));
    }

    @Test
    public void mapShowsTheClinicAndHandsTheRouteFromTheFixToTheMapApp() throws Exception {
        Phone p = home(returning());
        // The location fix is saved in shared preferences and later becomes the route's start
        // point.
        assertEquals("22.28", App.getmSPUtils().getString("Latitude"));
        p.tap("中環醫務中心");
        p.tap("map_btn");
        assertEquals("中環醫務中心\n陳大榮醫生", text(p, "temp_info_text"));
        assertEquals("香港皇后大道中1號中環大廈12樓1201室", text(p, "frag_address_text"));
        assertTrue(p.screen().contains("MapView #map marker 22.2819,114.1582 香港皇后大道中1號中環大廈12樓1201室"));
        p.tap("doctor_detail_frag_address_btn");
        // Without a map app only a toast shows. After the package is installed, the route URI
        // carries the saved fix (22.28, 114.16) as its start and the clinic's coordinates as its
        // end.
        assertTrue(p.screen().contains("[toast] 尚未安裝地圖應用程式"));
        p.installApp("com.autonavi.minimap");
        p.tap("doctor_detail_frag_address_btn");
        assertTrue(p.screen().contains("amapuri://route/plan/?slat=22.28&slon=114.16&dlat=22.2819&dlon=114.1582&dname="));
        p.tap("back_btn");
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void deniedLocationWarnsAndTheRouteThenHasNoFix() throws Exception {
        Phone p = returning();
        // Denying before home() means the permission request made on the home screen is refused.
        p.deny("android.permission.ACCESS_COARSE_LOCATION");
        home(p);
        assertTrue(p.screen().contains("[toast] 已拒絕定位權限，無法顯示附近診所。"));
        p.tap("中環醫務中心");
        p.tap("map_btn");
        p.installApp("com.autonavi.minimap");
        p.tap("doctor_detail_frag_address_btn");
        // With no fix saved, the route cannot be built and a toast says so.
        assertTrue(p.screen().contains("[toast] 無法取得您目前的位置"));
    }

    @Test
    public void cancelledLocationRequestWarnsAsDenied() throws Exception {
        Phone p = returning();
        p.deny("android.permission.ACCESS_COARSE_LOCATION");
        home(p);
        int toasts = ShadowToast.shownToastCount();
        // The permission library's proxy fragment is found by its tag. Empty arrays are what a
        // dismissed system dialog delivers, and they must bring exactly one more toast with the
        // denial text.
        ProxyFragment asked = (ProxyFragment) p.top().getFragmentManager().findFragmentByTag("OnPermission");
        asked.onRequestPermissionsResult(ProxyFragment.requestcode, new String[0], new int[0]); // the dialog was dismissed
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("已拒絕定位權限，無法顯示附近診所。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTimerStopsWithTheHomeScreen() throws Exception {
        Phone p = home(returning());
        ViewPager banners = pager(p, "viewPager");
        // The pager is kept in a variable because the home screen has left. A 4000 ms wait would
        // pass a timer step, yet the page must not change.
        p.back();
        int page = banners.getCurrentItem();
        p.waitMs(4000); // longer than the timer's 3.5 s step
        assertEquals(page, banners.getCurrentItem());
    }

    @Test
    public void bottomNavigationOpensTheFourParts() throws Exception {
        Phone p = home(returning());
        // The doctor-list and e-submission buttons open their own LoginActivity classes. Personal
        // center and home swap layouts inside MainActivity.
        p.tap("navigation_doctorlist");
        assertEquals(ump.doctorlist.activity.doctorlist.LoginActivity.class, p.top().getClass());
        p.back();
        p.tap("navigation_dashboard");
        assertEquals(ump.doctorlist.activity.esubmission.LoginActivity.class, p.top().getClass());
        p.back();
        p.tap("navigation_personal_center");
        assertTrue(shows(p, "icon_teachingLay") && !shows(p, "homeLayout"));
        p.tap("navigation_home");
        assertTrue(shows(p, "homeLayout") && !shows(p, "personalCenterLayout"));
    }

    @Test
    public void languageChosenInThePersonalCenterRecreatesHome() throws Exception {
        Phone p = home(returning());
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.tap("navigation_personal_center");
        p.tap("icon_languageLay");
        // Choosing English and saving recreates home, whose clinic names come back in English.
        p.tap("englishRb");
        p.tap("saveBtn");
        p.tap("navigation_home");
        until(p, () -> shows(p, "Central Medical Centre"));
        assertTrue(shows(p, "Hong Kong") && shows(p, "Central Medical Centre"));
    }

    @Test
    public void tutorialReplayShowsSixPicturesOfTheLanguage() throws Exception {
        Phone p = home(returning());
        p.tap("navigation_personal_center");
        p.tap("icon_teachingLay");
        ViewPager banner = pager(p, "banner");
        assertEquals(6, banner.getAdapter().getCount());
        // The replay's first page is built from the set_one_tc drawable.
        assertEquals(R.drawable.set_one_tc, shadowOf(((ImageView) banner.getChildAt(0)).getDrawable()).getCreatedFromResId());
        p.tap("closeTv");
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void agreementLinksOpenThePageOfTheLanguage() throws Exception {
        Phone p = home(returning());
        p.tap("navigation_personal_center");
        p.tap("userIconIv");
        p.tap("registerTv");
        // One agreement link loads its web page in a WebView; the other opens AgreementActivity.
        p.tap("《本應用程式使用條款及私隱政策》");
        assertEquals("http://www1.medical-portal.example/tc/?route=health&id=386", shadowOf((WebView) p.find("webView")).getLastLoadedUrl());
        p.tap("back_btn");
        p.tap("《個人資料收集聲明及私隱條款》");
        assertEquals(AgreementActivity.class, p.top().getClass());
    }
}
