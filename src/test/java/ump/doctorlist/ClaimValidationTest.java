package ump.doctorlist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(message instanceof Integer ? p.top().getString((Integer) message) : message, alert());
        p.back();
        assertEquals(at, page(p));
    }

    @Test
    public void currencyPageChecksTotalLimitOtherInsurerDateDiagnosisInOrder() throws Exception {
        Phone p = currencyPage("CHAN TAI MAN", "物理治療");
        p.type("recipe_total_amount_edit_text", "12.");
        refused(p, R.string.validate_positive_amount_paid_by_other);
        p.tap("人民幣");
        p.type("recipe_total_amount_edit_text", "750");
        refused(p, R.string.validate_required_currency_limit);
        p.tap("港幣");
        p.tap("is_submitted_to_other_row_switch");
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
    public void photoPageNeedsReceiptSettlementAndPhysiotherapyReferral() throws Exception {
        Phone p = photoPage("CHAN TAI MAN", "物理治療", "500", true);
        refused(p, R.string.validate_required_recipt_photos);
        photo(p, "recipe_picture_list_view", false);
        refused(p, R.string.validate_required_claim_settlement);
        photo(p, "claim_settlement_list_view", false);
        refused(p, R.string.validate_required_referral_letter);
        p.tap("have_referral_letter_switch");
        refused(p, "物理治療索償須附醫生轉介信。");
        p.tap("submitted_referral_letter_switch");
        p.tap("next_button");
        assertEquals(4, page(p));
    }

    @Test
    public void labClaimWithoutReferralLetterIsRejected() throws Exception {
        Phone p = photoPage("CHAN TAI MAN", "X光及化驗", "500", false);
        photo(p, "recipe_picture_list_view", true);
        p.tap("have_referral_letter_switch");
        assertEquals("X光及化驗索償須附醫生轉介信。", alert());
        p.back();
        assertFalse(shown(p, "submitted_referral_letter_row"));
        refused(p, "X光及化驗索償須附醫生轉介信。");
    }
}
