/*
 * Shows a disclaimer title and plain-text body passed in by the launcher and reports the user's
 * answer as a DisclaimerEvent on the default EventBus. The screen runs full screen without a title
 * bar. Agree posts an event with agree set to true, disagree posts one with agree false, and each
 * then finishes, leaving any next step to subscribers of that event.
 */
package ump.doctorlist.activity.doctorlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import ump.doctorlist.R;
import ump.doctorlist.model.DisclaimerEvent;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class NewDisclaimerActivity extends Activity {

    private Button disclaimer_agree_btn;
    private Button disclaimer_ok_btn;
    private Button disclaimer_disagree_btn;

    private TextView disclaimer_title;
    private TextView disclaimer_content;

    private String disclaimerTitle;
    private String disclaimerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_disclaimer);

        // The launching intent must carry extras; both keys are defined in LoginActivity.
        disclaimerContent = getIntent().getExtras().getString(LoginActivity.DISCLAIMER_KEY);
        disclaimerTitle = getIntent().getExtras().getString(LoginActivity.DISCLAIMER_TITLE_KEY);

        disclaimer_title = (TextView) findViewById(R.id.disclaimer_title);
        disclaimer_agree_btn = (Button) findViewById(R.id.disclaimer_agree_btn);
        disclaimer_ok_btn = (Button) findViewById(R.id.disclaimer_ok_btn);
        disclaimer_disagree_btn = (Button) findViewById(R.id.disclaimer_disagree_btn);
        disclaimer_content = (TextView) findViewById(R.id.disclaimer_content);

        disclaimer_content.setText(disclaimerContent);
        disclaimer_title.setText(disclaimerTitle);

        // post delivers to subscribers registered on the default bus at that moment, and it runs
        // before finish closes the screen.
        disclaimer_agree_btn.setOnClickListener((v)->{
            DisclaimerEvent event= new DisclaimerEvent();
            event.setAgree(true);
            EventBus.getDefault().post(event);
            finish();
        });

        disclaimer_disagree_btn.setOnClickListener((v)->{
            DisclaimerEvent event= new DisclaimerEvent();
            event.setAgree(false);
            EventBus.getDefault().post(event);
            finish();
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the stored language to this screen's resources before the layout is inflated.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

}
