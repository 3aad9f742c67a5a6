/*
 * Shows the signed-in user's profile and lets them edit the given name, family name and email. Two
 * layouts share the screen: infoLay for viewing and editLay for editing. isEdit switches between
 * them, set by the right title button and cleared by the back button or a successful save.
 * onResume fetches the profile each time the screen comes to the front, so changes made on the
 * phone or password screens appear on return. Both requests send the stored accessToken as a
 * header.
 */
package ump.doctorlist.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.model.BaseBean;
import ump.doctorlist.model.UploadResModel;
import ump.doctorlist.model.User_Reg;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.GlideLoadUtils;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.TxtUtils;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

/**
 * 修改个人信息
 */
public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back_btn, right_btn;
    private TextView titleTv;
    private TextView userNameTv, phone_numberTv, family_nameTv, emaliTv, userNameEditTv, usernameTv;
    private EditText usernameEdit, familyNameEdit, emaliEt;

    private Button saveBtn, editPhoneBtn, editPwdBtn;
    private ImageView userIcon1Iv, userIcon2Iv;

    private FrameLayout infoLay, editLay;
    /**
     * True while editLay is shown. In that state back returns to view mode instead of closing, and
     * getUserInfo leaves the edit fields alone.
     */
    private boolean isEdit = false;
    private MessageCodeMaping messageCodeMaping;

    /**
     * Last profile fetched by getUserInfo; null until a success reply carries data.
     */
    private User_Reg.User user;

    //切换语言
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_user_info);
        initView();
    }

    void initView() {
        messageCodeMaping = new MessageCodeMaping();
        infoLay = (FrameLayout) findViewById(R.id.infoLay);
        editLay = (FrameLayout) findViewById(R.id.editLay);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        right_btn = (ImageView) findViewById(R.id.right_btn);

        userNameTv = (TextView) findViewById(R.id.userNameTv);
        usernameTv = findViewById(R.id.usernameTv);
        phone_numberTv = findViewById(R.id.phone_numberTv);
        family_nameTv = findViewById(R.id.family_nameTv);
        emaliTv = findViewById(R.id.emaliTv);

        userNameEditTv = findViewById(R.id.userNameEditTv);
        usernameEdit = findViewById(R.id.usernameEdit);
        familyNameEdit = findViewById(R.id.familyNameEdit);
        emaliEt = findViewById(R.id.emaliEt);
        saveBtn = (Button) findViewById(R.id.saveBtn);

        userIcon1Iv = (ImageView) findViewById(R.id.userIcon1Iv);
        userIcon2Iv = (ImageView) findViewById(R.id.userIcon2Iv);
        editPhoneBtn = (Button) findViewById(R.id.editPhoneBtn);
        editPwdBtn = (Button) findViewById(R.id.editPwdBtn);

        editPhoneBtn.setOnClickListener(this);
        editPwdBtn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        userIcon2Iv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        titleTv.setText(R.string.personal_data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the profile after returning from
        // ModifyPhoneActivity or ForgetPwdActivity.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back first leaves edit mode and shows the view layout and edit button again; a
                // second back closes the screen. Unsaved text stays in the edit fields.
                if (isEdit) {
                    isEdit = false;
                    infoLay.setVisibility(View.VISIBLE);
                    editLay.setVisibility(View.GONE);
                    right_btn.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.editPhoneBtn:
                Intent modifyPhoneIntent = new Intent(UserInfoActivity.this, ModifyPhoneActivity.class);
                startActivity(modifyPhoneIntent);
                break;
            case R.id.editPwdBtn:
                Intent modifyPwdIntent = new Intent(UserInfoActivity.this, ForgetPwdActivity.class);
                // The password screen is reused with a different title passed in the "title"
                // extra.
                modifyPwdIntent.putExtra("title", getString(R.string.update_pwd_title));
                startActivity(modifyPwdIntent);
                break;
            case R.id.right_btn:
                // The right button stays hidden while editing; back or a successful save shows it
                // again.
                isEdit = true;
                infoLay.setVisibility(View.GONE);
                right_btn.setVisibility(View.GONE);
                editLay.setVisibility(View.VISIBLE);
                break;
            case R.id.saveBtn:
                updateUserInfo();
                break;
        }
    }

    //获取个人信息
    private void getUserInfo() {
        // Falls back to an empty string when no token is stored, and the header is sent either
        // way.
        String accessToken = App.getmSPUtils().getString("accessToken", "");
        OkGo.<User_Reg>get(UrlComm.userinof).tag(this).headers("accessToken", accessToken).execute(new DialogCallback<User_Reg>(this) {
            @Override
            public void onSuccess(Response<User_Reg> response) {
                User_Reg reg = response.body();
                if (null != reg) {
                    if (reg.isSuccess()) {
                        user = reg.getData();
                        if (null != user) {
                            GlideLoadUtils.getInstance().glideLoadCircle(UserInfoActivity.this, user.getHeadImg(), userIcon1Iv, R.mipmap.img);
                            GlideLoadUtils.getInstance().glideLoadCircle(UserInfoActivity.this, user.getHeadImg(), userIcon2Iv, R.mipmap.img);
                            userNameTv.setText(user.getName());
                            usernameTv.setText(user.getName());
                            family_nameTv.setText(user.getFamilyName());
                            phone_numberTv.setText(user.getMobilePhoneNumber());
                            emaliTv.setText(user.getMail());

                            // Family name and given name are joined with no separator; for example
                            // "Li" and "Ming" give "LiMing".
                            userNameEditTv.setText(user.getFamilyName() + user.getName());
                            // Edit fields are filled from the fetched user, so saving unchanged
                            // fields resends the current values; edits not yet saved are kept.
                            if (!isEdit) {
                                usernameEdit.setText(user.getName());
                                familyNameEdit.setText(user.getFamilyName());
                                emaliEt.setText(user.getMail());
                            }
                        }
                    } else {
                        // The server's message is the key into codeMaping for the warning text.
                        UniversalToast.makeText(UserInfoActivity.this, messageCodeMaping.codeMaping.get(reg.getMessage()), Toast.LENGTH_SHORT).showWarning();
                    }

                }
            }
        });
    }

    //修改个人信息
    private void updateUserInfo() {
        // Checks family name, given name, email and email format in that order, stopping at the
        // first failure. Values are not trimmed here, so a field of spaces passes the empty test.
        String familyName = familyNameEdit.getText().toString();
        if (TextUtils.isEmpty(familyName)) {
            UniversalToast.makeText(UserInfoActivity.this, getString(R.string.user_name_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String name = usernameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            UniversalToast.makeText(UserInfoActivity.this, getString(R.string.name_is_not_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        String email = emaliEt.getText().toString();
        if (TextUtils.isEmpty(email)) {
            UniversalToast.makeText(UserInfoActivity.this, getString(R.string.mailbox_cannot_be_empty), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        //判断邮箱格式是否正确
        boolean isEmail = TxtUtils.chickedEmail(email);
        if (!isEmail) {
            UniversalToast.makeText(UserInfoActivity.this, getString(R.string.the_mailbox_format_is_incorrect), Toast.LENGTH_SHORT).showWarning();
            return;
        }
        // Only these three fields are sent; the phone number and password change on their own
        // screens.
        Map<String, String> map = new HashMap<>();
        map.put("mail", email);
        map.put("name", name);
        map.put("familyName", familyName);
        String accessToken = App.getmSPUtils().getString("accessToken", "");
        OkGo.<BaseBean>post(UrlComm.editUserInfo).tag(this).upJson(new Gson().toJson(map))
                .headers("accessToken", accessToken).execute(new DialogCallback<BaseBean>(this) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    UniversalToast.makeText(UserInfoActivity.this, getString(R.string.successful_revision), Toast.LENGTH_SHORT).showSuccess();
                    // isEdit is cleared before getUserInfo runs, so the refetch overwrites the
                    // edit fields with the saved values.
                    isEdit = false;
                    infoLay.setVisibility(View.VISIBLE);
                    right_btn.setVisibility(View.VISIBLE);
                    editLay.setVisibility(View.GONE);
                    getUserInfo();
                } else if (response.body() != null) {
                    UniversalToast.makeText(UserInfoActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                }

            }
        });
    }

    //上传图片
    private void uplodImage(File file) {
        OkGo.<UploadResModel>post(UrlComm.uplodImae).tag(this).params("files[]", file).execute(new DialogCallback<UploadResModel>(this) {
            @Override
            public void onSuccess(Response<UploadResModel> response) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
