/*
 * Orders internal medical-school services by the current language's sequence number, smallest
 * first, through SeqNo.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_Med_Sch_In_Services;

public class InServiceComparator implements Comparator<App_Med_Sch_In_Services> {
    @Override
    public int compare(App_Med_Sch_In_Services a, App_Med_Sch_In_Services b) {
        // The language is read on every comparison, so switching language between two sorts
        // changes which field decides the order.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
