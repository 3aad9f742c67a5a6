package ump.doctorlist.util;

import android.content.Context;
import android.content.SharedPreferences;

import ump.doctorlist.App;

/**
 * The app's key-value store (App.getmSPUtils()). A file of its own, apart from the "UMP" file that
 * some screens open directly. Booleans are stored as booleans, every other value as its string.
 */
public class SPUtils {
    public static final String FILE_NAME = "sp_utils";
    private final SharedPreferences sp = App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /** "" when absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
