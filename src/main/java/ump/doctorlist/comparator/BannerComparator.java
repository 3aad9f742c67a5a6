/*
 * Sorts ads banners ascending by the current language's sequence number, read through SeqNo.
 */
package ump.doctorlist.comparator;

import java.util.Comparator;

import ump.doctorlist.model.App_Ads_Banner;

public class BannerComparator implements Comparator<App_Ads_Banner> {
    @Override
    public int compare(App_Ads_Banner a, App_Ads_Banner b) {
        // Language type 1 reads SEQ_NO_ENG, 2 reads SEQ_NO_SC, and any other reads SEQ_NO_CHI.
        return Long.compare(SeqNo.of(a.getSEQ_NO_ENG(), a.getSEQ_NO_SC(), a.getSEQ_NO_CHI()),
                SeqNo.of(b.getSEQ_NO_ENG(), b.getSEQ_NO_SC(), b.getSEQ_NO_CHI()));
    }
}
