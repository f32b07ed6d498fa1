package com.example.red_flower.utils.widget.picker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.red_flower.utils.widget.picker.view.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A date picker dialog: a title row (cancel, title, confirm) over a date spinner. Confirm hands
 * the picked date to the listener and closes the dialog.
 */
public class TimePickerView {
    private final Dialog dialog;

    public TimePickerView(Context context, final OnTimeSelectListener listener, String titleText, int submitColor,
                          int cancelColor, int titleBgColor, Calendar startDate, Calendar endDate, Calendar date) {
        dialog = new Dialog(context);
        final DatePicker picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        Calendar shown = date != null ? date : Calendar.getInstance();
        picker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setBackgroundColor(titleBgColor);
        TextView cancel = button(context, "取消", cancelColor);
        TextView title = button(context, titleText, 0xFF333333);
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        final TextView submit = button(context, "确定", submitColor);
        titleRow.addView(cancel);
        titleRow.addView(title);
        titleRow.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dismiss();
                listener.onTimeSelect(picked.getTime(), submit);
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(titleRow);
        content.addView(picker);
        dialog.setContentView(content);
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 24, 32, 24);
        return view;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
