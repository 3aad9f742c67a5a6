/*
 * Shows the electronic medical card screen using the shared title bar. The back button closes the
 * screen, and the right button shows a download icon.
 */
package ump.doctorlist.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import ump.doctorlist.R;

public class ECardActivity extends Activity {

    private ImageView back_btn,right_btn;
    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecard);

        initView();
    }

    /**
     * The ids back_btn, titleTv and right_btn belong to the title bar layout that
     * AgreementActivity also uses.
     */
    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        right_btn = (ImageView) findViewById(R.id.right_btn);

        titleTv.setText(R.string.electronic_medical_card);
        right_btn.setImageResource(R.mipmap.icon_download);

        back_btn.setOnClickListener(
                v -> finish()
        );

        right_btn.setOnClickListener(view -> {
        });
    }

}
