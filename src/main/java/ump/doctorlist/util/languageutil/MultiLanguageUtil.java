/*
 * Stores the chosen language type in the shared preferences file and applies the matching Locale
 * to resources. init must run before getInstance returns anything but null; it builds the
 * singleton around the given context and applies the stored type to that context's resources.
 * attachBaseContext wraps a base context in a copied configuration. updateLanguage saves the type,
 * rewrites the held context's resources in place and posts an OnChangeLanguageEvent.
 */
package ump.doctorlist.util.languageutil;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import ump.doctorlist.util.SPUtils;

/**
 * The app's own language: 1 English, 2 Simplified Chinese, 3 Traditional Chinese (the default,
 * also set for a new user). Kept in the SPUtils preferences under "language_type".
 */
public class MultiLanguageUtil {
    private static final String KEY = "language_type";
    private static MultiLanguageUtil instance;
    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MultiLanguageUtil(context);
        applyTo(context.getResources(), instance.getLanguageType());
    }

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    /** A context whose resources resolve in the stored language. */
    public static Context attachBaseContext(Context base) {
        // Copying the configuration leaves the base context's own configuration untouched.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale(getType(base)));
        return base.createConfigurationContext(config);
    }

    public int getLanguageType() {
        return getType(context);
    }

    public void updateLanguage(int type) {
        // apply() writes to disk later, but it updates the in-memory preferences at once, so the
        // getType call just after it sees the new type.
        context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().putInt(KEY, type).apply();
        applyTo(context.getResources(), type);
        EventBus.getDefault().post(new OnChangeLanguageEvent(type));
    }

    private static int getType(Context context) {
        // A missing key yields 3, so a first run uses Traditional Chinese.
        return context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getInt(KEY, 3);
    }

    // values/, values-zh-rCN/ and values-zh-rTW/ hold the three languages.
    private static Locale getLocale(int type) {
        if (type == 1) return Locale.ENGLISH;
        if (type == 2) return Locale.SIMPLIFIED_CHINESE;
        // Any type other than 1 or 2, such as 0 or 4, falls back to Traditional Chinese.
        return Locale.TRADITIONAL_CHINESE;
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Resources res, int type) {
        Configuration config = res.getConfiguration();
        config.setLocale(getLocale(type));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
