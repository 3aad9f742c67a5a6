package ump.doctorlist.comparator;

import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * The current language's SEQ_NO_* as a number; a missing or non-numeric one sorts last.
 */
final class SeqNo {
    static long of(String eng, String sc, String chi) {
        int type = MultiLanguageUtil.getInstance().getLanguageType();
        String s = type == 1 ? eng : type == 2 ? sc : chi;
        if (s != null) {
            try {
                return Long.parseLong(s.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return Long.MAX_VALUE;
    }
}
