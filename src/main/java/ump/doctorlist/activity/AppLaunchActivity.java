/*
 * Splash screen that fades its root view in and then opens either the tutorial or the main screen.
 * The SHOW_TUTORIAL preference decides which: a missing or true value means tutorial.
 * attachBaseContext wraps the context through MultiLanguageUtil so the chosen language applies
 * here.
 */
package ump.doctorlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import ump.doctorlist.R;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class AppLaunchActivity extends Activity {

    /**
     * Key in the "UMP" preferences file. This class only reads it, and a missing key counts as
     * true.
     */
    private static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";
    private static final String TAG = "UMP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launch);
        View view = findViewById(R.id.activity_app_launch);
        // Opacity rises from 0.1 to fully opaque over 2100 ms.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(2100);

        view.startAnimation(alpha);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Routing waits for the fade to end, so the splash lasts the full 2100 ms.
                animEndOperation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    private void animEndOperation() {
        SharedPreferences pref = getSharedPreferences(TAG, MODE_PRIVATE);

        // first time open tutorial page default
        boolean newUser = true;
        if (pref.contains(SHOW_TUTORIAL)) {
            newUser = pref.getBoolean(SHOW_TUTORIAL, true);
        }

        Class activityClass = null;
        if (newUser) {
            activityClass = TutorialActivity.class;
            // A new user has language type 3 set before the tutorial opens.
            MultiLanguageUtil.getInstance().updateLanguage(3);
        } else {
            activityClass = MainActivity.class;
        }

        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
