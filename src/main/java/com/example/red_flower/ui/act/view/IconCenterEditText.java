package com.example.red_flower.ui.act.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The keyword box of the place picker: a one-line search field.
 */
public class IconCenterEditText extends AppCompatEditText {

    public IconCenterEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor, so it must stay.
     */
    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
