/*
 * A RadioButton that can be inflated from XML through its two-argument constructor, and that
 * carries one static half-opacity animation for callers to start on views.
 */
package ump.doctorlist.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
    /** Dims a view to half opacity and keeps it so. */
    public static Animation alpha_to_half = new AlphaAnimation(1f, 0.5f);

    static {
        // Zero duration with fillAfter applies the 0.5 alpha at once and keeps it after the
        // animation ends.
        alpha_to_half.setDuration(0);
        alpha_to_half.setFillAfter(true);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
