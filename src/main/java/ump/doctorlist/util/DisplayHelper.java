package ump.doctorlist.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats for the claim history screens. */
public class DisplayHelper {
    /** dd/MM/yyyy, as the claim summary shows dates; "" for no date. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
    }

    /** Currency 1 is Hong Kong dollars, e.g. "HK$ 1,200.00". */
    public static String formatCurrency(int currencyId, double amount) {
        return (currencyId == 1 ? "HK$ " : "$ ") + String.format(Locale.US, "%,.2f", amount);
    }
}
