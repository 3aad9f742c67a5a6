/*
 * Drives the app's personal-center tab end to end through Phone, asserting on the views shown,
 * toasts, saved files and the activity on top. Each test covers one area: the scheme menu, the
 * e-card, the medical documents list, language, settings or logout. The helpers chain:
 * personalCenter builds on started, and documents adds an email login on top of personalCenter.
 * schemeMember and the login form come from DoctorListJobsTest. Tests that start a second Phone
 * within the same test check that a choice survived a fresh start.
 */
package ump.doctorlist;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ump.doctorlist.activity.*;
import ump.doctorlist.activity.doctorlist.SchemeDisclaimerActivity;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.activity.user.UserIsLogin;
import ump.doctorlist.adapter.VoucherAdapter;
import ump.doctorlist.model.VoucherModel;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.photopreview.MyPreviewActivity;
import ump.doctorlist.util.*;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ump.doctorlist.DoctorListJobsTest.schemeLoginForm;
import static ump.doctorlist.DoctorListJobsTest.until;

/** Personal center jobs J30-J35 on the phone against the stand-in server (Alice's R1006 is linked and unlinked again). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobsTest {
    @Before
    public void newProcess() {
        // The private static fields are reset by reflection, so the next EventBus.getDefault()
        // builds a new bus and subscribers left by an earlier test's activities get no events
        // here.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
    }

    /**
     * Lets 2.5 s pass in real time and on the Robolectric clock together, so timed steps of the
     * launch screen run before any tap.
     */
    private static Phone started() throws Exception {
        Phone p = Phone.start();
        p.waitMs(2500);
        return p;
    }

    /**
     * find throws IllegalArgumentException when no visible view has that id name or text, so the
     * exception means "not shown". A null return is treated the same way.
     */
    private static boolean shows(Phone p, String x) {
        try {
            return p.find(x) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Fails with IllegalArgumentException if no such view is visible, and with ClassCastException
     * if the view is not a TextView.
     */
    private static String text(Phone p, String id) {
        return ((TextView) p.find(id)).getText().toString();
    }

    /**
     * The swipe goes to page 5 (0-based) of the container pager before start_to_use_btn can be
     * tapped. Only then is the navigation_personal_center item reachable.
     */
    private static Phone personalCenter() throws Exception {
        Phone p = started();
        p.swipe("container", 5);
        p.tap("start_to_use_btn");
        p.tap("navigation_personal_center");
        return p;
    }

    /** Scheme login ABC / A1001, disclaimer agreed, back from the e-card. */
    private static Phone schemeMember(Phone p) throws Exception {
        // Each until waits for a state the app reaches only after Phone has followed its network
        // replies and activity starts. The final back leaves the e-card preview, so callers go on
        // from the screen beneath it.
        schemeLoginForm(p);
        until(p, () -> shows(p, "disclaimer_agree_btn"));
        p.tap("disclaimer_agree_btn");
        until(p, () -> p.top() instanceof MyPreviewActivity);
        p.back();
        return p;
    }

    /**
     * Returns only once MedicalDocumentsActivity is on top and its list holds at least one
     * voucher. Without that wait, tests could read a list that is still loading and empty.
     */
    private static Phone documents() throws Exception {
        Phone p = personalCenter();
        p.tap("icon_orderLay");
        p.type("et_username", "alice@example.com");
        p.type("et_password", "Alice123");
        p.tap("btn_login");
        until(p, () -> p.top() instanceof MedicalDocumentsActivity && !numbers(p).isEmpty());
        return p;
    }

    /**
     * Reads the voucher numbers from the adapter's data, in adapter order, instead of from drawn
     * rows. Rows scrolled off screen therefore count too.
     */
    private static List<String> numbers(Phone p) {
        List<String> out = new ArrayList<>();
        for (VoucherModel.EVoucherListBean b : ((VoucherAdapter) ((RecyclerView) p.find("orderRecyclerView")).getAdapter()).getData())
            out.add(b.getEVoucherNo());
        return out;
    }

    /**
     * The year picker opened from yearTv gets the year first, then the month picker from monthTv
     * gets the month. For a day in month 3, the second pickDate sets 3. The trailing 1, 1 only
     * fill pickDate's unused slots.
     */
    private static void filter(Phone p, LocalDate day) throws Exception {
        p.tap("yearTv");
        p.pickDate(day.getYear(), 1, 1);
        p.tap("monthTv");
        p.pickDate(day.getMonthValue(), 1, 1); // the month-only picker takes the first value
    }

    private static void add(Phone p, String refNo) throws Exception {
        // button1 is the android id of the dialog's positive button; Phone falls back to android
        // ids when the app has no id of that name.
        p.type("input", refNo);
        p.tap("button1");
    }

    @Test
    public void personalCenterShowsLoggedOutThenTheSchemeMenu() throws Exception {
        Phone p = personalCenter();
        // When logged out, the documents entry carries the login label and no logout button is
        // drawn.
        assertEquals(p.top().getString(R.string.login), text(p, "medical_documents_Tv"));
        assertFalse(shows(p, "loginOutBt"));
        // Expects the version label, a space, "V" and the package version name, read from the top
        // activity's context.
        assertEquals(p.top().getString(R.string.version) + " V" + PackageUtils.getVersionName(p.top()), text(p, "versionTv"));
        Phone s = schemeMember(p);
        assertEquals("CHAN TAI MAN", text(s, "userNameTv"));
        ViewGroup menu = (ViewGroup) s.find("ll_scheme_controller");
        String[] labels = {"電子醫療卡", "計劃保障", "語言", "使用教學"};
        int[] icons = {R.mipmap.icon_e_card, R.mipmap.icon_scheme_coverage, R.mipmap.icon_scheme_language, R.mipmap.icon_tutorial};
        // The scheme menu must hold exactly these four entries in this order. Each label is
        // checked against the icon resource at the same index of the two arrays.
        assertEquals(4, menu.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], ((TextView) menu.getChildAt(i).findViewById(R.id.tv_desc)).getText().toString());
            // getCreatedFromResId gives the resource id the drawable was loaded from, so the icon
            // is compared by resource rather than by pixels.
            assertEquals(icons[i], shadowOf(((ImageView) menu.getChildAt(i).findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId());
        }
        // There is no id by this name, so Phone matches a visible TextView's text instead.
        s.tap("計劃保障");
        assertEquals(SchemeDisclaimerActivity.class, s.top().getClass());
        s.back();
        s.tap("使用教學");
        assertEquals(TeachingActivity.class, s.top().getClass());
        s.back();
        s.tap("語言");
        assertTrue(shows(s, "language_Group"));
    }

    @Test
    public void eCardShowsBothSidesDownloadsAndGoesBack() throws Exception {
        Phone p = schemeMember(personalCenter());
        p.tap("電子醫療卡");
        until(p, () -> ((RecyclerView) p.find("udesk_rv_photos")).getAdapter() != null);
        assertEquals("電子醫療卡", text(p, "titleTv"));
        assertEquals(2, ((RecyclerView) p.find("udesk_rv_photos")).getAdapter().getItemCount());
        p.tap("right_btn");
        // until waits for any toast naming the /doctorlist/ folder. The exact message is then
        // compared with save_suess formatted with "/doctorlist/Images/".
        until(p, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("/doctorlist/"));
        assertEquals(p.top().getString(R.string.save_suess, "/doctorlist/Images/"), ShadowToast.getTextOfLatestToast());
        // At least one .png must now exist in the preview's save folder.
        assertTrue(new File(MyPreviewActivity.IMAGE_SAVEPATH).list((d, n) -> n.endsWith(".png")).length > 0);
        p.back();
        // A single back from the e-card must land on MainActivity with the scheme menu still
        // drawn.
        assertEquals(MainActivity.class, p.top().getClass());
        assertTrue(shows(p, "ll_scheme_controller"));
    }

    @Test
    public void refusedECardLoginLogsOutToTheLoginScreen() throws Exception {
        Phone p = schemeMember(personalCenter());
        // Changing the stored scheme password makes the e-card's login fail. The test expects the
        // app to drop the user's login state and open LoginActivity.
        App.getmSPUtils().put("scheme_password", "changed");
        p.tap("電子醫療卡");
        until(p, () -> p.top() instanceof LoginActivity);
        assertFalse(UserIsLogin.isLogin());
    }

    @Test
    public void documentsFilterDownloadAddOpenAndUnlink() throws Exception {
        Phone p = documents();
        // Filtering by the year and month of a day 400 days ago must leave EV000004 as the only
        // voucher.
        filter(p, LocalDate.now().minusDays(400));
        assertEquals(Arrays.asList("EV000004"), numbers(p));
        p.tap("downlodTv");
        until(p, () -> shows(p, "button1"));
        File pdf = new File(new FileUtils().getSDPATH() + "ump/EV000004.pdf");
        // The downloaded file is decoded as ISO-8859-1, which maps each byte to one char, so the
        // %PDF header compares byte for byte.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        p.tap("button1");
        // Opening the PDF leaves the app, so Phone only notes the VIEW intent. The intent must
        // carry the FileProvider content uri and the application/pdf type.
        assertTrue(p.screen().contains("[intent] android.intent.action.VIEW content://ump.doctorlist.fileprovider/external/ump/EV000004.pdf application/pdf"));
        p.tap("right_btn");
        add(p, "R1006");
        // The number typed (R1006) and the number listed (EV000006) differ. The test expects the
        // added voucher to appear under EV000006.
        assertEquals(p.top().getString(R.string.new_success), ShadowToast.getTextOfLatestToast());
        assertTrue(numbers(p).contains("EV000006"));
        filter(p, LocalDate.now().minusDays(90));
        assertEquals(Arrays.asList("EV000006"), numbers(p));
        // The row is tapped by its visible number. dellIv on the details screen must return to the
        // list, which is expected to be empty under the same filter afterwards.
        p.tap("EV000006");
        assertEquals(MedicalDocumentDetailsActivity.class, p.top().getClass());
        assertTrue(text(p, "pdfView").startsWith("PDF document loaded: 1 pages"));
        p.tap("dellIv");
        assertEquals(MedicalDocumentsActivity.class, p.top().getClass());
        assertEquals(new ArrayList<String>(), numbers(p));
    }

    @Test
    public void addingAnEmptyUnknownOrLinkedNumberSaysWhyAndAnExpiredTokenLeadsToLogin() throws Exception {
        Phone p = documents();
        // Error toasts are compared with the app's own code-to-message map, so the test follows
        // whatever wording that map holds.
        MessageCodeMaping codes = new MessageCodeMaping();
        p.tap("right_btn");
        // Pressing the positive button with nothing typed must give the enter-a-number toast, not
        // a server error.
        p.tap("button1");
        assertEquals(p.top().getString(R.string.please_enter_the_medical_list_number), ShadowToast.getTextOfLatestToast());
        add(p, "R9999");
        assertEquals(codes.codeMaping.get("VOUCHER_NOT_FOUND"), ShadowToast.getTextOfLatestToast());
        add(p, "R1001");
        assertEquals(codes.codeMaping.get("VOUCHER_LINKED"), ShadowToast.getTextOfLatestToast());
        // Phone sends back to a shown dialog before the activity, so two presses are used to leave
        // the add dialog and then the documents screen.
        p.back();
        p.back();
        // With a token the server refuses, opening the documents entry must end on LoginActivity.
        App.getmSPUtils().put("access_token", "expired");
        p.tap("icon_orderLay");
        until(p, () -> p.top() instanceof LoginActivity);
        assertTrue(p.top() instanceof LoginActivity);
    }

    @Test
    public void languageDialogRelabelsAndIsKeptForTheNextStart() throws Exception {
        Phone p = personalCenter();
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.tap("icon_languageLay");
        p.tap("simplifiedChineseRb");
        p.tap("saveBtn");
        // After saving, the same screen must already carry the simplified Chinese label.
        assertEquals("语言设置", text(p, "language_Tv"));
        Phone next = started();
        // The fresh start shows this simplified Chinese text, which proves the language choice was
        // stored rather than kept in memory.
        assertTrue(shows(next, "中国内地"));
        next.tap("navigation_personal_center");
        assertEquals("个人中心", text(next, "titleTv"));
    }

    @Test
    public void settingsFromTheTutorialMenuAreStoredAndFollowedAtTheNextStart() throws Exception {
        Phone p = started();
        p.menu("action_settings");
        assertEquals(SettingActivity.class, p.top().getClass());
        // The defaults must be the Chinese access-code language with the tutorial shown.
        assertTrue(((Checkable) p.find("access_code_language_zh")).isChecked() && ((Checkable) p.find("show_tutorial_yes")).isChecked());
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.tap("show_tutorial_no");
        p.tap("access_code_language_en");
        // Choosing English must relabel the settings screen at once.
        assertEquals("Settings", text(p, "system_setting"));
        assertTrue(((Checkable) p.find("show_tutorial_no")).isChecked());
        Phone next = started();
        // With the tutorial switched off, the fresh start must reach MainActivity within started's
        // 2.5 s wait. The stored language type must read 1.
        assertEquals(MainActivity.class, next.top().getClass());
        assertEquals(1, MultiLanguageUtil.getInstance().getLanguageType());
    }

    @Test
    public void logoutReturnsTheTabToLoggedOutAndTheNextStartStaysSo() throws Exception {
        Phone p = documents();
        p.back();
        assertEquals("Alice", text(p, "userNameTv"));
        // Once logged in, the documents entry shows the medical_documents label instead of the
        // login label.
        assertEquals(p.top().getString(R.string.medical_documents), text(p, "medical_documents_Tv"));
        p.tap("loginOutBt");
        // Logout must empty the user name view and bring back the login label.
        assertEquals("", text(p, "userNameTv"));
        assertEquals(p.top().getString(R.string.login), text(p, "medical_documents_Tv"));
        assertFalse(shows(p, "loginOutBt") || UserIsLogin.isLogin());
        // A fresh start must not restore the login: the tab still offers login and no logout
        // button.
        Phone next = started();
        next.tap("navigation_personal_center");
        assertEquals(next.top().getString(R.string.login), text(next, "medical_documents_Tv"));
        assertFalse(shows(next, "loginOutBt"));
    }
}
