/*
 * Sets up process-wide shared objects when the application starts, and exposes them through static
 * getters that return null until onCreate has run. It stores itself, creates one SPUtils and one
 * Volley queue, and starts the language helper, OkGo, Fresco and crash reporting. It also begins a
 * background cache cleanup.
 */
package ump.doctorlist;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.bugly.crashreport.CrashReport;

import ump.doctorlist.util.RxFileTool;
import ump.doctorlist.util.SPUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class App extends Application {


    /**
     * Set back to true on every process start and only changed through setUserEmail, so its value
     * is not kept across restarts.
     */
    private static boolean isUserEmail;
    private static SPUtils mSPUtils;
    public static RequestQueue queue;
    private static Application instance;
    @Override
    public void onCreate() {
        super.onCreate();
        isUserEmail=true;
        instance = this;
        mSPUtils = new SPUtils();
        // The cleanup runs on its own thread, so onCreate and the first screens do not wait for it
        // to finish.
        cleanCache();

        queue = Volley.newRequestQueue(getApplicationContext());

        MultiLanguageUtil.init(this);
        OkGo.getInstance().init(this)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3);
        Fresco.initialize(this);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    public static RequestQueue getHttpQueue() {
        return queue;
    }
    public static SPUtils getmSPUtils(){
        return mSPUtils;
    }
    public static Application getInstance() { return instance; }
    /**
     * 缓存清理
     */
    public void cleanCache(){
        new Thread() {
            public void run() {
                super.run();
                // The three RxFileTool clean routines run one after another on the worker thread.
                RxFileTool.cleanInternalDbs(App.this);
                RxFileTool.cleanExternalCache(App.this);
                RxFileTool.cleanInternalFiles(App.this);
            }
        }.start();
    }

    public static boolean isUserEmail() {
        return isUserEmail;
    }

    public static void setUserEmail(boolean userEmail) {
        isUserEmail = userEmail;
    }
}
