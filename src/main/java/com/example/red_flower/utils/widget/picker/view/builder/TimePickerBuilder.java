package com.example.red_flower.utils.widget.picker.view.builder;

import android.content.Context;
import android.graphics.Color;

import com.example.red_flower.utils.widget.picker.view.TimePickerView;
import com.example.red_flower.utils.widget.picker.view.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Collects the title, colours, selectable range and first date of a date picker, then builds it.
 */
public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String titleText = "";
    private int submitColor = Color.DKGRAY;
    private int cancelColor = Color.DKGRAY;
    private int titleBgColor = Color.LTGRAY;
    private Calendar startDate;
    private Calendar endDate;
    private Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    /** Only dates from startDate to endDate can be picked; a null bound leaves that side open. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The platform date spinner spaces its own rows, so the multiplier is not used. */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, titleText, submitColor, cancelColor, titleBgColor,
                startDate, endDate, date);
    }
}
