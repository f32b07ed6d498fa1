package com.example.red_flower.utils.widget.picker.view.listener;

import android.view.View;

import java.util.Date;

/** The date confirmed in a TimePickerView. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
