/*
 * Lets a signed-in user set a new account password. The two text fields must hold the same
 * non-empty value, and that value must pass the password format check. Only then are both values
 * sent as password and confirmPassword to the profile-edit endpoint, with the stored access token
 * in the header. The back button closes the screen without sending anything.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.TxtUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class ModifyPwdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_btn;
    private Button confirmBtn; //确认按钮
    private TextView titleTv;
    private ImageView right_btn;
    private EditText oldPwdEt;
    private EditText newPwdEt;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's resources follow the language chosen in the app.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        getSupportActionBar().hide();
        back_btn = findViewById(R.id.back_btn);
        titleTv = findViewById(R.id.titleTv);
        right_btn = findViewById(R.id.right_btn);
        right_btn.setVisibility(View.GONE);
        oldPwdEt = findViewById(R.id.oldPwdEt);
        newPwdEt = findViewById(R.id.newPwdEt);
        confirmBtn = findViewById(R.id.confirmBtn);
        titleTv.setText(getString(R.string.update_pwd_title));
        // The method references send both clicks into the same switch that a plain listener would
        // use.
        confirmBtn.setOnClickListener(this::onClick);
        back_btn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: //返回
                finish();
                break;
            case R.id.confirmBtn: //修改密码
                updatePwd();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePwd() {
        //获取用户在输入框中输入的文本
        String oldPwd = oldPwdEt.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            UniversalToast.makeText(this, getString(R.string.pwd_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String newPwd = newPwdEt.getText().toString();
        // The two fields act as entry and repeat: any difference, including a second field left
        // empty, stops here before the format check.
        if (!oldPwd.equals(newPwd)) {
            UniversalToast.makeText(this, getString(R.string.two_password_inconsistencies), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        // Both values are equal at this point, so checking the first one covers the format rule
        // for both.
        if (!TxtUtils.chickedPwd(oldPwd)) {
            UniversalToast.makeText(this, getString(R.string.pwd_tips), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("password", oldPwd); //密码
        parmas.put("confirmPassword", newPwd); //重复密码
        // Falls back to an empty string when no token is saved, and the request is still sent.
        String accessToken = App.getmSPUtils().getString("accessToken", "");
        OkGo.<Object>post(UrlComm.editUserInfo).tag(this)
                .upJson(new Gson().toJson(parmas))
                .headers("accessToken", accessToken)
                .execute(new DialogCallback<Object>(ModifyPwdActivity.this) {
                    @Override
                    public void onSuccess(final Response<Object> response) {
                    }
                });
    }

}
