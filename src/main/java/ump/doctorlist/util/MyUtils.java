/*
 * Holds assorted app helpers: device id and network check, dialogs and toasts, full-screen flags,
 * jumps to the disclaimer and main screens, and the directory download. generatePostXML builds an
 * XML request by concatenation, with each value escaped by xml(), posts it and buffers the whole
 * reply in memory; copyInputStream then gives several readers the same bytes.
 */
package ump.doctorlist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.DisclaimerActivity;
import ump.doctorlist.activity.doctorlist.LoginActivity;
import ump.doctorlist.activity.doctorlist.NewDisclaimerActivity;
import ump.doctorlist.activity.doctorlist.UMPActivity;

public class MyUtils {
    /**
     * These are the values passed as method to generatePostXML, where they go into the METHOD
     * element.
     */
    public static final String APPS_ACT_CODE_FULL = "FULL";
    public static final String APPS_ACT_CODE_DELTA = "DELTA";
    /** The built-in access password, sent until the server hands out a new one. */
    public static final String APPS_AC_PASSWD = "UMPAPPS2019";
    /**
     * The default last sync time, in the same text form that is sent as LAST_SYNC_DATE.
     */
    public static final String INITIAL_SYNC_TIME = "1900-01-01 00:00:00";

    /** The device id (ANDROID_ID); null when the phone gives none. */
    public static String getDeviceIMEI(Context context) {
        // Despite the method name, this reads Settings.Secure.ANDROID_ID rather than the IMEI, so
        // no phone permission is needed.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null active network, which is the case with no connection, both lead
        // to false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // isConnected is true only for an established connection, not for one that is still
        // connecting.
        return info != null && info.isConnected();
    }

    /** OK runs okListener; Cancel only closes. */
    public static AlertDialog createAlertDialog(Context context, String title, String message,
                                                DialogInterface.OnClickListener okListener) {
        // The dialog is only created; the caller must call show(). Cancel has a null listener, and
        // the dialog still closes on its click.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.disclaimer_ok, okListener)
                .setNegativeButton(R.string.disclaimer_cancel, null).create();
    }

    public static void showToastDialog(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void quitFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void openDefaultWebBrowser(Context context, String url) {
        // Uri.parse does not validate the URL. If no app can handle it, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void jumpToDisclaimer(Context context, String accessCode) {
        // Pass an Activity as context: no FLAG_ACTIVITY_NEW_TASK is set, and starting from other
        // contexts can throw.
        context.startActivity(new Intent(context, DisclaimerActivity.class)
                .putExtra(LoginActivity.ACCESS_CODE_KEY, accessCode));
    }

    public static void jumpToMainPage(Context context, String accessCode) {
        // Uses the same extra key as jumpToDisclaimer, so the access code travels the same way.
        context.startActivity(new Intent(context, UMPActivity.class)
                .putExtra(LoginActivity.ACCESS_CODE_KEY, accessCode));
    }

    public static void jumpToDisclaimerString(Context context, String content, String title) {
        // The content and the title go under separate keys defined in LoginActivity.
        context.startActivity(new Intent(context, NewDisclaimerActivity.class)
                .putExtra(LoginActivity.DISCLAIMER_KEY, content)
                .putExtra(LoginActivity.DISCLAIMER_TITLE_KEY, title));
    }

    /**
     * Posts the directory download request (FULL or DELTA) and returns the whole reply, or null on
     * any failure. Blocking: call it off the main thread.
     */
    public static InputStream generatePostXML(Context context, String method, String accessPassword,
                                              String imei, String medicalCode, String dentalCode,
                                              String lastSyncTime, String appVersionName) {
        // Every value passes through xml(), so a password "a<b" is sent as "a&lt;b" and cannot
        // break the tags. A null value becomes an empty element.
        String body = "<REQUEST><METHOD>" + xml(method) + "</METHOD><ACCESS_PASSWORD>" + xml(accessPassword)
                + "</ACCESS_PASSWORD><IMEI>" + xml(imei) + "</IMEI><AC_CODE>" + xml(medicalCode)
                + "</AC_CODE><AC_CODE2>" + xml(dentalCode) + "</AC_CODE2><LAST_SYNC_DATE>" + xml(lastSyncTime)
                + "</LAST_SYNC_DATE><APP_VERSION>" + xml(appVersionName) + "</APP_VERSION></REQUEST>";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UrlComm.doctorListDownload).openConnection();
            // Connect and read time out after 30 s each; a timeout raises an IOException and the
            // method returns null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The charset in the header matches getBytes("UTF-8") below, so non-ASCII names arrive
            // intact.
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Closing the output stream ends the body before getResponseCode waits for the reply.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = conn.getInputStream()) {
                // The whole body is read into memory before the finally block disconnects, so the
                // returned stream stays readable after the connection closes.
                return new ByteArrayInputStream(readAll(in));
            }
        } catch (IOException e) {
            Log.e("MyUtils", "generatePostXML", e);
            return null;
        } finally {
            // Runs on every path, including the returns inside the try.
            if (conn != null) conn.disconnect();
        }
    }

    /** n streams over the same bytes, or null if the input cannot be read. */
    public static ArrayList<InputStream> copyInputStream(InputStream in, int n) {
        try {
            // Reads in to its end without closing it. A read failure returns null rather than a
            // partial list.
            byte[] data = readAll(in);
            ArrayList<InputStream> copies = new ArrayList<>();
            // Each ByteArrayInputStream shares the one array but keeps its own position, so
            // reading one copy does not move the others. An n of zero or less gives an empty list.
            for (int i = 0; i < n; i++) copies.add(new ByteArrayInputStream(data));
            return copies;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loops in 8 KB chunks until read returns -1, so memory use grows with the size of the reply.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
        return out.toByteArray();
    }

    private static String xml(String s) {
        if (s == null) return "";
        // '&' is replaced first, so the '&' added by the later replacements is not escaped again:
        // "<" becomes "&lt;", not "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
