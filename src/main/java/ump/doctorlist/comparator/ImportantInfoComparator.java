/*
 * Sorts important-info entries ascending by the number in the SEQ_NO field that matches the app's
 * current language.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_Important_Info;

public class ImportantInfoComparator implements Comparator<App_Important_Info> {
    @Override
    public int compare(App_Important_Info a, App_Important_Info b) {
        // Long.compare is used instead of subtraction, so the MAX_VALUE given to missing numbers
        // cannot overflow the result.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
