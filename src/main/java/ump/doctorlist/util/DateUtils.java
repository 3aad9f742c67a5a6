/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in US locale; getDateY yields the
 * current year, such as four digits.
 */
package ump.doctorlist.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** The current year, "yyyy". */
    public static String getDateY() {
        return convertToString(System.currentTimeMillis(), "yyyy");
    }

    public static String convertToString(long millis, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits Western whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
