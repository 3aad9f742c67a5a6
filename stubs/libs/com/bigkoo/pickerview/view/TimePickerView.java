// Stand-in for Android-PickerView's TimePickerView: an AlertDialog with a NumberPicker for the year and/or the
// month (whichever the type enables, starting at today); OK hands the listener a Date with the picked values.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final LinearLayout layout = new LinearLayout(context);
        // Only type[0] and type[1] are read, so enabling day, hour, minute or second shows nothing
        // here, unlike the library, which adds those wheels.
        final NumberPicker year = type[0] ? picker(layout, 1900, 2100, calendar.get(Calendar.YEAR)) : null;
        final NumberPicker month = type[1] ? picker(layout, 1, 12, calendar.get(Calendar.MONTH) + 1) : null;
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    if (year != null) calendar.set(Calendar.YEAR, year.getValue());
                    if (month != null) calendar.set(Calendar.MONTH, month.getValue() - 1);
                    listener.onTimeSelect(calendar.getTime(), layout);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }
}
