/*
 * Collects registration details, requests an SMS verification code, and submits the registration.
 * The phone-area row opens CountryCodeActivity, and its result updates countryCode, which both the
 * SMS request and the registration body carry. When the server accepts a code request, a 60-second
 * countdown disables the send button. When registration is confirmed, the returned token, name and
 * user id are stored in shared preferences, and the app restarts at MainActivity in a fresh task.
 * The two agreement texts get clickable, blue-coloured ranges that open AgreementActivity.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.AgreementActivity;
import ump.doctorlist.activity.MainActivity;
import ump.doctorlist.model.BaseBean;
import ump.doctorlist.model.User_Reg;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.TxtUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 *注册
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_btn, right_btn;
    private TextView titleTv;
    /**
     * check() reads these fields; smsCodeEt takes the code sent after getSmsCode() succeeds.
     */
    private EditText usernameEt, familyNameEt, pwd1Et, pwd2Et, mailboxEt, phoneNumberEt, smsCodeEt;
    private TextView agreementTv1, agreementTv2, tv_phone_type;
    private CheckBox checkBox1, checkBox2;
    private EditText birthdayEt;
    private RadioGroup sexGroup;

    private LinearLayout ll_phone_type;     //选择区号
    private Button smsCodeTv, confirmBtn;
    /**
     * Created by startTimer() after each accepted code request and cancelled in onDestroy; null
     * until the first request succeeds.
     */
    private CountDownTimer timer;
    /**
     * countryCode starts as 852 and is replaced in onActivityResult, always without a leading plus
     * sign.
     */
    private String gender, countryCode = "852";

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * Used to look up the text shown when the server returns a failure message.
     */
    private MessageCodeMaping messageCodeMaping;

    //切换语言
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every getString call on this screen resolves through the
        // context returned by MultiLanguageUtil.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, or Android throws. The bar is then
        // hidden because the layout supplies its own titleTv and back_btn.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register);
        initView();
    }

    void initView() {
        messageCodeMaping = new MessageCodeMaping();
        // Read once here; it decides which character ranges of the two agreement strings become
        // links.
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        back_btn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        right_btn = (ImageView) findViewById(R.id.right_btn);

        usernameEt = findViewById(R.id.usernameEt);
        familyNameEt = findViewById(R.id.familyNameEt);
        pwd1Et = findViewById(R.id.pwd1Et);
        pwd2Et = findViewById(R.id.pwd2Et);
        mailboxEt = findViewById(R.id.mailboxEt);
        phoneNumberEt = findViewById(R.id.phoneNumberEt);
        ll_phone_type = (LinearLayout) findViewById(R.id.ll_phone_type);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        smsCodeTv = (Button) findViewById(R.id.smsCodeTv);
        checkBox1 = findViewById(R.id.checkBox1);
        checkBox2 = findViewById(R.id.checkBox2);
        tv_phone_type = (TextView) findViewById(R.id.tv_phone_type);

        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        agreementTv1 = findViewById(R.id.agreementTv1);
        agreementTv2 = findViewById(R.id.agreementTv2);

        // All four views go to the single onClick below, which switches on the view id.
        confirmBtn.setOnClickListener(this::onClick);
        back_btn.setOnClickListener(this::onClick);
        ll_phone_type.setOnClickListener(this::onClick);
        smsCodeTv.setOnClickListener(this::onClick);

        titleTv.setText(R.string.user_registration);
        // This screen has no use for the right-hand title button.
        right_btn.setVisibility(View.GONE);

        // The agreement text comes from a localized string resource, so the link ranges below are
        // fixed character offsets into whichever translation is loaded.
        SpannableStringBuilder textString1 = new SpannableStringBuilder();
        textString1.append(getString(R.string.agreementTv1));
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(i);
            }
        };
        // With language type 1 the link covers characters 41 to 97, because the end index 98 is
        // exclusive; other languages use 11 to 26. If a translation changes length, these offsets
        // must change too, since an end past the string length makes setSpan throw.
        if (1 == languageType) {
            textString1.setSpan(span1, 41, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textString1.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 41, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
            textString1.setSpan(span1, 11, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textString1.setSpan(foregroundColorSpan, 11, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // LinkMovementMethod lets a tap reach the ClickableSpan's onClick; without it the range is
        // only coloured.
        agreementTv1.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv1.setText(textString1);

        SpannableStringBuilder textString2 = new SpannableStringBuilder();
        textString2.append(getString(R.string.agreementTv2));
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(RegisterActivity.this, AgreementActivity.class);
                startActivity(i);
            }
        };
        // Same scheme as above: characters 124 to 179 for language type 1, otherwise 6 to 20. Both
        // links open the same AgreementActivity.
        if (1 == languageType) {
            textString2.setSpan(span2, 124, 180, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textString2.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 124, 180, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            textString2.setSpan(span2, 6, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textString2.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 6, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        agreementTv2.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv2.setText(textString2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.confirmBtn:
                check();
                break;
            case R.id.ll_phone_type:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                // Request code 100 is the one onActivityResult matches.
                startActivityForResult(intent, 100);
                break;
            case R.id.smsCodeTv:
                getSmsCode();
                break;
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with one warning toast:
     * email, email format, password, confirmation, password format, match, family name, given
     * name, phone, phone format, SMS code, then both agreement boxes. Only when every check passes
     * does it build the body and call regiter. Values are trimmed first, so input made only of
     * spaces counts as empty.
     */
    private void check() {
        String mail = mailboxEt.getText().toString().trim();
        if (TextUtils.isEmpty(mail)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.mailbox_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        //判断邮箱格式是否正确
        boolean isEmail = TxtUtils.chickedEmail(mail);
        if (!isEmail) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.the_mailbox_format_is_incorrect), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        //密码
        String pwd1 = pwd1Et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd1)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.pwd_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String pwd2 = pwd2Et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd2)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.confirmation_password_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        // Only pwd1 is format-checked; the equality test below then forces pwd2 to be identical.
        if (!TxtUtils.chickedPwd(pwd1)) {//正则判断密码格式
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.pwd_tips), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        if (!pwd1.equals(pwd2)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.two_password_inconsistencies), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        //名字
        String familyName = familyNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(familyName)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.user_name_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String name = usernameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.name_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        // TxtUtils.chickedPhone sees only the number, not countryCode.
        String phone = phoneNumberEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.mobile_phone_number_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        boolean isPhone = TxtUtils.chickedPhone(phone);
        if (!isPhone) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.Incorrect_format_of_mobile_phone_number), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        // Only emptiness is checked on the device; nothing here compares the code with the one
        // that was sent.
        String smsCode = smsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.smscode_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        if (!checkBox1.isChecked()) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.please_agree_and_select_the_agreement), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        // Both boxes must be ticked, and they share one warning text.
        if (!checkBox2.isChecked()) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.please_agree_and_select_the_agreement), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNumber", phone);//用户电话号
        // countryCode is sent as held: either the default 852 or a picked value that
        // onActivityResult has already stripped of its plus sign.
        map.put("phoneAreaCode", countryCode);//国家代码
        map.put("name", name);//名
        map.put("familyName", familyName);//姓
        map.put("mail", mail);//邮箱地址
        map.put("smsCode", smsCode);//短信验证码
        // At this point pwd2 equals pwd1.
        map.put("password", pwd2);//用户密码
        regiter(map);
    }

    //获取短信验证码
    private void getSmsCode() {
        // Does its own phone and country-code checks, so a code can be requested before the rest
        // of the form is filled in.
        final String phone = phoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.mobile_phone_number_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        boolean isPhone = TxtUtils.chickedPhone(phone);
        if (!isPhone) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.Incorrect_format_of_mobile_phone_number), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        // countryCode starts as 852, so this fails only after onActivityResult has stored an empty
        // string.
        if (TextUtils.isEmpty(countryCode)) {
            UniversalToast.makeText(RegisterActivity.this, getString(R.string.please_select_the_country_code), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNumber", phone);//用户电话号
        // Strips a plus sign again; for example "+852" becomes "852", and an already stripped
        // value stays the same.
        map.put("phoneAreaCode", countryCode.replace("+", ""));//国家代码
        map.put("type", "2");//短信验证码类型：注册

        OkGo.<BaseBean>post(UrlComm.smsCode).upJson(new Gson().toJson(map)).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                // A null body shows nothing and leaves the send button usable.
                if (null != response.body()) {
                    if (response.body().isSuccess()) {
                        // The countdown starts only on a success reply, so a rejected request
                        // leaves the button enabled for another try.
                        startTimer();
                        UniversalToast.makeText(RegisterActivity.this, getString(R.string.verification_code_sent_successfully), Toast.LENGTH_SHORT).showSuccess();
                    } else {
                        // The server's message is used as a key into messageCodeMaping.codeMaping
                        // to pick the text shown.
                        UniversalToast.makeText(RegisterActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                    }

                }
            }
        });
    }

    //注册
    private void regiter(Map<String, String> map) {
        // Posts the form map as a JSON body; the reply is parsed as User_Reg, whose data carries
        // the session values stored below.
        OkGo.<User_Reg>post(UrlComm.register).tag(this).upJson(new Gson().toJson(map)).execute(new DialogCallback<User_Reg>(this) {
            @Override
            public void onSuccess(Response<User_Reg> response) {
                User_Reg reg = response.body();
                // A success without data, or an empty or unreadable reply, shows nothing and stays
                // on this screen.
                if (null != reg && reg.isSuccess()) {
                    if (null != reg.getData()) {
                        // accessToken is the key that UserIsLogin and UserInfoActivity read, so
                        // once a non-empty token is stored the user counts as logged in.
                        App.getmSPUtils().put("accessToken", reg.getData().getAccessToken());//令牌
                        App.getmSPUtils().put("name", reg.getData().getName());//姓名
                        App.getmSPUtils().put("userId", reg.getData().getUserId());//id
                        UniversalToast.makeText(RegisterActivity.this, getString(R.string.login_was_successful), Toast.LENGTH_SHORT).showSuccess();
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // CLEAR_TASK also closes the login screen and the home screen below, so
                        // neither stays behind (the login screen would still get DisclaimerEvent).
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else if (null != reg) {
                    UniversalToast.makeText(RegisterActivity.this, messageCodeMaping.codeMaping.get(reg.getMessage()), Toast.LENGTH_SHORT).showWarning();
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 101 is handled; any other result leaves
        // countryCode and the label unchanged.
        switch (requestCode) {
            case 100:
                if (resultCode == 101) {
                    // The label shows the extra as received, while countryCode keeps it without
                    // "+": "+853" is shown as "+853" and stored as "853".
                    countryCode = data.getStringExtra("countryCode");
                    countryCode = countryCode.replace("+", "");
                    tv_phone_type.setText(data.getStringExtra("countryCode"));
                }
                break;
        }
    }

    //开启倒计时
    private void startTimer() {
        // Runs 60,000 ms with a tick every 1,000 ms. The label shows whole seconds left,
        // truncated, so 59,400 ms shows "59s". The button stays disabled through the ticks and
        // gets its text and enabled state back in onFinish.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCodeTv.setText(millisUntilFinished / 1000 + "s");
                smsCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                smsCodeTv.setText(getString(R.string.send_verification_code));
                smsCodeTv.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise run on after the screen is gone.
        if (timer != null) timer.cancel();
    }
}
