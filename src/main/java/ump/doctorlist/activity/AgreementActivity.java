/*
 * Shows a web page in a WebView, picking the page's language path from the current language type.
 * The shared title bar's back button closes the screen.
 */
package ump.doctorlist.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import ump.doctorlist.R;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class AgreementActivity extends AppCompatActivity {

    private ImageView back_btn;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme provides an action bar, since hide() is called on the result without a
        // null check.
        actionBar.hide();
        setContentView(R.layout.activity_agreement);
        webView = (WebView)findViewById(R.id.webView);
        back_btn = (ImageView)findViewById(R.id.back_btn);
        // The shared title layout's right button has no use here, so it is hidden.
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Types 3, 1 and 2 load the tc, en and sc paths of the same page. Any other value loads
        // nothing, which leaves the WebView blank.
        if(languageType ==3){
            webView.loadUrl("http://www1.medical-portal.example/tc/?route=health&id=386");
        }else if(languageType == 1){
            webView.loadUrl("http://www1.medical-portal.example/en/?route=health&id=386");
        }else if(languageType ==2){
            webView.loadUrl("http://www1.medical-portal.example/sc/?route=health&id=386");
        }
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementActivity.this.finish();
            }
        });
    }
}
