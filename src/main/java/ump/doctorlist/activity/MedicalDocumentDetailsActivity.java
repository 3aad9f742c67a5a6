/*
 * Shows one medical voucher. It renders a PDF decoded from a Base64 string kept in shared
 * preferences and fills text views from a serializable voucher bean passed in the intent extras.
 * It can also unlink the voucher through an authenticated POST. onCreate must run before the
 * delete icon can act, since dell() reads the bean that onCreate stores.
 */
package ump.doctorlist.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayInputStream;

import ump.doctorlist.App;
import ump.doctorlist.R;
import ump.doctorlist.model.HkResBase;
import ump.doctorlist.model.VoucherModel;
import ump.doctorlist.util.DialogCallback;
import ump.doctorlist.util.MessageCodeMaping;
import ump.doctorlist.util.UrlComm;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

import xyz.bboylin.universialtoast.UniversalToast;

public class MedicalDocumentDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private PDFView pdfView;
    private ImageView back_btn, right_btn, dellIv;
    /**
     * Holds the PDF as Base64 text, read from the preference key "FileInBase64" rather than from
     * the intent.
     */
    private String fileInBase64;
    private TextView dateTv, noTv, nameTv, pnoTv, fileName;
    private VoucherModel.EVoucherListBean voucherListBean;
    /**
     * Turns server message codes into text shown to the user when an unlink request fails.
     */
    private MessageCodeMaping messageCodeMaping;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before any view is inflated, so resources resolve in the language
        // MultiLanguageUtil has chosen.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_document_details);
        // The layout supplies its own back and right buttons in place of the action bar, and this
        // screen has no use for the right one.
        getSupportActionBar().hide();
        messageCodeMaping = new MessageCodeMaping();
        pdfView = (PDFView) findViewById(R.id.pdfView);
        dateTv = findViewById(R.id.dateTv);
        noTv = findViewById(R.id.noTv);
        nameTv = findViewById(R.id.nameTv);
        pnoTv = findViewById(R.id.pnoTv);
        fileName = findViewById(R.id.fileName);
        dellIv = findViewById(R.id.dellIv);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.GONE);
        dellIv.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Views are filled only when extras exist; otherwise they keep their layout text and
        // voucherListBean stays unset.
        if (bundle != null) {
            voucherListBean = (VoucherModel.EVoucherListBean) bundle.getSerializable("voucherListBean");
            fileInBase64 = App.getmSPUtils().getString("FileInBase64", "");
            // A missing or empty preference skips loading and leaves the PDF view blank.
            if (!TextUtils.isEmpty(fileInBase64)) {
                ByteArrayInputStream pdfAsBytes = new ByteArrayInputStream(Base64.decode(fileInBase64, Base64.DEFAULT));
                pdfView.fromStream(pdfAsBytes).load();
            }
            noTv.setText(voucherListBean.getEVoucherNo());
            nameTv.setText(voucherListBean.getUMPMemberName());
            dateTv.setText(voucherListBean.getVoucherDateInStr());
            // 1 = English, 2 = Simplified Chinese, 3 = Traditional Chinese
            int type = MultiLanguageUtil.getInstance().getLanguageType();
            // The doctor name and type are joined with no separator, in the language matching
            // type. Any type other than 1, 2 or 3 leaves the layout's text.
            if (type == 2) {
                fileName.setText(voucherListBean.getDoctorNameSC().toString() + voucherListBean.getDoctorTypeSC());
            } else if (type == 1) {
                fileName.setText(voucherListBean.getDoctorNameEN().toString() + voucherListBean.getDoctorTypeEN());
            } else if (type == 3) {
                fileName.setText(voucherListBean.getDoctorNameTC().toString() + voucherListBean.getDoctorTypeTC());
            }
            pnoTv.setText(voucherListBean.getUMPMemberCode());
        }
    }

    @Override
    public void onClick(View v) {
        // Only back_btn and dellIv have this listener registered, so these two cases cover every
        // click.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.dellIv:
                dell();
                break;
        }
    }

    /**
     * Posts the stored user id as MemberID and the voucher's RefNo, with the stored access token
     * sent as a bearer Authorization header. The request is tagged with this activity, so requests
     * can be cancelled by that tag.
     */
    private void dell() {
        String access_token = App.getmSPUtils().getString("access_token", "");
        String UserId = App.getmSPUtils().getString("userId");
        OkGo.<HkResBase>post(UrlComm.unlink_Voucher).tag(this)
                .params("MemberID", UserId)
                .headers("Authorization", "bearer " + access_token)
                .params("RefNo", voucherListBean.getRefNo())
                .execute(new DialogCallback<HkResBase>(this) {
                    @Override
                    public void onSuccess(Response<HkResBase> response) {
                        // On success the screen closes after a toast. A body reporting failure
                        // shows its message code mapped through codeMaping as a warning. A null
                        // body shows nothing.
                        if (response.body() != null && response.body().isIsSuccess()) {
                            UniversalToast.makeText(App.getInstance(), getString(R.string.dell_su), Toast.LENGTH_SHORT).showSuccess();
                            finish();
                        } else if (response.body() != null) {
                            UniversalToast.makeText(App.getInstance(), messageCodeMaping.codeMaping.get(response.body().getMessage()), Toast.LENGTH_SHORT).showWarning();
                        }
                    }
                });
    }
}
