/*
 * Shows a full-screen disclaimer page whose HTML body is fetched by two chained POST requests.
 * onCreate binds the title passed in the intent and the close button, then starts
 * getSchemeDataToken. On success it stores a "token_type access_token" header value in shared
 * preferences and only then calls getSchemeCoverage. That call reads the scheme credentials from
 * the same preferences and posts them as JSON. It then either renders the language-specific HTML
 * in the WebView or, on a non-empty Message or a failed request, logs the user out to
 * LoginActivity.
 */
package ump.doctorlist.activity.doctorlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.model.LoginEvent;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class SchemeDisclaimerActivity extends Activity {
    private String disclaimerTitle;
    private TextView disclaimer_title;
    private Button disclaimer_ok_btn;
    /**
     * Written by the coverage callback and read by showWeb; it stays null when the language flag
     * is not 1, 2 or 3.
     */
    private String disclaimerContent;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scheme_disclaimer);
        //获取传过来的标题
        disclaimerTitle = getIntent().getStringExtra("disclaimerTitle");
        disclaimer_title = (TextView) findViewById(R.id.disclaimer_title);
        disclaimer_ok_btn = (Button) findViewById(R.id.disclaimer_ok_btn);
        webView = (WebView) findViewById(R.id.disclaimer_webview);
        disclaimer_title.setText(disclaimerTitle);
        // Closing only finishes the activity; no acceptance is sent or stored.
        disclaimer_ok_btn.setOnClickListener(view -> {
            finish();
        });
        getSchemeDataToken();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that resources and text resolve in the language chosen in the
        // app.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }
    /**
     * 获取参加计划的数据Token
     */
    private void getSchemeDataToken() {
        // Password-grant token request sent as form parameters and tagged with this activity.
        PostRequest post = OkGo.<String>post(UrlComm.getSchemeToken)

                .tag(this)
                .params("grant_type", "password")
                .params("username", "YOUR_SCHEME_API_USERNAME")
                .params("password", "YOUR_SCHEME_API_PASSWORD");
        // Only success is handled, so a failed token request leaves the page empty without logging
        // out.
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String access_token = jsonObject.optString("access_token");
                    String token_type = jsonObject.optString("token_type");
                    // For example, token_type "bearer" and access_token "abc" give "bearer abc";
                    // missing fields become "" through optString.
                    StringBuffer authValue = new StringBuffer(token_type).append(" ").append(access_token);
                    App.getmSPUtils().put("access_token", authValue.toString());
                    // Must run after the put above, because the coverage request reads its
                    // Authorization header back from preferences.
                    getSchemeCoverage();
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the coverage request is never sent.
                    e.printStackTrace();
                }

            }
        });
    }
    private void getSchemeCoverage(){

        String schemeCode = App.getmSPUtils().getString("scheme_code");//scheme_code
        String inputOne = App.getmSPUtils().getString("login_id");//input_1
        String inputTwo = App.getmSPUtils().getString("login_id_two");//input_2
        String password = App.getmSPUtils().getString("scheme_password");
        Map<String,String> params = new HashMap<>();
        params.put("scheme_code",schemeCode);
        params.put("input_1",inputOne);
        params.put("input_2",inputTwo);
        params.put("password",password);
        // The four values go out as one JSON object, not as form fields.
        RequestBody requestBody = getRequestBody(params);
        PostRequest post = OkGo.<String>post(UrlComm.schemeCoverage)
                .headers("Authorization", App.getmSPUtils().getString("access_token", "bearer"))
                .tag(this)
                .upRequestBody(requestBody);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String message = jsonObject.optString("Message");
                    // Any non-empty Message is treated as a rejection and ends the session.
                    if(!TextUtils.isEmpty(message)){
                        loginOut();
                    }else{
                        // Flag 1 selects English, 2 Simplified Chinese and 3 Traditional Chinese;
                        // other values keep the previous content.
                        int langFlag = MultiLanguageUtil.getInstance().getLanguageType();
                        if (1 == langFlag) {
                            //英文
                            disclaimerContent = jsonObject.optString("scheme_coverage_en");
                        } else if (langFlag == 3) {
                            //繁体
                            disclaimerContent = jsonObject.optString("scheme_coverage_tc");
                        } else if (langFlag == 2) {
                            //简体
                            disclaimerContent = jsonObject.optString("scheme_coverage_sc");
                        }
                        //显示webview
                        showWeb();
                    }

                } catch (JSONException e) {
                    // A parse failure leaves the WebView blank and the user on this page.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                // loginOut finishes this activity before the default error handling runs.
                loginOut();
                super.onError(response);
            }
        });
    }
    private void loginOut() {
        // The event is posted before LoginActivity starts so that subscribers can react to the
        // logout, and finish removes this page from the back stack.
        App.setUserEmail(true);
        //LoginEvent 事件分发
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginOut(true);
        EventBus.getDefault().post(loginEvent);
        Intent intent = new Intent(SchemeDisclaimerActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * 显示webview
     */
    private void showWeb(){
        webView.setVerticalScrollBarEnabled(false);
        // The HTML string is loaded directly with an empty base URL and UTF-8 encoding.
        webView.loadDataWithBaseURL("", disclaimerContent, "text/html", "UTF-8", "");
        webView.setWebChromeClient(new WebChromeClient() {
            // 当WebView进度改变时更新窗口进度
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity的进度范围在0到10000之间
                // 所以原生的进度要在计算机基础上乘以100
                SchemeDisclaimerActivity.this.setProgress(newProgress * 100);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The dialog cannot be cancelled, so the script's alert completes only through OK,
                // which calls confirm; returning true tells the WebView the alert was handled
                // here.
                AlertDialog.Builder b = new AlertDialog.Builder(SchemeDisclaimerActivity.this).setMessage(message).setPositiveButton(R.string.disclaimer_ok, (dialog, which) -> result.confirm());
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }
        });
    }

    /**
     * 把参数序列化为 JSON 请求体
     */
    public static RequestBody getRequestBody(Map<String, String> params) {
        //MediaType  设置Content-Type 标头中包含的媒体类型值
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(params));
        return requestBody;
    }
}
