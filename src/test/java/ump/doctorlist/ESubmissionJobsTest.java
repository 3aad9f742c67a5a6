/*
 * Robolectric tests drive the e-submission part of the app through a Phone wrapper: scheme-code
 * login, the claims menu, the paged claim form with photos, submission and the claim history. The
 * helpers build on each other: login starts the app past the tutorial and fills the form,
 * currencyPage logs in and opens the form, and photoPage fills the currency page and moves on.
 * Tests then add photos, submit and check the result. Waits poll with DoctorListJobsTest.until. A
 * reply counts as arrived when Robolectric has shown more dialogs than a count taken beforehand
 * and the latest showing dialog is not a ProgressDialog.
 */
package ump.doctorlist;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.Map;

import javax.imageio.ImageIO;

import ump.doctorlist.activity.MainActivity;
import ump.doctorlist.activity.esubmission.ClaimDetailActivity;
import ump.doctorlist.activity.esubmission.LoginActivity;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.util.LocationUtils;

import static org.junit.Assert.*;
import static ump.doctorlist.DoctorListJobsTest.until;

@RunWith(RobolectricTestRunner.class)
public class ESubmissionJobsTest {
    @Before
    public void newProcess() {
        // Runs before every test, because Robolectric gives each test a new application while
        // static fields in the JVM stay.
        freshProcess();
    }

