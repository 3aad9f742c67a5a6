/*
 * Lets a signed-in user change the phone number on their account through SMS verification. The
 * user may pick an area code on a separate screen, and its result replaces countryCode. getSmsCode
 * asks the server to send a code to the entered number and, on success, starts a 60-second
 * countdown that blocks the send button. updatePhone then posts the area code, the number and the
 * typed code to the profile-edit endpoint along with the stored access token. Both requests run
 * the same three input checks first, so invalid input is stopped with a warning before any request
 * is made.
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

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.model.BaseBean;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.JsonCallBack;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.TxtUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class ModifyPhoneActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_btn;
    private Button confirmBtn; //确认按钮
    private TextView titleTv;
    private EditText phoneNumberEt; //手机号
    private EditText smsCodeEt; //短信验证码
    private Button smsCodeTv; //获取验证码
    private TextView getSmsCodeTv;
    private TextView tv_phone_type; //国家区号
    private CountDownTimer timer;
    private ImageView right_btn; //右边箭头
    private LinearLayout ll_phone_type; //国家区号容器
    /**
     * 通用错误码映射
     */
    private MessageCodeMaping messageCodeMaping = new MessageCodeMaping();
    /**
     * Area code sent to the server, held without a leading plus; this value is used until the
     * picker returns another one.
     */
    private String countryCode = "852";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's resources follow the language chosen in the app.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        getSupportActionBar().hide();
        back_btn = findViewById(R.id.back_btn);
        confirmBtn = findViewById(R.id.confirmBtn);
        titleTv = findViewById(R.id.titleTv);
        smsCodeTv = findViewById(R.id.smsCodeTv);
        right_btn = findViewById(R.id.right_btn);
        tv_phone_type = findViewById(R.id.tv_phone_type);
        phoneNumberEt = findViewById(R.id.phoneNumberEt);
        smsCodeEt = findViewById(R.id.smsCodeEt);
        ll_phone_type = findViewById(R.id.ll_phone_type);
        // smsCodeTv and getSmsCodeTv point at the same view: the click is registered through this
        // field, while the countdown relabels and disables it through the other.
        getSmsCodeTv = findViewById(R.id.smsCodeTv);
        getSmsCodeTv.setOnClickListener(this);
        ll_phone_type.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        titleTv.setText(getString(R.string.update_phone_title1));
        right_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: //返回
                finish();
                break;
            case R.id.confirmBtn: //修改手机号
                updatePhone();
                break;
            case R.id.smsCodeTv:
                getSmsCode();
                break;
            case R.id.ll_phone_type: //跳转手机区号选择
                Intent intent = new Intent(this, CountryCodeActivity.class);
                // Request code 100 is matched in onActivityResult, which accepts it only together
                // with result code 101.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other pairing, such as the user leaving the picker without choosing, keeps the
        // current area code.
        if (requestCode == 100 && resultCode == 101) {
            String countryCodeStr = data.getStringExtra("countryCode");
            // The picker's string keeps the plus for display, e.g. "+852" is shown as is while
            // "852" is stored for the requests.
            countryCode = countryCodeStr.replace("+", "");
            tv_phone_type.setText(countryCodeStr);
        }
    }

    /**
     * 修改手机号
     */
    private void updatePhone() {
        //获取用户在输入框中输入的文本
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
            UniversalToast.makeText(this, getString(R.string.please_select_the_country_code), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String smsCode = smsCodeEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            UniversalToast.makeText(this, getString(R.string.smscode_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        // The area code comes from the picker state rather than a text field, so it is whatever
        // was last selected or the initial value.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("phoneAreaCode", countryCode); //区号
        parmas.put("smsCode", smsCode); //验证码
        parmas.put("mobilePhoneNumber", phoneNumber); //手机号
        // Falls back to an empty string when no token is saved, and the request is still sent.
        String accessToken = App.getmSPUtils().getString("accessToken", "");
        // Tagging with this activity lets OkGo find or cancel the request by tag; DialogCallback
        // is bound to this screen.
        OkGo.<BaseBean>post(UrlComm.editUserInfo).tag(this)
                .upJson(new Gson().toJson(parmas))
                .headers("accessToken", accessToken)
                .execute(new DialogCallback<BaseBean>(ModifyPhoneActivity.this) {
                    @Override
                    public void onSuccess(final Response<BaseBean> response) {
                        // A successful response closes the screen; a failed one shows the server's
                        // message translated through the shared code mapping; a null body shows
                        // nothing.
                        if (response.body() != null && response.body().isSuccess()) {
                            UniversalToast.makeText(ModifyPhoneActivity.this, getString(R.string.successful_revision), Toast.LENGTH_SHORT).showSuccess();
                            finish();
                        } else if (response.body() != null) {
                            UniversalToast.makeText(ModifyPhoneActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getSmsCode() {
        //获取用户在输入框中输入的文本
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
            UniversalToast.makeText(this, getString(R.string.please_select_the_country_code), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("mobilePhoneNumber", phoneNumber); //手机号
        // countryCode has its plus stripped when set from the picker, so this replace only matters
        // if the field ever holds one.
        parmas.put("phoneAreaCode", countryCode.replace("+", "")); //区号
        parmas.put("type", "4"); //验证码类型：修改手机号
        // Unlike updatePhone, this request carries no access token and no tag.
        OkGo.<BaseBean>post(UrlComm.smsCode)
                .upJson(new Gson().toJson(parmas))
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(final Response<BaseBean> response) {
                        if (response.body() != null) {
                            if (response.body().isSuccess()) {
                                // The countdown starts only after the server reports success, so a
                                // failed send leaves the button usable for a retry.
                                startTimer();
                                UniversalToast.makeText(ModifyPhoneActivity.this, getString(R.string.verification_code_sent_successfully), Toast.LENGTH_SHORT).showSuccess();
                            } else {
                                UniversalToast.makeText(ModifyPhoneActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                            }
                        }
                    }
                });
    }

    /**
     * 倒计时
     */
    private void startTimer() {
        // Counts down 60 seconds in one-second ticks; integer division gives whole seconds, e.g.
        // 42,700 ms left shows "42s".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCodeTv.setText(millisUntilFinished / 1000 + "s");
                // Keeping the button disabled during the countdown prevents a second request and a
                // second overlapping timer.
                smsCodeTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                smsCodeTv.setText(ModifyPhoneActivity.this.getString(R.string.send_verification_code));
                // The button is usable again only once the full minute has run out.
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
