/* Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** A date picker dialog: its submit button hands the picked day to the listener. */
public class TimePickerView {
    private final DatePickerDialog dialog;

    public TimePickerView(Context context, String title, String submitText, Calendar start, final OnTimeSelectListener listener) {
        final Calendar day = Calendar.getInstance();
        // A system date dialog stands in for the library's wheel picker, so only a day is chosen;
        // the listener's Date keeps the time of day from when this view was built.
        dialog = new DatePickerDialog(context, null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        if (start != null) dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText == null ? "确定" : submitText, (d, which) -> {
            day.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
            listener.onTimeSelect(day.getTime(), dialog.getDatePicker());
        });
    }

    public void setDate(Calendar date) {
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
