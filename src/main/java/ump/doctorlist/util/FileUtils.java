/*
 * Copies an input stream into a file below the external storage root and returns that File. SDPATH
 * is read once for each FileUtils object and ends in a slash.
 */
package ump.doctorlist.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files under the external storage root. */
public class FileUtils {
    /**
     * dir is appended as given, so "docs/a" yields root + "/docs/a".
     */
    private final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";

    public String getSDPATH() {
        return SDPATH;
    }

    /** Writes input to SDPATH + dir + fileName, making dir. */
    public File write2SDFromInput(String dir, String fileName, InputStream input) throws IOException {
        File folder = new File(SDPATH + dir);
        // The mkdirs result is not checked. If the folder cannot be made, FileOutputStream throws
        // FileNotFoundException, which is an IOException.
        folder.mkdirs();
        File file = new File(folder, fileName);
        // try-with-resources closes the file even when writing fails. input is read to its end but
        // not closed here, so the caller still owns it.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) != -1) out.write(buf, 0, len);
        }
        return file;
    }
}
