/*
 * Orders external medical-school services by the current language's sequence number, smallest
 * first, through SeqNo.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_Med_Sch_Ex_Services;

public class ExServiceComparator implements Comparator<App_Med_Sch_Ex_Services> {
    @Override
    public int compare(App_Med_Sch_Ex_Services a, App_Med_Sch_Ex_Services b) {
        // Blank or unparsable numbers become Long.MAX_VALUE, so those services come last and tie
        // with one another.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
