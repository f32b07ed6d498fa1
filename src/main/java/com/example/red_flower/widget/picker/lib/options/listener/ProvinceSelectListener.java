package com.example.red_flower.widget.picker.lib.options.listener;

import android.view.View;

/**
 * Told the indexes chosen in an options picker when its confirm button is tapped.
 */
public interface ProvinceSelectListener {
  /**
   * OptionsPickerView always passes 0 as options3 and closes whatever this returns.
   */
  boolean onOptionsSelect(View v, int options1, int options2, int options3);
}
