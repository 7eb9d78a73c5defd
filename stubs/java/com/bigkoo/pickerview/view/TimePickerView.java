/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: wheels for the chosen fields of a date (years 1900-2100, starting today); confirm hands the date to the listener. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows each chosen date field on a platform NumberPicker, unlike the library, which draws its own
 * wheel views. Every wheel writes into one shared Calendar, and a year or month change clamps the
 * day, so 31 March turned to February becomes the 28th or 29th.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final Calendar calendar = Calendar.getInstance();
    private final OnTimeSelectListener listener;
    private NumberPicker dayWheel;

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener,
                          final OnTimeSelectChangeListener changeListener, View.OnClickListener cancelListener) {
        super(context, cancelListener);
        this.listener = listener;
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            final int field = FIELDS[i];
            NumberPicker p = addWheel(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Each wheel sets its own field; the day is kept within the new month's length.
                    int day = field == Calendar.DAY_OF_MONTH ? newVal : calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (dayWheel != null) {
                        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
                    }
                    if (changeListener != null) changeListener.onTimeSelectChanged(calendar.getTime());
                }
            });
            p.setMinValue(MIN[i]);
            p.setMaxValue(field == Calendar.DAY_OF_MONTH ? calendar.getActualMaximum(field) : MAX[i]);
            p.setValue(calendar.get(field) + (field == Calendar.MONTH ? 1 : 0));
            if (field == Calendar.DAY_OF_MONTH) dayWheel = p;
        }
    }

    @Override
    protected void onConfirm(View clickView) {
        if (listener != null) listener.onTimeSelect(calendar.getTime(), clickView);
    }
}
