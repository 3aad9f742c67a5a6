/*
 * Makes a BottomNavigationView keep every item's label and place. It first sets the label
 * visibility mode, then turns off shifting on each item view inside the menu view.
 */
package ump.doctorlist.util;

import android.annotation.SuppressLint;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {
    /** Every item keeps its label and its place (no shifting). */
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Child 0 is cast to the menu view; the cast throws ClassCastException if the widget's
        // internal layout differs.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            ((BottomNavigationItemView) menuView.getChildAt(i)).setShifting(false);
        }
    }
}
