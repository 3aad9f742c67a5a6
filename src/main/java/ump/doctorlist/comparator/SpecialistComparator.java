/*
 * Sorts specialist subjects ascending by the current language's sequence number, compared as a
 * long.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_SP_Subject;

public class SpecialistComparator implements Comparator<App_SP_Subject> {
    @Override
    public int compare(App_SP_Subject a, App_SP_Subject b) {
        // Example: with type 2, SEQ_NO_SC values "3" and "11" put the "3" subject first.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
