/*
 * Lets a user reset a password by phone: first request an SMS code for a number and dialing code,
 * then send that code with a new password. The dialing code defaults to 852 and can be changed by
 * opening CountryCodeActivity for a result; the header title comes from the "title" intent extra.
 * Both server calls check the same phone and dialing-code fields first, post a JSON object built
 * from a map, and show server failures as text looked up in MessageCodeMaping by the response
 * message. A successful code request starts a 60-second countdown that disables the send label
 * until it ends.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import ump.doctorlist.R;
import ump.doctorlist.model.BaseBean;
import ump.doctorlist.model.User_Reg;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.JsonCallBack;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.TxtUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText phoneNumberEt;
    private EditText smsCodeEt;
    private EditText pwd1Et;
    private EditText pwd2Et;
    private TextView smsCodeTv;
    private Button confirmBtn;
    private MessageCodeMaping messageCodeMaping;
    private ImageView right_btn;
    private TextView titleTv;
    private ImageView back_btn;
    private LinearLayout ll_phone_type;
    private TextView tv_phone_type;
    private CountDownTimer countDownTimer;
    /**
     * Held without the plus sign because it is sent as phoneAreaCode; onActivityResult strips the
     * plus from the picked code, so "+853" becomes "853".
     */
    private String countryCode = "852";

    @Override
    protected void attachBaseContext(Context newBase) {
        //在获得context就将context通过MultiLanguageUtil封装
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_forget_pwd);
        String title=getIntent().getStringExtra("title");
        phoneNumberEt = findViewById(R.id.phoneNumberEt);
        tv_phone_type = findViewById(R.id.tv_phone_type);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        pwd1Et = findViewById(R.id.pwd1Et);
        pwd2Et = findViewById(R.id.pwd2Et);
        smsCodeTv = findViewById(R.id.smsCodeTv);
        confirmBtn = findViewById(R.id.confirmBtn);
        right_btn=findViewById(R.id.right_btn);
        titleTv=findViewById(R.id.titleTv);
        titleTv.setText(title);
        right_btn.setVisibility(View.GONE);
        ll_phone_type=findViewById(R.id.ll_phone_type);
        back_btn= findViewById(R.id.back_btn);

        ll_phone_type.setOnClickListener(this);
        smsCodeTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        back_btn.setOnClickListener(this);

        // Created once here so both request callbacks can map a server message to display text.
        messageCodeMaping=new MessageCodeMaping();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_phone_type:
                Intent intent = new Intent(ForgetPwdActivity.this, CountryCodeActivity.class);
                // Request code 100 is matched in onActivityResult together with the 101 result
                // that CountryCodeActivity sets when a code is picked.
                startActivityForResult(intent, 100);
                break;
            case R.id.smsCodeTv:
                getSmsCode();
                break;
            case R.id.confirmBtn:
                forgetPwd();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a back press in the picker leaves no 101 result, so countryCode
        // and the label keep their previous values.
        if (requestCode == 100 && resultCode == 101) {
            String result = data.getStringExtra("countryCode");
            countryCode = result.replace("+", "");
            // The label shows the code with its plus sign while the field keeps only the digits.
            tv_phone_type.setText(result);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a warning toast: empty phone,
     * phone format via TxtUtils, empty dialing code, empty SMS code, empty first password, then a
     * mismatch between the two passwords. Only the SMS code is trimmed; the phone and passwords
     * are sent as typed.
     */
    private void forgetPwd(){
        String phoneNumber=phoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            UniversalToast.makeText(this, getString(R.string.mobile_phone_number_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        if (!TxtUtils.chickedPhone(phoneNumber)) {
            UniversalToast.makeText(this, getString(R.string.Incorrect_format_of_mobile_phone_number), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        if (TextUtils.isEmpty(countryCode)) {
            UniversalToast.makeText(this,getString(R.string.please_select_the_country_code), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        String smsCode=smsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            UniversalToast.makeText(this,getString(R.string.smscode_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String pwd1=pwd1Et.getText().toString();
        if (TextUtils.isEmpty(pwd1)) {
            UniversalToast.makeText(this,getString(R.string.pwd_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String pwd2=pwd2Et.getText().toString();
        // The comparison is exact, so a trailing space in one box counts as a mismatch; past this
        // check pwd1 and pwd2 are equal, which is why either can fill password and confirmPassword
        // below.
        if (!pwd1.equals(pwd2)) {
            UniversalToast.makeText(this,getString(R.string.two_password_inconsistencies), Toast.LENGTH_SHORT).showWarning();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("confirmPassword", pwd1);
        map.put("mobilePhoneNumber", phoneNumber);
        map.put("password", pwd2);
        map.put("phoneAreaCode", countryCode);
        map.put("smsCode", smsCode);
        // Tagged with this activity, the key OkGo uses to cancel requests by tag; DialogCallback
        // receives the activity as its context.
        OkGo.<User_Reg>post(UrlComm.updatePwd)
                .tag(this)
                .upJson(new Gson().toJson(map))
                .execute(new DialogCallback<User_Reg>(this) {
                    @Override
                    public void onSuccess(Response<User_Reg> response) {
                        User_Reg body = response.body();
                        // A null body shows nothing; on success the screen closes right after the
                        // toast, otherwise it stays open so the user can correct the input and
                        // send again.
                        if (body != null) {
                            if (body.isSuccess()) {
                                UniversalToast.makeText(ForgetPwdActivity.this,getString(R.string.successful_revision), Toast.LENGTH_SHORT).showWarning();
                                finish();
                            } else {
                                UniversalToast.makeText(ForgetPwdActivity.this,messageCodeMaping.codeMaping.get(body.getMessage()), Toast.LENGTH_SHORT).showWarning();
                            }
                        }
                    }
                });
    }

    //获取验证码
    public void getSmsCode() {
        // Repeats the first three checks of forgetPwd but needs no SMS code or password yet.
        String phoneNumber = phoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            UniversalToast.makeText(this, getString(R.string.mobile_phone_number_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        if (!TxtUtils.chickedPhone(phoneNumber)) {
            UniversalToast.makeText(this, getString(R.string.Incorrect_format_of_mobile_phone_number), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        if (TextUtils.isEmpty(countryCode)) {
            UniversalToast.makeText(this,getString(R.string.please_select_the_country_code), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobilePhoneNumber", phoneNumber);
        // The replace call drops a plus sign if countryCode holds one; values set through
        // onActivityResult already have none.
        map.put("phoneAreaCode", countryCode.replace("+", ""));
        map.put("type", "3");
        // Unlike forgetPwd, this request uses JsonCallBack rather than DialogCallback and sets no
        // tag.
        OkGo.<BaseBean>post(UrlComm.smsCode)
                .upJson(new Gson().toJson(map))
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                // The countdown starts only after the server confirms the send, so
                                // a rejected request leaves the send label usable.
                                startTimer();
                                UniversalToast.makeText(ForgetPwdActivity.this,getString(R.string.verification_code_sent_successfully), Toast.LENGTH_SHORT).showSuccess();
                            } else {
                                UniversalToast.makeText(ForgetPwdActivity.this,messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                            }
                        }
                    }
                });
    }


    /**
     * Counts down 60 seconds in one-second ticks; each tick writes the whole seconds left, so
     * 42500 ms left shows "42s", and keeps the send label disabled so no further code can be
     * requested meanwhile. onFinish restores the label text and enables it again. Each call
     * replaces countDownTimer with a new instance, which onDestroy cancels.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCodeTv.setText(millisUntilFinished / 1000 + "s");
                smsCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                smsCodeTv.setText(R.string.send_verification_code);
                smsCodeTv.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise run on after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
