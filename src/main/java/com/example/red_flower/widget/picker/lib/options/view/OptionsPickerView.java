/*
 * Builds the whole layout in code: a vertical root with a horizontal title bar over two
 * equal-width NumberPickers, in a full-width window at the screen bottom. setPicker fills column
 * one and keeps the list of second-column lists. Each user change in column one refills column two
 * from the list at that index and resets it to its first entry. The confirm label passes both
 * current values, plus 0 as the third, to the listener and dismisses; the cancel label only
 * dismisses.
 */
package com.example.red_flower.widget.picker.lib.options.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.red_flower.widget.picker.lib.options.listener.ProvinceSelectListener;

import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with a title bar (cancel, title, confirm) over two wheel columns. The second
 * column lists the entries that belong to the item chosen in the first one. Confirm reports both
 * indexes to the listener and closes the dialog.
 */
public class OptionsPickerView<T> extends Dialog {
  private final ProvinceSelectListener listener;
  private final NumberPicker options1Picker;
  private final NumberPicker options2Picker;
  /**
   * This stays empty until setPicker, so any first-column index finds no list and column two shows
   * one blank row.
   */
  private List<List<T>> options2Items = Collections.emptyList();

  public OptionsPickerView(Context context, ProvinceSelectListener listener, String titleText,
      int cancelColor, int submitColor, int titleBgColor, int bgColor, int titleColor) {
    super(context);
    this.listener = listener;
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(bgColor);

    LinearLayout titleBar = new LinearLayout(context);
    titleBar.setOrientation(LinearLayout.HORIZONTAL);
    titleBar.setGravity(Gravity.CENTER_VERTICAL);
    titleBar.setBackgroundColor(titleBgColor);
    TextView cancel = createTitleText(context, "取消", cancelColor);
    TextView title = createTitleText(context, titleText, titleColor);
    title.setGravity(Gravity.CENTER);
    TextView submit = createTitleText(context, "确定", submitColor);
    titleBar.addView(cancel, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Zero width with weight 1 gives the title all the space between the labels, which keeps
    // cancel at the left edge and confirm at the right.
    titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    titleBar.addView(submit, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    root.addView(titleBar, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout columns = new LinearLayout(context);
    columns.setOrientation(LinearLayout.HORIZONTAL);
    this.options1Picker = createPicker(context);
    this.options2Picker = createPicker(context);
    columns.addView(this.options1Picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    columns.addView(this.options2Picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    root.addView(columns, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    setContentView(root);
    Window window = getWindow();
    // The window matches the screen width, wraps its content height and sits at the bottom, with
    // the body colour as its background.
    window.setBackgroundDrawable(new ColorDrawable(bgColor));
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);

    this.options1Picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        fillOptions2(newVal);
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OptionsPickerView.this.listener.onOptionsSelect(v, OptionsPickerView.this.options1Picker.getValue(),
            OptionsPickerView.this.options2Picker.getValue(), 0);
        dismiss();
      }
    });
  }

  /**
   * options2Items.get(i) holds the entries under options1Items.get(i). For example, with [A, B]
   * and [[a1, a2], [b1]], column two starts as a1, a2. Scrolling to B shows b1, and confirm then
   * reports (1, 0, 0).
   */
  public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
    this.options2Items = options2Items;
    fill(this.options1Picker, options1Items);
    // This is called directly because fill() sets column one with setValue, which doesn't fire the
    // change listener.
    fillOptions2(this.options1Picker.getValue());
  }

  private void fillOptions2(int options1) {
    // An index with no matching inner list gives an empty list, and so one blank row, instead of
    // an exception.
    fill(this.options2Picker, options1 < this.options2Items.size()
        ? this.options2Items.get(options1) : Collections.<T>emptyList());
  }

  private static TextView createTitleText(Context context, String text, int color) {
    TextView view = new TextView(context);
    view.setText(text);
    view.setTextColor(color);
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
        context.getResources().getDisplayMetrics());
    view.setPadding(padding, padding, padding, padding);
    return view;
  }

  private static NumberPicker createPicker(Context context) {
    NumberPicker picker = new NumberPicker(context);
    // Blocks focus on the picker's inner text field, so values can't be typed and the soft
    // keyboard doesn't open.
    picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    picker.setWrapSelectorWheel(false);
    return picker;
  }

  private static <T> void fill(NumberPicker picker, List<T> items) {
    // There is at least one slot, so an empty list yields a single "" row for the 0..0 range.
    String[] names = new String[Math.max(items.size(), 1)];
    names[0] = "";
    for (int i = 0; i < items.size(); i++) {
      names[i] = String.valueOf(items.get(i));
    }
    // Clearing the old labels first stops the picker from indexing the old array with a new,
    // larger range while min and max change.
    picker.setDisplayedValues(null);
    picker.setMinValue(0);
    picker.setMaxValue(names.length - 1);
    picker.setDisplayedValues(names);
    picker.setValue(0);
    // This is set again because changing min or max makes NumberPicker recompute wrapping from the
    // range size.
    picker.setWrapSelectorWheel(false);
  }
}
