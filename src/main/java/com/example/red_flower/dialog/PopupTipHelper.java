/*
 * Through its one shared instance, show recolours a TextView's text and makes the given drawable
 * its only compound drawable, clearing any drawable on the left, top or bottom.
 */
package com.example.red_flower.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import lib.common.base.util.ScreenUtil;

/**
 * Restyles a filter tab's label: its text colour and the arrow drawn at its right, the given
 * padding (dp) apart.
 */
public final class PopupTipHelper {
    /**
     * The private constructor leaves this field as the only instance.
     */
    public static final PopupTipHelper instance = new PopupTipHelper();

    private PopupTipHelper() {
    }

    public void show(Context context, TextView textView, @ColorRes int colorRes, @DrawableRes int drawableRes, int padding) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        Drawable arrow = ContextCompat.getDrawable(context, drawableRes);
        if (arrow != null) {
            // setCompoundDrawables draws with whatever bounds are already set, so without this
            // step the arrow would have empty bounds and not appear.
            arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        }
        // If getDrawable returned null, this also clears the right-hand drawable.
        textView.setCompoundDrawables(null, null, arrow, null);
        textView.setCompoundDrawablePadding(ScreenUtil.dp2px(context, padding));
    }
}
