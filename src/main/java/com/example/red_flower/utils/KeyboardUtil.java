/*
 * Hides the soft keyboard through one shared instance: hideKeyboard asks the InputMethodManager to
 * close input for the window that holds the given view.
 */
package com.example.red_flower.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard from the window that holds a given view.
 */
public final class KeyboardUtil {
    private static final KeyboardUtil INSTANCE = new KeyboardUtil();

    private KeyboardUtil() {
    }

    public static KeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup can return null, in which case nothing is done.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
