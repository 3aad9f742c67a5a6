/*
 * Sorts districts ascending by the sequence number of the current language, as a number and not as
 * text.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_District;

public class DistrictComparator implements Comparator<App_District> {
    @Override
    public int compare(App_District a, App_District b) {
        // Example: " 7" is trimmed to 7 and sorts before 12, while "abc" sorts after both.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
