/*
 * Deletes everything inside the databases, external cache and internal files folders, while
 * keeping each folder itself.
 */
package ump.doctorlist.util;

import android.content.Context;

import java.io.File;

/** Empties the app's cache-like folders (run at every start). */
public class RxFileTool {
    public static void cleanInternalDbs(Context context) {
        // The databases folder is found as a sibling of the files folder, under their common
        // parent.
        deleteContents(new File(context.getFilesDir().getParentFile(), "databases"));
    }

    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    public static void cleanInternalFiles(Context context) {
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a plain file or a missing or unreadable folder. That ends the
        // recursion, so calling this on a file is harmless.
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            // Children go first, because File.delete fails on a non-empty folder; failed deletes
            // are ignored.
            f.delete();
        }
    }
}
