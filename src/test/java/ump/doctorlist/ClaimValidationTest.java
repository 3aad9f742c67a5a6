/*
 * Robolectric tests of the claim form's Next-button checks, driven through the Phone helper and
 * the navigation helpers from ESubmissionJobsTest. A test first reaches a page. Then refused taps
 * Next on bad input, compares the alert text, dismisses the alert and checks that the page index
 * did not change. Each later fix clears one error, so the checks show up in the order the form
 * applies them. Two tests recreate the activity to show that the form state and the alert text
 * survive recreation.
 */
package ump.doctorlist;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import ump.doctorlist.phone.Phone;

import static org.junit.Assert.*;
import static ump.doctorlist.ESubmissionJobsTest.*;

@RunWith(RobolectricTestRunner.class)
public class ClaimValidationTest {
    @Before
    public void newProcess() {
        freshProcess();
    }

    /** Taps Next; the page stays and the alert says message (a string id, or the text itself). */
    private static void refused(Phone p, Object message) {
        int at = page(p);
        p.tap("next_button");
        // An Integer is looked up as a string resource on the top activity; any other object is
        // compared as the alert text itself.
        assertEquals(message instanceof Integer ? p.top().getString((Integer) message) : message, alert());
        // Back dismisses the alert before the page index is compared.
        p.back();
        assertEquals(at, page(p));
    }

    @Test
    public void currencyPageChecksTotalLimitOtherInsurerDateDiagnosisInOrder() throws Exception {
        Phone p = currencyPage("CHAN TAI MAN", "物理治療");
        p.type("recipe_total_amount_edit_text", "12.");
        refused(p, R.string.validate_positive_amount_paid_by_other);
        p.tap("人民幣");
        // 750 is refused in 人民幣 for its currency limit, while the same 750 in 港幣 passes that
        // check.
        p.type("recipe_total_amount_edit_text", "750");
        refused(p, R.string.validate_required_currency_limit);
        p.tap("港幣");
        p.tap("is_submitted_to_other_row_switch");
        // An other-insurer payment equal to the total of 750 is refused; 100, lower than the
        // total, passes on to the date check.
        p.type("amount_already_paid_by_other_insurer_textview", "750");
        refused(p, R.string.validate_total_amount_bigger_than_claim_amount);
        p.type("amount_already_paid_by_other_insurer_textview", "100");
        refused(p, R.string.validate_required_consultation_date);
        date(p);
        refused(p, R.string.validate_required_diagnosis);
        diagnosis(p);
        p.tap("next_button");
        assertEquals(3, page(p));
    }

    @Test
    public void claimantPageIsFilledAgainWhenRecreated() throws Exception {
        Phone p = login("ABC", "A1001", null, "01011980");
        p.tap("submit_claim_menu_button");
        p.tap("agreement_agree_button");
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.top().recreate();
        // Gives the recreated activity time to rebuild before the claimant page is tapped.
        p.waitMs(300);
        p.tap("物理治療");
        p.tap("next_button");
        assertEquals(2, page(p));
    }

    @Test
    public void photoPageNeedsReceiptSettlementAndPhysiotherapyReferral() throws Exception {
        Phone p = photoPage("CHAN TAI MAN", "物理治療", "500", true);
        refused(p, R.string.validate_required_recipt_photos);
        photo(p, "recipe_picture_list_view", false);
        refused(p, R.string.validate_required_claim_settlement);
        photo(p, "claim_settlement_list_view", false);
        refused(p, R.string.validate_required_referral_letter);
        p.tap("have_referral_letter_switch");
        // For physiotherapy, the referral switch alone is still refused until the submitted switch
        // is also on.
        refused(p, "物理治療索償須附醫生轉介信。");
        p.tap("submitted_referral_letter_switch");
        p.tap("next_button");
        assertEquals(4, page(p));
    }

    @Test
    public void receiptPhotosStayWhenSettlementIsAddedAfterwards() throws Exception {
        Phone p = photoPage("CHAN TAI MAN", "普通科", "500", false);
        photo(p, "recipe_picture_list_view", false);
        p.tap("previous_button");
        p.tap("is_submitted_to_other_row_switch");
        p.type("amount_already_paid_by_other_insurer_textview", "100");
        p.tap("next_button");
        // The receipt list still counts 2 after the detour back to add an other-insurer amount, so
        // the photo added earlier was not cleared.
        assertEquals(2, ((ListView) p.find("recipe_picture_list_view")).getCount());
    }

    @Test
    public void labClaimWithoutReferralLetterIsRejected() throws Exception {
        Phone p = photoPage("CHAN TAI MAN", "X光及化驗", "500", false);
        photo(p, "recipe_picture_list_view", true);
        p.tap("have_referral_letter_switch");
        assertEquals("X光及化驗索償須附醫生轉介信。", alert());
        p.back();
        // For a lab claim, turning the referral switch on raises the alert at once and leaves the
        // submitted row hidden.
        assertFalse(shown(p, "submitted_referral_letter_row"));
        refused(p, "X光及化驗索償須附醫生轉介信。");
    }

    @Test
    public void labReferralAlertKeepsItsTextWhenRecreated() throws Exception {
        Phone p = currencyPage("CHAN TAI MAN", "X光及化驗");
        ShadowChoreographer.setPaused(false); // Robolectric's recreate() wants a frame drawn at once
        p.top().recreate();
        p.waitMs(300);
        p.type("recipe_total_amount_edit_text", "500");
        date(p);
        diagnosis(p);
        p.tap("next_button");
        p.tap("have_referral_letter_switch");
        // The alert is checked after recreation to show that the lab claim type survived it.
        assertEquals("X光及化驗索償須附醫生轉介信。", alert());
    }
}