    /** Each test is a new process: singletons and caches of an earlier test's application go. */
    static void freshProcess() {
        // Without these resets, the EventBus default instance and the LocationUtils instance would
        // still belong to the previous test's application; FileProvider's static cache would keep
        // path data resolved from the previous application's context.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** From home, logs in to e-submission; id2 null leaves the second field alone. */
    static Phone login(String scheme, String id, String id2, String password) throws Exception {
        // The flag is committed synchronously before Phone.start, so the start screen skips the
        // tutorial; HomeJobsTest shows the tutorial when it is not set.
        RuntimeEnvironment.getApplication().getSharedPreferences("UMP", 0).edit().putBoolean("SHOW_TUTORIAL", false).commit();
        Phone p = Phone.start();
        // After 2300 ms the start screen has handed over to MainActivity, which HomeJobsTest.home
        // asserts after the same wait.
        p.waitMs(2300);
        p.tap("navigation_dashboard");
        p.type("scheme_code_edit_text", scheme);
        // The dialog count is taken before focus leaves the scheme field, so replied only accepts
        // a dialog shown by that check.
        int shown = ShadowDialog.getShownDialogs().size();
        p.type("login_id_edit_text", id); // leaving the scheme code checks it: the captions come back
        replied(p, shown);
        // Pass null for schemes whose login has only one id field.
        if (id2 != null) p.type("dynamic_code_edit_text", id2);
        p.type("password_edit_text", password);
        p.waitMs(300);
        // A dialog still showing here would take the next tap; back closes it so the tap reaches
        // the login button.
        if (dialog() != null) p.back();
        p.tap("esubmission_login_button");
        loggedIn(p);
        return p;
    }

    /** Until a progress dialog shown after `shown` dialogs has gone: the e-submission's Volley reply has come. */
    static void replied(Phone p, int shown) throws Exception {
        // dialog() is null once the latest dialog is dismissed, and null is never an instanceof
        // match. A progress dialog that has closed therefore ends the wait, as does any other
        // dialog that is still up.
        until(p, () -> ShadowDialog.getShownDialogs().size() > shown && !(dialog() instanceof ProgressDialog));
    }

    /** Until the login's reply has come: the menu, or the alert that says why not. */
    static void loggedIn(Phone p) throws Exception {
        // The && binds tighter than the ||, so a showing ProgressDialog does not end the wait;
        // either menu button or a rejection alert does.
        until(p, () -> shown(p, "submit_claim_menu_button") || shown(p, "check_claim_menu_button")
                || dialog() != null && !(dialog() instanceof ProgressDialog));
    }

    static Dialog dialog() {
        // Only a dialog that is still showing is returned; a dismissed latest dialog gives null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String alert() {
        // Reads the standard message view of the showing dialog, so it fails with a
        // NullPointerException when none is up.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Phone p, String id) {
        return ((TextView) p.find(id)).getText().toString();
    }

    static boolean shown(Phone p, String id) {
        try {
            // An IllegalArgumentException from find counts as absent, as does a null result.
            return p.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static int page(Phone p) {
        // Index of the claim form's current page: the tests expect 1 after starting another claim,
        // 4 when a submission fails and 5 on the confirmation.
        return ((ViewPager) p.find("container")).getCurrentItem();
    }

    /** Menu → declaration → claimant and type → the currency page. */
    static Phone currencyPage(String claimant, String type) throws Exception {
        // Always the ABC scheme with no second id, which opens a menu with the submit button.
        Phone p = login("ABC", "A1001", null, "01011980");
        p.tap("submit_claim_menu_button");
        p.waitMs(300);
        p.tap("agreement_agree_button");
        p.waitMs(300);
        // Claimant and claim type are tapped by their visible text.
        p.tap(claimant);
        p.tap(type);
        p.tap("next_button");
        p.waitMs(300);
        return p;
    }

    /** The photo page, after the currency page with this total (and 100 paid by another insurer). */
    static Phone photoPage(String claimant, String type, String total, boolean otherInsurer) throws Exception {
        Phone p = currencyPage(claimant, type);
        p.type("recipe_total_amount_edit_text", total);
        // The other insurer's 100 is deducted on the summary: a total of 650.50 becomes a claim of
        // 550.50 in submitClaimWithPhotosThenAnother.
        if (otherInsurer) {
            p.tap("is_submitted_to_other_row_switch");
            p.type("amount_already_paid_by_other_insurer_textview", "100");
        }
        date(p);
        diagnosis(p);
        p.tap("next_button");
        p.waitMs(300);
        return p;
    }

    static void date(Phone p) {
        // Five days before today keeps the consultation date in the past. The month goes to
        // pickDate as LocalDate's 1–12 value.
        LocalDate d = LocalDate.now().minusDays(5);
        p.tap("consultation_date_select_textview");
        p.pickDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    static void diagnosis(Phone p) throws Exception {
        p.tap("diagnosis_select_textview");
        p.waitMs(300);
        p.tap("Flu");
        p.waitMs(300);
    }

    /** Taps the row's image in a photo list, then answers the camera or the gallery with a small JPEG. */
    static void photo(Phone p, String list, boolean camera) throws Exception {
        ListView l = (ListView) p.find(list);
        // getChildAt counts the rows on screen, so the last one is tapped; its image view opens
        // the camera-or-album choice.
        l.getChildAt(l.getChildCount() - 1).findViewById(R.id.image_view).performClick();
        p.tap(camera ? "take_picture_camera_textview" : "take_picture_album_textview");
        File f = File.createTempFile("photo", ".jpg");
        // A black 40×30 RGB image is enough for a readable JPEG; its temp path is handed back as
        // the camera or gallery result.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        // The camera is answered with p.camera; otherwise the gallery is answered with p.gallery.
        if (camera) p.camera(f.getPath());
        else p.gallery(f.getPath());
    }

    @Test
    public void loginShowsCaptionsRejectsWrongPasswordAndRemembersFields() throws Exception {
        // XYZ needs a second id, so its captions are fetched once focus leaves the scheme code.
        Phone p = login("XYZ", "X2001", "A123", "wrong");
        assertEquals("會員編號", text(p, "login_id_text_view"));
        assertEquals("香港身份證首4個字符", text(p, "dynamic_code_text_view"));
        assertEquals(p.top().getString(R.string.invalid_user_message), alert());
        p.back();
        p.type("password_edit_text", "xyz2001");
        p.tap("esubmission_login_button");
        loggedIn(p);
        assertTrue(shown(p, "submit_claim_menu_button"));
        assertFalse(shown(p, "check_claim_menu_button"));
        // Leaving the menu and opening the dashboard again must refill all four fields with what
        // was entered before.
        p.back();
        int shown = ShadowDialog.getShownDialogs().size();
        p.tap("navigation_dashboard"); // the saved password has the scheme code checked at once
        replied(p, shown);
        assertEquals(LoginActivity.class, p.top().getClass());
        for (String[] f : new String[][]{{"scheme_code_edit_text", "XYZ"}, {"login_id_edit_text", "X2001"},
                {"dynamic_code_edit_text", "A123"}, {"password_edit_text", "xyz2001"}})
            assertEquals(f[1], text(p, f[0]));
    }

    @Test
    public void loginLeftBeforeTheRepliesCome() throws Exception {
        Phone p = login("ABC", "A1001", null, "wrong");
        p.back();
        // performClick runs without letting a frame pass, so no reply has been handled before back
        // is pressed.
        p.find("esubmission_login_button").performClick(); // no frame passes: no reply is in yet
        p.back(); // the user leaves at once
        p.waitMs(2000); // the replies would have come by now
        // The late replies must leave MainActivity on top rather than open or change a screen.
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void menuHidesSubmitWhenSchemeHasNoESubmission() throws Exception {
        // DEF's menu has only the check button, which still leads to the agreement.
        Phone p = login("DEF", "D3001", null, "def3001");
        assertFalse(shown(p, "submit_claim_menu_button"));
        p.tap("check_claim_menu_button");
        assertTrue(shown(p, "agreement_agree_button"));
    }

    @Test
    public void submitClaimWithPhotosThenAnother() throws Exception {
        Phone p = photoPage("CHAN MEI LING", "物理治療", "650.50", true);
        // Four photos across three lists: two receipts (camera, gallery), one settlement and one
        // referral letter, hence "4" on the summary.
        photo(p, "recipe_picture_list_view", true);
        photo(p, "recipe_picture_list_view", false);
        photo(p, "claim_settlement_list_view", false);
        photo(p, "referral_letter_list_view", true);
        p.tap("next_button");
        p.waitMs(300);
        assertEquals("HKD$ 550.50", text(p, "claim_amount_from_ump_value_text_view"));
        assertEquals("4", text(p, "photo_value_text_view"));
        // OK on the summary, then the disclaimer's confirm, sends the claim.
        p.tap("ok_button");
        p.tap(p.top().getString(R.string.disclaimer_ok));
        until(p, () -> page(p) == 5);
        // The reference number is cut from the confirmation text and later looked up in the
        // received history.
        String ref = text(p, "confirmation_text_view").replaceAll(".*(NP\\d+).*", "$1");
        assertTrue(ref.matches("NP\\d+"));
        p.tap("yes_button");
        // Yes starts another claim: back on page 1 with the first claimant selected again.
        assertEquals(1, page(p));
        assertEquals(0, ((Spinner) p.find("claimant_spinner")).getSelectedItemPosition());
        // Back shows a dialog that is answered with the same OK text before the menu takes the
        // tap.
        p.back();
        p.tap(p.top().getString(R.string.disclaimer_ok));
        p.tap("check_claim_menu_button");
        p.tap("agreement_agree_button");
        // The history has loaded once no progress dialog is showing.
        until(p, () -> !(dialog() instanceof ProgressDialog));
        p.tap(p.top().getString(R.string.received));
        assertTrue(shown(p, ref));
    }

    /** Summary OK, then its confirmation; returns the number of dialogs shown before. */
    static int submit(Phone p) {
        // The count is taken before OK, so replied(p, submit(p)) waits for the dialog that the
        // submission itself brings.
        int shown = ShadowDialog.getShownDialogs().size();
        p.tap("ok_button");
        p.tap(p.top().getString(R.string.disclaimer_ok));
        return shown;
    }

    /** Deletes the file behind the first photo of a list, as if it went from the gallery. */
    static void photoGone(Phone p, String list) {
        // The list's adapter items are Uris; deleting the first one's file leaves the submission
        // nothing to read.
        assertTrue(new File(((Uri) ((ListView) p.find(list)).getAdapter().getItem(0)).getPath()).delete());
    }

    @Test
    public void confirmationKeepsReferenceNumberWhenRecreated() throws Exception {
        Phone p = photoPage("CHAN MEI LING", "普通科", "300", false);
        photo(p, "recipe_picture_list_view", false);
        p.tap("next_button");
        submit(p);
        until(p, () -> page(p) == 5);
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        // Recreating the confirmation page must not lose the reference number.
        p.top().recreate();
        p.waitMs(300);
        assertTrue(text(p, "confirmation_text_view").matches(".*NP\\d+.*"));
    }

    @Test
    public void unreadableReceiptStopsTheSubmission() throws Exception {
        Phone p = photoPage("CHAN MEI LING", "普通科", "300", false);
        photo(p, "recipe_picture_list_view", false);
        photoGone(p, "recipe_picture_list_view");
        p.tap("next_button");
        replied(p, submit(p));
        // A receipt that cannot be read ends in the system-error alert, and the form stays on page
        // 4 instead of reaching the confirmation.
        assertEquals(p.top().getString(R.string.system_error), alert());
        assertEquals(4, page(p));
    }

    @Test
    public void unreadableSettlementStopsTheSubmission() throws Exception {
        Phone p = photoPage("CHAN MEI LING", "普通科", "300", true);
        photo(p, "recipe_picture_list_view", false);
        photo(p, "claim_settlement_list_view", false);
        photoGone(p, "claim_settlement_list_view");
        p.tap("next_button");
        replied(p, submit(p));
        // The same rule holds for the settlement list, which is filled only when another insurer
        // has paid.
        assertEquals(p.top().getString(R.string.system_error), alert());
        assertEquals(4, page(p));
    }

    @Test
    public void refusedClaimLogsNoPersonalData() throws Exception {
        // A total of 0 is refused by the server.
        Phone p = photoPage("CHAN MEI LING", "普通科", "0", false);
        photo(p, "recipe_picture_list_view", false);
        p.tap("next_button");
        // The log is cleared just before submitting, so only entries from this submission are
        // searched for the patient's name and the diagnosis.
        ShadowLog.reset();
        replied(p, submit(p));
        assertEquals("sumit failed", alert());
        for (ShadowLog.LogItem l : ShadowLog.getLogs())
            assertFalse(l.msg, l.msg.contains("CHAN MEI LING") || l.msg.contains("Flu"));
    }

    @Test
    public void historySortsProcessedClaimsBothWaysAndOpensDetail() throws Exception {
        Phone p = login("ABC", "A1001", null, "01011980");
        p.tap("check_claim_menu_button");
        p.tap("agreement_agree_button");
        until(p, () -> !(dialog() instanceof ProgressDialog));
        // Each tap on the date sort flips the order: the first tap puts NP2500004 on top, the
        // second NP2500001.
        String[] firsts = {"NP2500004", "NP2500001"};
        for (String first : firsts) {
            p.tap("sort_date_button");
            View row = ((ListView) p.find("claim_list_view")).getChildAt(0);
            assertEquals(first, ((TextView) row.findViewById(R.id.reference_number_value_text_view)).getText().toString());
        }
        // Opening NP2500002 shows its patient and the cheque payment method.
        p.tap("NP2500002");
        assertEquals(ClaimDetailActivity.class, p.top().getClass());
        assertEquals("CHAN MEI LING", text(p, "name_of_patient_value_text_view"));
        assertEquals(p.top().getString(R.string.cheque), text(p, "paid_by_row_value_text_view"));
    }

    @Test
    public void historyTurnedWhileLoadingShowsTheClaims() throws Exception {
        Phone p = login("ABC", "A1001", null, "01011980");
        p.tap("check_claim_menu_button");
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.find("agreement_agree_button").performClick(); // no frame passes: the claims are not asked for yet
        // The activity is recreated between the claims being asked for and their reply, which must
        // still reach the new activity.
        p.top().recreate(); // the phone turns as the claims are asked for, before they come
        until(p, () -> shown(p, "NP2500001"));
        p.waitMs(1000);
        // The received tab lists NP2500005, which the first tab did not have to show.
        p.tap(p.top().getString(R.string.received));
        assertTrue(shown(p, "NP2500005"));
    }
}
