/*
 * Shows either a remote page or an HTML string passed in the launching intent, in a title-less
 * WebView with JavaScript and zoom on and file access off. A non-null link wins over html. Link
 * clicks stay inside the same view, and the back key walks page history before it closes the
 * activity.
 */
package ump.doctorlist.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ump.doctorlist.R;

public class WebViewActivity extends Activity{
    /**
     * These two keys are the extras a caller sets when starting this activity.
     */
    public static final String WEBURL_BUNDLE_STR = "linkURL";
    public static final String HTML_BUNDLE_STR = "linkHTML";

    private WebView mWebView;
    private WebSettings setting;
    private String link = null;
    private String html = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题

        // getExtras is used without a null check, so callers must always supply a bundle.
        Bundle bundle = this.getIntent().getExtras();
        link = bundle.getString(WEBURL_BUNDLE_STR);
        html = bundle.getString(HTML_BUNDLE_STR);
        Log.i("DoctorList", "WebViewActivity link: " + link + " , html: " + html);
        setContentView(R.layout.webview_layout);

        mWebView = (WebView) findViewById(R.id.webview);
        setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setSupportZoom(true); // 支持缩放
        setting.setBuiltInZoomControls(true); // 启用内置缩放装置
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        setting.setUseWideViewPort(true); // 使用宽视口

        // The html string is loaded with a null base URL, so relative links inside it have no base
        // to resolve against.
        if (link != null)
            mWebView.loadUrl(link);
        else
            mWebView.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
        // Without this client, clicked links would be handed to another app instead of staying in
        // this view.
        mWebView.setWebViewClient(new MyWebViewClient());


        final Activity activity = this;
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                activity.setProgress(newProgress * 1000);
            }

        });

    }
    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when the WebView has history is the key consumed. Otherwise the default handling
        // runs, which finishes the activity on back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { //表示按返回键 时的操作
            mWebView.goBack(); //后退
            return true; //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
                // Every URL requested by the page is loaded in this same view, and returning true
                // marks the navigation as handled here.
                view.loadUrl(url);
            return true;
        }
    }
}
