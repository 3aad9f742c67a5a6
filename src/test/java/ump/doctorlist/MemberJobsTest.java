/*
 * Robolectric tests of member accounts: email login, the order of the registration checks, the
 * agreement link spans in each language, password change and reset, personal info, phone change,
 * and scheme login with its disclaimer. Before each test, System.out is teed into a buffer so that
 * sms() can read verification codes printed during the test; after each test the original stream
 * is put back. loginScreen walks through the tutorial, because no preference is set, then reaches
 * the member login through the personal center. Dave's account is changed by the tests and reset
 * to its password at the end. Random phone numbers and names keep registrations and saved values
 * different on each run.
 */
package ump.doctorlist;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ump.doctorlist.activity.AgreementActivity;
import ump.doctorlist.activity.MainActivity;
import ump.doctorlist.activity.MedicalDocumentsActivity;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.activity.user.RegisterActivity;
import ump.doctorlist.activity.user.UserInfoActivity;
import ump.doctorlist.phone.Phone;
import ump.doctorlist.photopreview.MyPreviewActivity;
import ump.doctorlist.util.LocationUtils;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import static org.junit.Assert.*;

/** J24-J29; Alice only logs in, Dave's account is changed, registered members are new. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {
    private static final String DAVE = "dave@example.com";
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * Holds the stream that was in place when the instance was made; restore puts it back.
     */
    private final PrintStream out = System.out;

    @Before
    public void newProcess() { // a new process: no subscribers left from earlier tests; SMS codes read from the console
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "instance", null);
        // Each byte goes to the real stream and to the buffer, so output still shows while being
        // captured.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    private String sms(String phone, int type) {
        // The loop keeps the last match, so the newest code for this phone and type wins, and null
        // means none was printed. The tests use type 2 when registering, 3 when setting a password
        // and 4 when changing the phone.
        Matcher m = Pattern.compile(" " + phone + " type " + type + ": code (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Looks up the message text the app maps to a server code key; an unknown key gives null.
     */
    private static String server(String code) { return new MessageCodeMaping().codeMaping.get(code); }

    private static String text(Phone p, String id) { return ((TextView) p.find(id)).getText().toString(); }

    private static Phone loginScreen() throws Exception {
        Phone p = Phone.start();
        // The tutorial is walked to its last page (index 5) and started, then the personal
        // center's order icon opens the login.
        p.waitMs(2500);
        p.swipe("container", 5);
        p.tap("start_to_use_btn");
        p.tap("navigation_personal_center");
        p.tap("icon_orderLay");
        return p;
    }

    private static void login(Phone p, String mail, String password) throws Exception {
        p.type("et_username", mail);
        p.type("et_password", password);
        p.tap("btn_login");
    }

    private static Phone daveInfo() throws Exception {
        Phone p = loginScreen();
        login(p, DAVE, "Dave1234");
        // Back from the documents screen to MainActivity, where the user icon opens Dave's info.
        p.back();
        p.tap("userIconIv");
        return p;
    }

    @Test
    public void emailLoginOpensDocuments() throws Exception {
        Phone p = loginScreen();
        login(p, "alice@example.com", "Alice999");
        // A wrong password gives the server's password-error text; the right one opens the
        // documents.
        assertEquals(server("PASSWORD_ERROR"), toast());
        login(p, "alice@example.com", "Alice123");
        assertEquals(MedicalDocumentsActivity.class, p.top().getClass());
        assertTrue(((RecyclerView) p.find("orderRecyclerView")).getAdapter().getItemCount() > 0);
    }

    @Test
    public void registerChecksFieldsInOrderThenLogsIn() throws Exception {
        Phone p = loginScreen();
        p.tap("registerTv");
        p.tap("《本應用程式使用條款及私隱政策》");
        assertEquals(AgreementActivity.class, p.top().getClass());
        p.back();
        // An 8-digit number from 68000000 to 68999999, also used in the email, so each run
        // registers a new member.
        String phone = "6" + (8000000 + new Random().nextInt(1000000));
        // Triples of field, value and expected toast. A value is typed; a null value with a field
        // means the field is tapped; both null means only confirm is pressed. Each fix uncovers
        // the next check: the empty form gives the empty-mailbox message, and fixing the mailbox
        // gives its format message. The order of checks is proved this way. Ticking only checkBox1
        // still gives the agreement message.
        Object[] steps = {null, null, R.string.mailbox_cannot_be_empty,
                "mailboxEt", "eva@example", R.string.the_mailbox_format_is_incorrect,
                "mailboxEt", "eva" + phone + "@example.com", R.string.pwd_is_not_empty,
                "pwd1Et", "abc", R.string.confirmation_password_cannot_be_empty,
                "pwd2Et", "abc", R.string.pwd_tips,
                "pwd1Et", "Eva12345", R.string.two_password_inconsistencies,
                "pwd2Et", "Eva12345", R.string.user_name_be_empty,
                "familyNameEt", "Ng", R.string.name_is_not_empty,
                "usernameEt", "Eva", R.string.mobile_phone_number_cannot_be_empty,
                "phoneNumberEt", "1234", R.string.Incorrect_format_of_mobile_phone_number,
                "phoneNumberEt", phone, R.string.smscode_is_not_empty,
                "smsCodeEt", "12345", R.string.please_agree_and_select_the_agreement,
                "checkBox1", null, R.string.please_agree_and_select_the_agreement};
        for (int i = 0; i < steps.length; i += 3) {
            if (steps[i + 1] != null) p.type((String) steps[i], (String) steps[i + 1]);
            else if (steps[i] != null) p.tap((String) steps[i]);
            p.tap("confirmBtn");
            assertEquals(p.top().getString((int) steps[i + 2]), toast());
        }
        // The second box, the +853 area code and a code request complete the form. The "12345"
        // typed earlier is then refused with the server's code error.
        p.tap("checkBox2");
        p.tap("ll_phone_type");
        p.tap("+853");
        p.tap("smsCodeTv");
        p.tap("confirmBtn");
        assertEquals(server("SMS_CODE_ERROR"), toast());
        p.type("smsCodeEt", sms(phone, 2));
        p.tap("confirmBtn");
        assertEquals(MainActivity.class, p.top().getClass());
        assertEquals("Eva", App.getmSPUtils().getString("name", ""));
        p.back();
        // After registering there is no activity left once MainActivity is closed.
        assertNull(p.top()); // no login screen left behind
    }

    @Test
    public void agreementLinksCoverTheirTitlesInEachLanguage() {
        String[] english = {"Terms and Conditions of Use and Privacy Policy of the app", "Personal Information Collection Statement of the service"};
        // Language 1 must link the English titles. For the others, the span must cover exactly the
        // title between 《 and 》, brackets included.
        for (int lang = 1; lang <= 3; lang++) {
            MultiLanguageUtil.getInstance().updateLanguage(lang);
            RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            for (int i = 0; i < 2; i++) {
                Spanned s = (Spanned) ((TextView) a.findViewById(i == 0 ? R.id.agreementTv1 : R.id.agreementTv2)).getText();
                ClickableSpan span = s.getSpans(0, s.length(), ClickableSpan.class)[0];
                String t = s.toString();
                assertEquals(lang == 1 ? english[i] : t.substring(t.indexOf('《'), t.indexOf('》') + 1),
                        t.substring(s.getSpanStart(span), s.getSpanEnd(span)));
            }
        }
    }

    private void setPassword(Phone p, String phone, String password) throws Exception {
        p.type("phoneNumberEt", phone);
        p.tap("smsCodeTv");
        p.type("smsCodeEt", sms(phone, 3));
        p.type("pwd1Et", password);
        // A confirmation ending in an extra "0" checks the mismatch toast before the matching one
        // is sent.
        p.type("pwd2Et", password + "0");
        p.tap("confirmBtn");
        assertEquals(p.top().getString(R.string.two_password_inconsistencies), toast());
        p.type("pwd2Et", password);
        p.tap("confirmBtn");
    }

    @Test
    public void changedPasswordLogsInAndForgotPasswordSetsItBack() throws Exception {
        Phone p = daveInfo();
        String phone = text(p, "phone_numberTv");
        p.tap("editPwdBtn");
        setPassword(p, phone, "Dave5678");
        assertEquals(UserInfoActivity.class, p.top().getClass());
        p.back();
        p.tap("loginOutBt");
        p.tap("icon_orderLay");
        // The old password now fails and the new one logs in. Forgot-password then sets Dave1234
        // back for the other tests and ends on the member LoginActivity.
        login(p, DAVE, "Dave1234");
        assertEquals(server("PASSWORD_ERROR"), toast());
        login(p, DAVE, "Dave5678");
        assertEquals(MedicalDocumentsActivity.class, p.top().getClass());
        p.back();
        p.tap("loginOutBt");
        p.tap("icon_orderLay");
        p.tap("forgetPwdTv");
        setPassword(p, phone, "Dave1234");
        assertEquals(LoginActivity.class, p.top().getClass());
    }

    @Test
    public void personalInfoSavesAndReloads() throws Exception {
        Phone p = daveInfo();
        assertEquals(DAVE, text(p, "emaliTv"));
        p.tap("right_btn");
        // An emptied family name is refused before anything is saved.
        p.type("familyNameEdit", "");
        p.tap("saveBtn");
        assertEquals(p.top().getString(R.string.user_name_be_empty), toast());
        // A random name makes the saved value differ from run to run.
        String name = "Dave" + new Random().nextInt(1000);
        p.type("familyNameEdit", "Ho");
        p.type("usernameEdit", name);
        p.tap("saveBtn");
        assertEquals(name, text(p, "usernameTv"));
        p.tap("back_btn"); // saved: no longer in edit mode
        assertEquals(MainActivity.class, p.top().getClass());
    }

    @Test
    public void changedPhoneShowsInPersonalInfo() throws Exception {
        Phone p = daveInfo();
        p.tap("editPhoneBtn");
        // An 8-digit number from 91000000 to 99999999.
        String phone = "9" + (1000000 + new Random().nextInt(9000000));
        p.type("phoneNumberEt", phone);
        p.tap("smsCodeTv");
        // A wrong code is refused first; the code printed for type 4 then changes the phone.
        p.type("smsCodeEt", "12345");
        p.tap("confirmBtn");
        assertEquals(server("SMS_CODE_ERROR"), toast());
        p.type("smsCodeEt", sms(phone, 4));
        p.tap("confirmBtn");
        assertEquals(phone, text(p, "phone_numberTv"));
    }

    @Test
    public void schemeLoginDisagreeClearsAgreeOpensCard() throws Exception {
        Phone p = loginScreen();
        p.tap("scheme_login");
        p.type("et_scheme_code", "XYZ");
        p.type("et_login_id", "X2001"); // leaving the code fetches the scheme's hints
        String caption2 = "香港身份證首4個字符";
        // The second id's hint is the caption fetched for XYZ; a missing second id is reported
        // with that caption.
        assertEquals(caption2, ((TextView) p.find("et_login_id_two")).getHint().toString());
        p.type("et_password", "xyz");
        p.tap("btn_login");
        assertEquals(p.top().getString(R.string.please_input, caption2), toast());
        p.type("et_login_id_two", "A123");
        p.tap("btn_login");
        assertEquals("登入資料不正確。", toast());
        p.type("et_password", "xyz2001");
        p.tap("btn_login");
        // Disagreeing leaves no scheme code saved. Agreeing saves it and the login model and opens
        // MyPreviewActivity.
        p.tap("disclaimer_disagree_btn");
        assertEquals("", App.getmSPUtils().getString("scheme_code", ""));
        p.tap("btn_login");
        p.tap("disclaimer_agree_btn");
        assertEquals(MyPreviewActivity.class, p.top().getClass());
        assertEquals("XYZ", App.getmSPUtils().getString("scheme_code", ""));
        assertFalse(App.getmSPUtils().getString("scheme_login_model", "").isEmpty());
    }
}
