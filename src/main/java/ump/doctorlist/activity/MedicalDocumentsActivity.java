/*
 * Lists a member's electronic medical vouchers for a chosen year and month, lets the user add a
 * voucher by its reference number, and opens or saves a voucher's PDF. onResume and both pickers
 * go through getDatd to getVoucherList, which fills the VoucherAdapter. Adding a voucher chains
 * getVoucher, checkVoucherIsLinked and addVoucher, and each step starts only when the one before
 * it succeeds. Every voucher request reads the member id from preferences and sends the
 * access_token field as a bearer header. Tapping a row fetches the file for
 * MedicalDocumentDetailsActivity, while the download child view writes it to external storage
 * through DownloadFileAsyncTask and can open it in a PDF viewer.
 */
package ump.doctorlist.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dravetra.onpermission.OnPermission;
import com.dravetra.onpermission.Permission;
import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.InputDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.activity.user.LoginActivity;
import ump.doctorlist.adapter.VoucherAdapter;
import ump.doctorlist.model.EVoucherModel;
import ump.doctorlist.model.FileModel;
import ump.doctorlist.model.VoucherModel;
import ump.doctorlist.util.DateUtils;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.FileUtils;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.SpacesItemDecoration;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class MedicalDocumentsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the folder under FileUtils.getSDPATH() that receives downloads;
     * DownloadFileAsyncTask joins it into both the write call and the stored path.
     */
    private String downloadFile = "ump";
    private RecyclerView orderRecyclerView;
    private ImageView back_btn, right_btn;
    /**
     * yearTv holds a four-digit year; an empty monthTv means every month of that year.
     */
    private TextView titleTv, yearTv, monthTv, monthTitle;
    private VoucherAdapter voucherAdapter;
    private String access_token;
    private String userId;
    private LinearLayout yearlay, monthlay;
    private InputDialog inputDialog;
    private MessageCodeMaping messageCodeMaping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which follows, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();//隐藏掉整个ActionBar
        setContentView(R.layout.activity_medical_documents);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setImageResource(R.mipmap.icon_add);
        titleTv = (TextView) findViewById(R.id.titleTv);
        yearTv = (TextView) findViewById(R.id.yearTv);
        monthTitle = (TextView) findViewById(R.id.monthTitle);
        monthTv = (TextView) findViewById(R.id.monthTv);
        findViewById(R.id.yearlay).setOnClickListener(this);
        findViewById(R.id.monthlay).setOnClickListener(this);
        titleTv.setText(R.string.medical_documents);
        yearTv.setOnClickListener(this);
        monthTv.setOnClickListener(this);
        orderRecyclerView = (RecyclerView) findViewById(R.id.orderRecyclerView);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        // These are static settings of the dialog library, so they apply to every dialog it shows
        // after this point, not only to the ones shown here.
        DialogSettings.use_blur = true; //设置默认是否应用模糊背景（仅全屏对话框时有效）
        DialogSettings.style = 2;
        voucherAdapter = new VoucherAdapter();
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.addItemDecoration(new SpacesItemDecoration(30));
        orderRecyclerView.setAdapter(voucherAdapter);
        // Only the year is preset and the month stays empty, so the first load from onResume asks
        // for every month of the current year.
        yearTv.setText(DateUtils.getDateY());//默认显示当前的时间
        // The token is read once here, and every request in this activity uses this field, which
        // getDataToken below sets again when the user fetches a new token.
        access_token = App.getmSPUtils().getString("access_token", "");
        messageCodeMaping = new MessageCodeMaping();
        // With no stored token, the user is asked whether to fetch one; confirm calls
        // getDataToken, and cancel does nothing. In both cases onResume still sends the list
        // request with an empty bearer token.
        if (TextUtils.isEmpty(access_token)) {
            SelectDialog.show(this, getString(R.string.Tips), getString(R.string.documents_do_not_exist), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            getDataToken();
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                        }
                    }
            );
        }
        //显示电子单据内容 查看
        voucherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both listeners read the bean by position from the adapter's current data, so the
                // index refers to the list set by the last setNewData.
                final VoucherModel.EVoucherListBean voucherListBean = (VoucherModel.EVoucherListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.downlodTv:
                        // Storage permission is asked for only on this download path; opening a
                        // row through getFile writes nothing to storage.
                        new OnPermission(MedicalDocumentsActivity.this).grant(new Permission() {
                            @Override
                            public String[] permissions() {
                                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            }

                            @Override
                            public void onGranted(String[] permissions) {
                                //下载文件
                                downloadFile(voucherListBean.getRefNo());
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                Toast.makeText(MedicalDocumentsActivity.this, getString(R.string.denied_permission), Toast.LENGTH_LONG).show();
                            }
                        });

                        break;

                    default:
                        break;
                }
            }
        });
        voucherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row itself, outside the download view, shows the document in the
                // details screen instead of saving it.
                VoucherModel.EVoucherListBean voucherListBean = (VoucherModel.EVoucherListBean) adapter.getData().get(position);
                getFile(voucherListBean);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads each time the activity becomes visible, for example when the user
        // returns from the details or login screen, so it reflects the current pickers and token.
        getDatd();
    }

    /**
     * Builds the query from the two text views: year "2023" with month "05" asks for ("2023",
     * "05"), and year "2023" with an empty month asks for ("2023", "0"). A set month with an empty
     * year sends nothing.
     */
    void getDatd() {
        String year = yearTv.getText().toString();
        String month = monthTv.getText().toString();
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
            year.substring(1, 4);
            getVoucherList(year, month);
        } else {
            if (TextUtils.isEmpty(month)) {
                getVoucherList(year, "0");
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.yearTv:
            case R.id.yearlay:
                // Only the year column is shown. Picking a year clears the month and sets the
                // title to "all", so the reload covers the whole year.
                TimePickerView yearPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String year = DateUtils.convertToString(date.getTime(), "yyyy");
                        yearTv.setText(year);
                        monthTitle.setText(R.string.all);
                        monthTv.setText("");
                        getDatd();
                    }
                }).setType(new boolean[]{true, false, false, false, false, false})
                        .isDialog(false)
                        .build();
                yearPicker.show();
                break;
            case R.id.monthTv:
            case R.id.monthlay:
                // Only the month column is shown, formatted "MM" (for example "03"); the year
                // already in yearTv is kept for the reload.
                TimePickerView monthPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String month = DateUtils.convertToString(date.getTime(), "MM");
                        monthTv.setText(month);
                        monthTitle.setText(getString(R.string.month));
                        getDatd();
                    }
                }).setType(new boolean[]{false, true, false, false, false, false})
                        .build();
                monthPicker.show();
                break;
            case R.id.right_btn:
                showDialog();
                break;
        }
    }

    /**
     * 弹出填写电子单据输入框
     *
     */
    void showDialog() {
        // The dialog is kept in inputDialog so addVoucher can close it after a successful add. The
        // confirm listener does not dismiss it, so it stays open when a lookup or link check
        // fails.
        inputDialog = InputDialog.show(this, getString(R.string.ddding_medical_documents), "", getString(R.string.confirm), new InputDialogOkButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, String inputText) {
                getVoucher(inputText);
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface v, int which) {
                v.dismiss();
            }
        });
        inputDialog.setDefaultInputHint(this.getString(R.string.voucher_coding));
    }

    /**
     * Empty year or month strings become "0" before sending. The body is sent as JSON, and the
     * adapter is replaced only on a 200 reply whose body reports success; any other 200 reply
     * leaves the old list on screen.
     */
    private void getVoucherList(String year, String month) {
        String memberId = App.getmSPUtils().getString("userId");
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("Year", year.equals("") ? "0" : year);
        params.put("Month", month.equals("") ? "0" : month);
        OkGo.<VoucherModel>post(UrlComm.get_voucher_list).headers("Authorization", "bearer " + access_token).upJson(new Gson().toJson(params)).execute(new DialogCallback<VoucherModel>(this) {
            @Override
            public void onSuccess(Response<VoucherModel> response) {
                if (response.code() == 200) {
                    VoucherModel model = response.body();
                    if (model != null && model.isIsSuccess()) {
                        //显示列表数据
                        voucherAdapter.setNewData(model.getEVoucherList());
                    }
                } else if (response.code() == 401) {
                    toLoginActivity();
                }
            }
        });
    }


    /**
     * @param refNo 查询单据是否存在
     */
    private void getVoucher(final String refNo) {
        // An empty reference stops here with a prompt, before any request is made.
        if (TextUtils.isEmpty(refNo)) {
            Toast.makeText(this, getString(R.string.please_enter_the_medical_list_number), Toast.LENGTH_LONG).show();
            return;
        }
        String memberId = App.getmSPUtils().getString("userId");
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("RefNo", refNo);
        OkGo.<EVoucherModel>post(UrlComm.get_voucher).tag(this).headers("Authorization", "bearer " + access_token).upJson(new Gson().toJson(params)).execute(new DialogCallback<EVoucherModel>(this) {
            @Override
            public void onSuccess(Response<EVoucherModel> response) {
                EVoucherModel model = response.body();
                //成功
                if (model != null && model.isIsSuccess()) {
                    //检测单据是否有链接账户
                    checkVoucherIsLinked(refNo);
                } else if (model != null) {
                    // The server's message code is the key into codeMaping, and the mapped text is
                    // what the toast shows.
                    UniversalToast.makeText(MedicalDocumentsActivity.this, messageCodeMaping.codeMaping.get(model.getMessage()), Toast.LENGTH_SHORT).showWarning();
                }
            }

            @Override
            public void onError(Response<EVoucherModel> response) {
                super.onError(response);
                Log.i("response", String.valueOf(response.getException().getMessage()));
            }
        });
    }

    /**
     * @param RefNo 检测单据是否已经被链接
     */
    private void checkVoucherIsLinked(final String RefNo) {
        String memberId = App.getmSPUtils().getString("userId");
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("RefNo", RefNo);
        OkGo.<String>post(UrlComm.check_voucher_is_linked).tag(this).headers("Authorization", "bearer " + access_token).upJson(new Gson().toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    try {
                        JSONObject json = new JSONObject(response.body());
                        if (json.optBoolean("IsSuccess")) {
                            addVoucher(RefNo);
                        } else {
                            UniversalToast.makeText(MedicalDocumentsActivity.this, messageCodeMaping.codeMaping.get(json.optString("Message")), Toast.LENGTH_SHORT).showWarning();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.code() == 401) {
                    toLoginActivity();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.i("response", String.valueOf(response.getException().getMessage()));
            }
        });
    }

    /**
     * App.setUserEmail(true) is set before login is started; this activity is not finished here.
     */
    private void toLoginActivity() {
        App.setUserEmail(true);//让重新登录
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Last step of adding a voucher. On success it refreshes the list, shows a toast and closes
     * the input dialog; on failure it shows the mapped message and the dialog stays open.
     */
    private void addVoucher(final String RefNo) {
        String memberId = App.getmSPUtils().getString("userId");
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("RefNo", RefNo);
        OkGo.<String>post(UrlComm.addVoucher).tag(this).headers("Authorization", "bearer " + access_token).upJson(new Gson().toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (json.optBoolean("IsSuccess")) {//新增成功后更新列表
                        // The reload asks for year "0" and month "0", whatever the pickers show;
                        // yearTv and monthTv keep their text.
                        getVoucherList("0", "0");
                        UniversalToast.makeText(App.getInstance(), getString(R.string.new_success), Toast.LENGTH_SHORT).showSuccess();
                        // inputDialog is set only by showDialog, so it is checked before
                        // dismissing.
                        if (inputDialog!=null)inputDialog.doDismiss();
                    } else {

                        Toast.makeText(MedicalDocumentsActivity.this, messageCodeMaping.codeMaping.get(json.optString("Message")), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取新的Token
     */
    private void getDataToken() {
        // Unlike the other calls, this one sends form parameters with no Authorization header. The
        // returned access_token is stored in preferences and in the field the other calls send.
        OkGo.<String>post(UrlComm.getToken).tag(this).params("grant_type", "password")
                .params("username", "YOUR_API_USERNAME")
                .params("password", "YOUR_API_PASSWORD")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The new token is stored but the list is not reloaded here; the next
                        // getDatd, for example in onResume, sends it.
                        try {
                            JSONObject json = new JSONObject(response.body());
                            String accessToken = json.optString("access_token");
                            App.getmSPUtils().put("access_token", accessToken);
                            access_token = accessToken;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Unlike the JSON list calls, this request sends form parameters. On success the Base64
     * content goes into preferences under "FileInBase64", and only the bean and the file name
     * travel in the Bundle.
     */
    private void getFile(final VoucherModel.EVoucherListBean voucherListBean) {
        String memberId = App.getmSPUtils().getString("userId");
        OkGo.<FileModel>post(UrlComm.get_file).tag(this)
                .params("MemberID", memberId)
                .headers("Authorization", "bearer " + access_token)
                .params("RefNo", voucherListBean.getRefNo())
                .execute(new DialogCallback<FileModel>(this) {
                    @Override
                    public void onSuccess(Response<FileModel> response) {
                        if (response.body() != null && response.body().isIsSuccess()) {
                            String fileBase64 = response.body().getFileInBase64().toString();
                            String fileName = response.body().getFileName().toString();
                            App.getmSPUtils().put("FileInBase64", fileBase64);
                            Intent intent = new Intent(MedicalDocumentsActivity.this, MedicalDocumentDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("voucherListBean", voucherListBean);
                            bundle.putString("FileName", fileName);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (response.body() != null) {
                            Toast.makeText(MedicalDocumentsActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }

                });
    }

    /**
     * Uses the same endpoint and parameters as getFile, but hands the Base64 content (params[0])
     * and the file name (params[1]) to DownloadFileAsyncTask instead of another screen.
     */
    private void downloadFile(final String refNo) {
        String memberId = App.getmSPUtils().getString("userId");
        OkGo.<FileModel>post(UrlComm.get_file).tag(this)
                .params("MemberID", memberId)
                .headers("Authorization", "bearer " + access_token)
                .params("RefNo", refNo)
                .execute(new DialogCallback<FileModel>(this) {
                    @Override
                    public void onSuccess(Response<FileModel> response) {
                        if (response.body() != null && response.body().isIsSuccess()) {
                            new DownloadFileAsyncTask().execute(response.body().getFileInBase64().toString(), response.body().getFileName().toString());
                        } else if (response.body() != null) {
                            Toast.makeText(MedicalDocumentsActivity.this, messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //下载文件 AsyncTask
    class DownloadFileAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Set only after the write finishes; onPostExecute opens this path only when
         * isDownloadSuess is true.
         */
        String path;
        private boolean isDownloadSuess = false;

        /**
         * Runs off the UI thread and returns the text that onPostExecute shows, either the success
         * or the failure string.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                FileUtils fileUtils = new FileUtils();
                File baseDir = new File(fileUtils.getSDPATH() + downloadFile);
                String basePath = baseDir.getCanonicalPath() + File.separator;
                // The name is kept only if it resolves inside the folder. If the base resolves to
                // D/ump/, then "a.pdf" gives D/ump/a.pdf and passes, while "../a.pdf" gives
                // D/a.pdf and returns the failure text with nothing written. The trailing
                // separator keeps a sibling such as D/umpx/ from matching the prefix.
                if (!new File(baseDir, params[1]).getCanonicalPath().startsWith(basePath)) {
                    return getString(R.string.download_fila);
                }
                // Base64.decode throws IllegalArgumentException on malformed input; the catch
                // below turns that into the failure message.
                ByteArrayInputStream input = new ByteArrayInputStream(Base64.decode(params[0], Base64.DEFAULT));
                fileUtils.write2SDFromInput(downloadFile + "/", params[1], input);
                Log.i("path", fileUtils.getSDPATH() + downloadFile + "/" + params[1]);
                path = fileUtils.getSDPATH() + downloadFile + "/" + params[1];
            } catch (Exception e) {
                e.printStackTrace();
                return getString(R.string.download_fila);
            }
            // Reached only if every step above finished without an exception.
            isDownloadSuess = true;
            return getString(R.string.download_suess);
        }

        @Override
        protected void onPostExecute(String message) {
            // Runs on the UI thread. The "to open" text is added only after a successful write,
            // and confirming then opens the saved file.
            super.onPostExecute(message);
            SelectDialog.show(MedicalDocumentsActivity.this, getString(R.string.tips),
                    isDownloadSuess ? message + getString(R.string.to_open) : message,
                    getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {
                            // 仅在下载成功、路径已知时打开PDF
                            if (isDownloadSuess) {
                                openFile(new File(path));//打开PDF
                            }
                        }
                    },
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface v, int which) {

                        }
                    });
        }
    }

    /**
     * file打开文件
     */
    public void openFile(File file) {
        Intent intent = new Intent();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "ump.doctorlist.fileprovider", file);
            Log.e("file_open", " uri   " + uri.getPath());
            intent.setDataAndType(uri, "application/pdf");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Lets the receiving PDF app read the content URI that FileProvider made.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This needs an installed app that handles application/pdf; if none is found,
        // startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

}
