/*
 * Orders areas by the number in their SEQ_NO field for the current language, smallest first.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_Area;

public class AreaComparator implements Comparator<App_Area> {
    @Override
    public int compare(App_Area a, App_Area b) {
        // Values compare as longs, so "2" sorts before "10"; two areas without a number compare
        // equal.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
