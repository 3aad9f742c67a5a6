/*
 * Maps network media URLs to files in a local cache and checks whether they exist, plus two small
 * screen helpers. getDirectoryPath picks the "udesksdk" folder in app external storage when the
 * card is mounted, otherwise under internal files, and creates the requested subfolder.
 * getFileName takes the last URL segment and may add an extension chosen by type. The three by-URL
 * methods join these two and pass the same string as both the subfolder and the type.
 */
package ump.doctorlist.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class UdeskUtils {


    /**
     * 检测SDcard是否可用
     */
    public static boolean checkSDcard() {
        String flag = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(flag);
    }


    public static String getDirectoryPath(Context mContext, String filePath) {
        // SD卡是否存在
        String pathPrefix;
        // getExternalFilesDir can return null even when storage is mounted, so both conditions are
        // needed before the external path is used.
        if (checkSDcard() && mContext.getExternalFilesDir("udesksdk") != null ) {
            pathPrefix = mContext.getExternalFilesDir("udesksdk").getAbsolutePath() + File.separator + filePath;
        } else {
            pathPrefix = mContext.getFilesDir() + File.separator + "udesksdk" + File.separator + filePath;

        }
        File directory = new File(pathPrefix);
        if (!directory.exists()) {
            // The result of mkdirs is not checked, and the path is returned whether or not the
            // folder could be created.
            directory.mkdirs();
        }
        return pathPrefix;
    }


    public static String getFileName(String url, String type) {
        if (TextUtils.isEmpty(url))
            return "";
        // For example, "h/a/b/123" gives "123". A URL with no slash makes lastIndexOf return -1,
        // so the whole string is kept. The type must not be null, since equals is called on it.
        String netFileName = url.substring(url.lastIndexOf("/") + 1);
        // Uses contains rather than an ending check, so "x.wav.tmp" gets nothing appended. With
        // type "image", "123" becomes "123.jpg"; any unlisted type leaves the name unchanged.
        if (type.equals("aduio") && !netFileName.contains(".wav")) {
            netFileName = netFileName + ".wav";
        } else if (type.equals("image") && !netFileName.contains(".jpg")) {
            netFileName = netFileName + ".jpg";
        } else if (type.equals("video") && !netFileName.contains(".mp4")) {
            netFileName = netFileName + ".mp4";
        }
        return netFileName;
    }


    public static boolean isExitFileByPath(String localPath) {
        File checkFile = new File(localPath);
        if (checkFile.exists()) {
            return true;
        }
        return false;
    }


    public static boolean fileIsExitByUrl(Context mContext, String filepath, String netUrl) {
        try {
            if (TextUtils.isEmpty(netUrl)) {
                return false;
            }
            // filepath serves as both the type that picks the extension and the subfolder name.
            String netFileName = getFileName(netUrl, filepath);
            String path = getDirectoryPath(mContext, filepath) + File.separator + netFileName;
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the result falls through to false.
            e.printStackTrace();
        }
        return false;
    }


    public static String getPathByUrl(Context mContext, String filepath, String netUrl) {
        String netFileName = getFileName(netUrl, filepath);
        try {
            String path = getDirectoryPath(mContext, filepath) + File.separator + netFileName;
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the path fails, only the bare file name is returned, not a full path.
        return netFileName;
    }


    public static File getFileByUrl(Context mContext, String filepath, String netUrl) {
        String netFileName = getFileName(netUrl, filepath);
        try {
            String path = getDirectoryPath(mContext, filepath) + File.separator + netFileName;
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null both when the file is missing and when an exception occurred.
        return null;
    }

    public static void setOrientation(android.app.Activity activity) {
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
