/*
 * Holds the title text and five colours for an OptionsPickerView, each starting at its field's
 * default, and build() hands them with the listener to the view's constructor. Each setter returns
 * the builder so calls chain.
 */
package com.example.red_flower.widget.picker.lib.options.builder;

import android.content.Context;
import android.graphics.Color;

import com.example.red_flower.widget.picker.lib.options.listener.ProvinceSelectListener;
import com.example.red_flower.widget.picker.lib.options.view.OptionsPickerView;

/**
 * Collects the title and colours of a two-column options picker, then builds it.
 */
public class OptionsPickerBuilder {
  private final Context context;
  private final ProvinceSelectListener listener;
  /**
   * By default the title is empty, and the cancel and confirm labels share one dark grey on a
   * light grey bar over a white body.
   */
  private String titleText = "";
  private int cancelColor = Color.DKGRAY;
  private int submitColor = Color.DKGRAY;
  private int titleBgColor = Color.LTGRAY;
  private int bgColor = Color.WHITE;
  private int titleColor = Color.BLACK;

  public OptionsPickerBuilder(Context context, ProvinceSelectListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public OptionsPickerBuilder setTitleText(String titleText) {
    this.titleText = titleText;
    return this;
  }

  public OptionsPickerBuilder setCancelColor(int cancelColor) {
    this.cancelColor = cancelColor;
    return this;
  }

  public OptionsPickerBuilder setSubmitColor(int submitColor) {
    this.submitColor = submitColor;
    return this;
  }

  public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
    this.titleBgColor = titleBgColor;
    return this;
  }

  public OptionsPickerBuilder setBgColor(int bgColor) {
    this.bgColor = bgColor;
    return this;
  }

  public OptionsPickerBuilder setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    return this;
  }

  /**
   * T is set by the caller's target type. Values are passed at build time, so setters called
   * afterwards don't change a picker that is already built.
   */
  public <T> OptionsPickerView<T> build(int unused) {
    return new OptionsPickerView<T>(this.context, this.listener, this.titleText, this.cancelColor,
        this.submitColor, this.titleBgColor, this.bgColor, this.titleColor);
  }
}
