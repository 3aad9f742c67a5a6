/*
 * The activity signs the user in by one of two paths: an email and password, or a scheme code with
 * one or two login ids and a password. Radio buttons set App.setUserEmail, and loginMethod shows
 * the matching inputs. The scheme path first fetches a scheme token into the "access_token"
 * preference and then loads hints that relabel the inputs and set isLogin2. schemeLogin sends the
 * JSON login with that token and passes the disclaimer on. A DisclaimerEvent then either saves the
 * result and opens MyPreviewActivity, or removes the stored scheme credentials. Language buttons
 * store a type (1 English, 2 simplified, 3 traditional) and recreate the activity.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.MainActivity;
import ump.doctorlist.activity.MedicalDocumentsActivity;
import ump.doctorlist.model.DisclaimerEvent;
import ump.doctorlist.model.SchemeLoginModel;
import ump.doctorlist.model.User_Reg;
import ump.doctorlist.photopreview.MyPreviewActivity;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * A single onClick handles every registered view and branches on its id; the scheme-code focus
 * listener and the EventBus subscriber are the other entry points.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 邮箱登录
     */
    private android.widget.RadioButton emailLogin;

    /**
     * 计划登录
     */
    private android.widget.RadioButton schemeLogin;

    /**
     * 简体
     */
    private android.widget.RadioButton simplifiedChineseRb;

    /**
     * 繁体
     */
    private android.widget.RadioButton traditionalChineseRb;

    /**
     * 英文
     */
    private android.widget.RadioButton englishRb;

    /**
     * 用户名
     */
    private android.widget.EditText et_username;

    /**
     * 密码
     */
    private android.widget.EditText et_password;

    /**
     * 输入计划代码
     */
    private EditText et_scheme_code;
    /**
     * 输入登入id
     */
    private EditText et_login_id;
    /**
     * 输入第二登入id
     */
    private EditText et_login_id_two;

    /**
     * 邮箱登入
     */
    private LinearLayout ll_email_login;
    /**
     * 计划登入
     */
    private LinearLayout ll_scheme_login;
    /**
     * 第二登入id
     */
    private LinearLayout ll_login_id_two;
    /**
     * The password row is shown only in email mode; in scheme mode loginMethod sets it to GONE.
     */
    private LinearLayout llPasswordController;
    private LinearLayout ll_phone_type;

    /**组 语言组
     * 登入方式组
     **/
    private android.widget.RadioGroup language_Group, login_Group;
    private android.widget.Button btn_login;
    private android.widget.TextView forgetPwdTv;
    private android.widget.TextView registerTv;

    /**
     * Its codeMaping is looked up with the server's message for a failed email login, and the
     * result is shown as the toast text.
     */
    private MessageCodeMaping messageCodeMaping;
    public static final String TAG = "UMP";


    /**
     * Copied from show_login_caption2 in each successful hint response and false until then; when
     * true, schemeLogin refuses an empty second login id.
     */
    private boolean isLogin2 = false;
    /**
     * Holds the latest scheme login response so that disclaimerEvent can read its access codes and
     * menu items; it is set to null when the disclaimer is not accepted.
     */
    private SchemeLoginModel schemeLoginModel;

    /**
     * Read once in initView. A language change calls recreate, which builds a new instance, so the
     * new instance reads the updated value. Any value other than 1, 2 or 3 checks no language
     * button and picks no localized server text.
     */
    private int languageType;
    /**
     * Set to true by the email radio and to false by the scheme radio; while true, the scheme-code
     * focus listener does not fetch a token.
     */
    private boolean isChangeLoginMethod = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets resources resolve in the stored language. This runs
        // before onCreate, so a recreate after updateLanguage shows the new language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * 医疗访问码
     */
    private static final String ACCESS_CODE_PREFERENCE_NAME_MEDICAL = "ACCESS_CODE_PREFERENCE_NAME_MEDICAL";

    /**
     * 牙科访问码
     */
    private static final String ACCESS_CODE_PREFERENCE_NAME_DENTAL = "ACCESS_CODE_PREFERENCE_NAME_DENTAL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, or Android throws; the action bar
        // is then hidden rather than left out.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        // Registration lets disclaimerEvent receive events; onDestroy unregisters this instance.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        messageCodeMaping = new MessageCodeMaping();
        emailLogin = (android.widget.RadioButton) findViewById(R.id.email_login);
        schemeLogin = (android.widget.RadioButton) findViewById(R.id.scheme_login);
        simplifiedChineseRb = (android.widget.RadioButton) findViewById(R.id.simplifiedChineseRb);
        traditionalChineseRb = (android.widget.RadioButton) findViewById(R.id.traditionalChineseRb);
        englishRb = (android.widget.RadioButton) findViewById(R.id.englishRb);
        et_username = (android.widget.EditText) findViewById(R.id.et_username);
        et_password = (android.widget.EditText) findViewById(R.id.et_password);
        et_scheme_code = (android.widget.EditText) findViewById(R.id.et_scheme_code);
        et_login_id = (android.widget.EditText) findViewById(R.id.et_login_id);
        et_login_id_two = (android.widget.EditText) findViewById(R.id.et_login_id_two);
        ll_phone_type = (android.widget.LinearLayout) findViewById(R.id.ll_phone_type);
        ll_email_login = (android.widget.LinearLayout) findViewById(R.id.ll_email_login);
        ll_scheme_login = (android.widget.LinearLayout) findViewById(R.id.ll_scheme_login);
        ll_login_id_two = (android.widget.LinearLayout) findViewById(R.id.ll_login_id_two);
        llPasswordController = (android.widget.LinearLayout) findViewById(R.id.ll_password_controller);
        language_Group = (android.widget.RadioGroup) findViewById(R.id.language_Group);
        login_Group = (android.widget.RadioGroup) findViewById(R.id.login_Group);
        btn_login = (android.widget.Button) findViewById(R.id.btn_login);
        forgetPwdTv = (android.widget.TextView) findViewById(R.id.forgetPwdTv);
        registerTv = (android.widget.TextView) findViewById(R.id.registerTv);

        // All these views route to onClick; the two login radios also change which layout is
        // visible.
        simplifiedChineseRb.setOnClickListener(this);
        traditionalChineseRb.setOnClickListener(this);
        englishRb.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        ll_phone_type.setOnClickListener(this);
        emailLogin.setOnClickListener(this);
        schemeLogin.setOnClickListener(this);

        // 1 - 英文 2 - 简体 3 - 繁体
        languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Checks the radio that matches the stored type, for example 3 checks
        // traditionalChineseRb, so the group reflects the current language after each recreate.
        if (1 == languageType) {
            language_Group.check(R.id.englishRb);
        } else if (languageType == 3) {
            language_Group.check(R.id.traditionalChineseRb);
        } else if (languageType == 2) {
            language_Group.check(R.id.simplifiedChineseRb);
        }


        // The focus listener is attached before loginMethod, which in scheme mode requests focus
        // on the scheme code field and may fetch a token itself.
        setSchemeCodeListener();
        loginMethod();

    }

    /**
     * 计划代码输入框的监听事件
     */
    private void setSchemeCodeListener() {
        // The listener acts only when focus leaves the field. An empty code does nothing. A
        // non-empty code starts getSchemeDataToken, whose callback then calls getHint. For
        // example, typing a code and then tapping the login id field relabels the fields from the
        // server's hints.
        et_scheme_code.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(et_scheme_code.getText().toString().trim())) {

                } else {
                    // 获取Token值
                    if(!isChangeLoginMethod){
                        getSchemeDataToken();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same App.isUserEmail flag that loginMethod used to pick the visible layout
            // decides which login request is sent.
            case R.id.btn_login:
                // 登录
                if (App.isUserEmail()) {
                    login();
                } else {
                    schemeLogin();
                }
                break;
            case R.id.forgetPwdTv:
                // 忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // ForgetPwdActivity receives its screen title through the "title" extra.
                intent.putExtra("title", getString(R.string.forget_the_password));
                startActivity(intent);
                break;
            case R.id.registerTv:
                // 去注册
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;

            // For each language button, updateLanguage stores the type and uiRefresh recreates the
            // activity so attachBaseContext applies it.
            case R.id.simplifiedChineseRb:
                // 简体 1 - 英文 2 - 简体 3 - 繁体
                MultiLanguageUtil.getInstance().updateLanguage(2);
                uiRefresh();
                break;
            case R.id.traditionalChineseRb:
                // 繁体 1 - 英文 2 - 简体 3 - 繁体
                MultiLanguageUtil.getInstance().updateLanguage(3);
                uiRefresh();
                break;
            case R.id.englishRb:
                // 英文 1 - 英文 2 - 简体 3 - 繁体
                MultiLanguageUtil.getInstance().updateLanguage(1);
                uiRefresh();
                break;
            case R.id.email_login:
                // 邮箱登入 false为计划登入 true为邮箱登入
                isChangeLoginMethod = true;
                App.setUserEmail(true);
                loginMethod();
                break;

            case R.id.scheme_login:
                // 计划登入
                isChangeLoginMethod = false;
                App.setUserEmail(false);
                loginMethod();
                break;
        }
    }

    /**
     * 登入方式
     */
    private void loginMethod() {
        // Both branches clear the password field, so a password typed under one method is not
        // carried into the other; only the hint differs.
        if (App.isUserEmail()) {
            login_Group.check(R.id.email_login);
            emailLogin.setTextColor(getResources().getColor(R.color.mytextcolor));
            schemeLogin.setTextColor(Color.BLACK);
            llPasswordController.setVisibility(View.VISIBLE);
            ll_email_login.setVisibility(View.VISIBLE);
            ll_scheme_login.setVisibility(View.GONE);
            et_password.setHint(R.string.pleaseinput_password);
            et_password.setText("");
        } else {
            login_Group.check(R.id.scheme_login);
            schemeLogin.setTextColor(getResources().getColor(R.color.mytextcolor));
            emailLogin.setTextColor(Color.BLACK);
            llPasswordController.setVisibility(View.GONE);
            ll_email_login.setVisibility(View.GONE);
            ll_scheme_login.setVisibility(View.VISIBLE);
            // Focusing the scheme code field means the next tap elsewhere triggers the focus-loss
            // listener.
            et_scheme_code.requestFocus();
            et_password.setHint(R.string.password);
            et_password.setText("");

            // When the field already holds a code, the cursor is moved to its end and the token
            // and hints are fetched now, since the focus listener only fires when focus leaves the
            // field.
            if (!TextUtils.isEmpty(et_scheme_code.getText().toString())) {
                et_scheme_code.setSelection(et_scheme_code.getText().toString().length());
                // 获取计划Token及登入提示
                getSchemeDataToken();
            }


        }
    }

    /**
     * 邮箱登入
     */
    private void login() {
        // Input is trimmed before the empty checks, so a mailbox of only spaces counts as empty
        // and shows a warning.
        String mail = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(mail)) {
            UniversalToast.makeText(this, getString(R.string.mailbox_cannot_be_empty), UniversalToast.LENGTH_SHORT).showWarning();
            return;
        }

        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            UniversalToast.makeText(this, getString(R.string.pwd_is_not_empty), UniversalToast.LENGTH_SHORT).showWarning();
            return;
        }
        // The email login sends form parameters, unlike the scheme login, which sends a JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("mail", mail);
        map.put("password", password);

        // The request is tagged with this activity; DialogCallback receives the parsed User_Reg
        // response.
        OkGo.<User_Reg>post(UrlComm.login)
                .tag(this)
                .params(map)
                .execute(new DialogCallback<User_Reg>(this) {
                    @Override
                    public void onSuccess(Response<User_Reg> response) {
                        User_Reg entity = response.body();
                        // A null body shows nothing. On success, three user fields are stored
                        // before the token request. On failure, the server message is mapped to
                        // toast text.
                        if (entity != null) {
                            if (entity.isSuccess()) {
                                UniversalToast.makeText(LoginActivity.this, getString(R.string.successful_login), UniversalToast.LENGTH_SHORT).showSuccess();
                                App.getmSPUtils().put("accessToken", entity.getData().getAccessToken());
                                App.getmSPUtils().put("name", entity.getData().getName());
                                App.getmSPUtils().put("userId", entity.getData().getUserId());
                                // The medical documents open once their token has arrived.
                                getDataToken();
                            } else {
                                UniversalToast.makeText(LoginActivity.this, messageCodeMaping.codeMaping.get(entity.getMessage()), UniversalToast.LENGTH_SHORT).showWarning();
                            }
                        }
                    }
                });
    }

    /**
     * 计划登入
     */
    private void schemeLogin() {

        // Checks run in a fixed order: scheme code, login id, the second id (only when isLogin2),
        // then password. The first empty field stops the login; an empty password returns without
        // a toast.
        String schemeCode = et_scheme_code.getText().toString().trim();
        if (TextUtils.isEmpty(schemeCode)) {
            UniversalToast.makeText(this, getString(R.string.validate_required_scheme_code), UniversalToast.LENGTH_SHORT).showWarning();
            return;
        }

        String loginId = et_login_id.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            UniversalToast.makeText(this, getString(R.string.validate_required_staff_no), UniversalToast.LENGTH_SHORT).showWarning();
            return;
        }
        String loginIdTwo = et_login_id_two.getText().toString().trim();
        if (isLogin2) {
            if (TextUtils.isEmpty(loginIdTwo)) {
                // loginErrorString is built in getHint from the second caption; it stays empty if
                // no hint response has set it.
                UniversalToast.makeText(this, loginErrorString, UniversalToast.LENGTH_SHORT).showWarning();
                return;
            }
        }

        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("scheme_code", schemeCode);
        map.put("input_1", loginId);
        // input_2 is always present in the body, as an empty string when the second id is blank.
        map.put("input_2", !TextUtils.isEmpty(et_login_id_two.getText().toString().trim()) ? et_login_id_two.getText().toString().trim() : "");
        map.put("password", password);

        // getRequestBody turns the map into a JSON object body.
        RequestBody requestBody = getRequestBody(map);
        OkGo.<SchemeLoginModel>post(UrlComm.schemeLogin)
                .headers("Authorization", App.getmSPUtils().getString("access_token", "bearer"))
                .tag(this)
                .upRequestBody(requestBody)
                .execute(new DialogCallback<SchemeLoginModel>(this) {
                    @Override
                    public void onSuccess(Response<SchemeLoginModel> response) {
                        // The response is stored in the field because the disclaimer answer
                        // arrives later through disclaimerEvent.
                        schemeLoginModel = response.body();
                        if (schemeLoginModel != null) {
                            if (schemeLoginModel.isIs_success()) {
                                // The disclaimer text and title are chosen by language; for
                                // example, languageType 3 reads the _tc fields. Both stay empty
                                // for an unknown type.
                                String disclaimerString = "";
                                String disclaimerTitle = "";
                                if (1 == languageType) {
                                    disclaimerString = schemeLoginModel.getDisclaimer_en();
                                    disclaimerTitle = schemeLoginModel.getDisclaimer_title_en();
                                } else if (languageType == 3) {
                                    disclaimerString = schemeLoginModel.getDisclaimer_tc();
                                    disclaimerTitle = schemeLoginModel.getDisclaimer_title_tc();
                                } else if (languageType == 2) {
                                    disclaimerString = schemeLoginModel.getDisclaimer_sc();
                                    disclaimerTitle = schemeLoginModel.getDisclaimer_title_sc();
                                }

                                // Credentials are saved before the disclaimer is answered.
                                // Declining removes scheme_code, login_id, login_id_two and
                                // scheme_password, but last_scheme_code and name stay.
                                App.getmSPUtils().put("name", schemeLoginModel.getMember_name());
                                App.getmSPUtils().put("last_scheme_code", schemeCode);
                                App.getmSPUtils().put("scheme_code", schemeCode);
                                App.getmSPUtils().put("login_id", loginId);
                                App.getmSPUtils().put("login_id_two", !TextUtils.isEmpty(et_login_id_two.getText().toString().trim()) ? et_login_id_two.getText().toString().trim() : "");
                                App.getmSPUtils().put("scheme_password", password);
                                MyUtils.jumpToDisclaimerString(LoginActivity.this, disclaimerString, disclaimerTitle);

                            } else {
                                // A failed login shows the server's message in the current
                                // language, or an empty toast for an unknown type.
                                String messages = "";
                                if (1 == languageType) {
                                    messages = schemeLoginModel.getMessage_en();
                                } else if (languageType == 3) {
                                    messages = schemeLoginModel.getMessage_tc();
                                } else if (languageType == 2) {
                                    messages = schemeLoginModel.getMessage_sc();
                                }
                                UniversalToast.makeText(LoginActivity.this, messages, UniversalToast.LENGTH_SHORT).showWarning();
                            }
                        }
                    }
                });
    }

    private String loginErrorString = "";

    @Override
    public void onBackPressed() {
        // Sets the refreshUI preference, then starts MainActivity with NEW_TASK and CLEAR_TASK,
        // which clears the task, this screen included. super.onBackPressed is not called.
        App.getmSPUtils().put("refreshUI", true);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 获取Token值
     */
    private void getDataToken() {
        // Requests a password-grant token. The access_token value from the JSON reply is stored
        // unchanged, without a type prefix; optString yields an empty string if it is missing.
        OkGo.<String>post(UrlComm.getToken)
                .tag(this)
                .params("grant_type", "password")
                .params("username", "YOUR_WEB_API_USERNAME")
                .params("password", "YOUR_WEB_API_PASSWORD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String access_token = jsonObject.optString("access_token");
                            App.getmSPUtils().put("access_token", access_token);
                            // finish removes the login screen after MedicalDocumentsActivity
                            // starts. A reply that is not JSON is only logged, and the user stays
                            // here.
                            startActivity(new Intent(LoginActivity.this, MedicalDocumentsActivity.class));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 获取计划Token值
     */
    private void getSchemeDataToken() {

        // Scheme token request; its callback chains into getHint, so the hint call always carries
        // the newly stored token.
        OkGo.<String>post(UrlComm.getSchemeToken)
                .tag(this)
                .params("grant_type", "password")
                .params("username", "YOUR_SCHEME_API_USERNAME")
                .params("password", "YOUR_SCHEME_API_PASSWORD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            String access_token = jsonObject.optString("access_token");
                            String token_type = jsonObject.optString("token_type");
                            // The header value joins the type and the token with one space; for
                            // example "bearer" and "abc123" give "bearer abc123".
                            StringBuffer token = new StringBuffer(token_type).append(" ").append(access_token);
                            App.getmSPUtils().put("access_token", token.toString());

                            // Calling getHint from inside the callback makes sure the
                            // Authorization header it reads is already stored.
                            getHint();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 获取计划登入提示
     */
    private void getHint() {
        // The code is read again when the token arrives, so the hints match the field's current
        // text; an empty field sends no request.
        String schemeCode = et_scheme_code.getText().toString().trim();
        if (TextUtils.isEmpty(schemeCode)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("scheme_code", schemeCode);

        RequestBody requestBody = getRequestBody(map);
        OkGo.<String>post(UrlComm.getHints)
                .headers("Authorization", App.getmSPUtils().getString("access_token", "bearer"))
                .tag(this)
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject object = new JSONObject(response.body());
                            Log.d("LoginActivity", new Gson().toJson(object));
                            // getBoolean and getString throw JSONException when a key is missing.
                            // The catch then logs it and leaves the hints, row visibility and
                            // isLogin2 as they were up to that point.
                            boolean is_success = object.getBoolean("is_success");
                            if (is_success) {
                                // isLogin2 mirrors the server flag that also controls the
                                // second-id row below.
                                isLogin2 = object.getBoolean("show_login_caption2");

                                // The three language branches differ only in the key suffix (_en,
                                // _tc, _sc); an empty caption or password hint falls back to a
                                // local string resource.
                                if (1 == languageType) {
                                    if (!TextUtils.isEmpty(object.getString("login_caption1_en"))) {
                                        et_login_id.setHint(object.getString("login_caption1_en"));
                                    } else {
                                        et_login_id.setHint(R.string.login_id);
                                    }
                                    if (!TextUtils.isEmpty(object.getString("password_hints_en"))) {
                                        et_password.setHint(object.getString("password_hints_en"));
                                    } else {
                                        et_password.setHint(R.string.pleaseinput_password);
                                    }
                                    if (object.getBoolean("show_login_caption2")) {
                                        ll_login_id_two.setVisibility(View.VISIBLE);
                                        // The caption is put into the please_input format string,
                                        // and the result is the warning schemeLogin shows when the
                                        // second id is blank.
                                        loginErrorString = String.format(Locale.CHINA, getString(R.string.please_input), object.getString("login_caption2_en"));
                                        et_login_id_two.setHint(object.getString("login_caption2_en"));
                                    } else {
                                        // When the row is hidden, isLogin2 is false, so any older
                                        // loginErrorString is no longer shown.
                                        ll_login_id_two.setVisibility(View.GONE);
                                    }
                                } else if (languageType == 3) {
                                    if (!TextUtils.isEmpty(object.getString("login_caption1_tc"))) {
                                        et_login_id.setHint(object.getString("login_caption1_tc"));
                                    } else {
                                        et_login_id.setHint(R.string.login_id);
                                    }
                                    if (!TextUtils.isEmpty(object.getString("password_hints_tc"))) {
                                        et_password.setHint(object.getString("password_hints_tc"));
                                    } else {
                                        et_password.setHint(R.string.pleaseinput_password);
                                    }
                                    if (object.getBoolean("show_login_caption2")) {
                                        ll_login_id_two.setVisibility(View.VISIBLE);
                                        loginErrorString = String.format(Locale.CHINA, getString(R.string.please_input), object.getString("login_caption2_tc"));
                                        et_login_id_two.setHint(object.getString("login_caption2_tc"));
                                    } else {
                                        ll_login_id_two.setVisibility(View.GONE);
                                    }
                                } else if (languageType == 2) {
                                    if (!TextUtils.isEmpty(object.getString("login_caption1_sc"))) {
                                        et_login_id.setHint(object.getString("login_caption1_sc"));
                                    } else {
                                        et_login_id.setHint(R.string.login_id);
                                    }
                                    if (!TextUtils.isEmpty(object.getString("password_hints_sc"))) {
                                        et_password.setHint(object.getString("password_hints_sc"));
                                    } else {
                                        et_password.setHint(R.string.pleaseinput_password);
                                    }
                                    if (object.getBoolean("show_login_caption2")) {
                                        ll_login_id_two.setVisibility(View.VISIBLE);
                                        loginErrorString = String.format(Locale.CHINA, getString(R.string.please_input), object.getString("login_caption2_sc"));
                                        et_login_id_two.setHint(object.getString("login_caption2_sc"));
                                    } else {
                                        ll_login_id_two.setVisibility(View.GONE);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 网络请求参数
     */
    public static RequestBody getRequestBody(Map<String, String> mMap) {
        // Gson writes the map as a flat JSON object, for example {"scheme_code":"ABC"}; HashMap
        // does not fix the key order.
        Gson gson = new Gson();
        String json = gson.toJson(mMap);
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
    }

    void uiRefresh() {
        // recreate rebuilds the activity, which runs attachBaseContext and initView again with the
        // new language.
        recreate();
    }


    @Subscribe
    public void disclaimerEvent(DisclaimerEvent disclaimerEvent) {
        // Only an accepted disclaimer with a stored response completes the login. Any other case
        // falls through to clearing the saved scheme credentials.
        if (disclaimerEvent.isAgree()) {

            if (schemeLoginModel != null) {
                // The whole response is kept as JSON under scheme_login_model for use after this
                // screen closes.
                App.getmSPUtils().put("scheme_login_model", new Gson().toJson(schemeLoginModel));
                    UniversalToast.makeText(this, getString(R.string.successful_login), UniversalToast.LENGTH_SHORT).showSuccess();


                    //根据medical_access_code 和 dental_access_code 进行保存
                    if (!TextUtils.isEmpty(schemeLoginModel.getMedical_access_code())) {
                        App.getmSPUtils().put(ACCESS_CODE_PREFERENCE_NAME_MEDICAL, schemeLoginModel.getMedical_access_code());
                    }
                    if (!TextUtils.isEmpty(schemeLoginModel.getDental_access_code())) {
                        App.getmSPUtils().put(ACCESS_CODE_PREFERENCE_NAME_DENTAL, schemeLoginModel.getDental_access_code());

                    }


                    // MyPreviewActivity starts only for the first menu item with seq 1, and its
                    // localized name becomes the title extra. If no item has seq 1, nothing
                    // starts, yet the login screen still finishes.
                    Intent intent = new Intent(LoginActivity.this, MyPreviewActivity.class);
                    List<SchemeLoginModel.MenuItemBean> menu_item = schemeLoginModel.getMenu_item();
                    for (SchemeLoginModel.MenuItemBean itemBean : menu_item) {
                        if (itemBean.getSeq() == 1) {
                            String title = "";
                            if (1 == languageType) {
                                title = itemBean.getItem_en();
                            } else if (languageType == 3) {
                                title = itemBean.getItem_tc();
                            } else if (languageType == 2) {
                                title = itemBean.getItem_sc();
                            }
                            intent.putExtra("title", title);
                            startActivity(intent);
                            break;
                        }
                    }
                    finish();
                return;

            }
        }
        // Decline path: the response is dropped and the credentials schemeLogin saved are removed.
        Log.d("LoginActivity", "false");

        schemeLoginModel = null;
        App.getmSPUtils().remove("scheme_code");
        App.getmSPUtils().remove("login_id");
        App.getmSPUtils().remove("login_id_two");
        App.getmSPUtils().remove("scheme_password");

    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this instance once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
