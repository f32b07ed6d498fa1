/*
 * Wraps one content view in a dialog window with no title, a transparent background, no window
 * animation and no dimming. builder() creates the dialog, and Builder.setContentView installs the
 * view and returns the dialog itself. The setters change the window directly. showAsDropDown
 * places the window under an anchor and then shows it.
 */
package com.example.red_flower.widget.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Frameless popup dialog around one content view, built with {@link #builder(Context)}. It can be
 * shown centred with {@link #show()} or full width just under an anchor view with
 * {@link #showAsDropDown(View)}.
 */
public class CustomDialog extends Dialog {
  private View contentView;
  private boolean animated;
  private boolean dimBehind;

  /**
   * The constructor is private so each dialog comes through builder(). The animated and dimBehind
   * fields start false, which matches the window setup here.
   */
  private CustomDialog(Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Creates the window's decor now, before the background, animation and dim flag below are set
    // on it.
    getWindow().getDecorView();
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setWindowAnimations(0);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  }

  public static Builder builder(Context context) {
    return new Builder(new CustomDialog(context));
  }

  public View getContentView() {
    return this.contentView;
  }

  public void setFullWidth(boolean fullWidth) {
    // Only the width changes; the height already in the window attributes is passed back
    // unchanged.
    getWindow().setLayout(fullWidth ? WindowManager.LayoutParams.MATCH_PARENT
        : WindowManager.LayoutParams.WRAP_CONTENT, getWindow().getAttributes().height);
  }

  public boolean isAnimated() {
    return this.animated;
  }

  public void setAnimated(boolean animated) {
    this.animated = animated;
    // 0 means no window animation, and true uses the platform's standard dialog animation.
    getWindow().setWindowAnimations(animated ? android.R.style.Animation_Dialog : 0);
  }

  public boolean isDimBehind() {
    return this.dimBehind;
  }

  public void setDimBehind(boolean dimBehind) {
    this.dimBehind = dimBehind;
    if (dimBehind) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
  }

  public void setDimAmount(float dimAmount) {
    getWindow().setDimAmount(dimAmount);
  }

  public void setBackgroundColor(int color) {
    getWindow().setBackgroundDrawable(new ColorDrawable(color));
  }

  public void showAsDropDown(View anchor) {
    Rect frame = new Rect();
    anchor.getWindowVisibleDisplayFrame(frame);
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    // Worked case: an anchor at screen y 200 that is 100 px high gives top 300. With a visible
    // frame from 50 to 1900, the window sits at y 250 inside the frame and is 1600 px high.
    int top = location[1] + anchor.getHeight();
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.TOP | Gravity.START;
    params.x = 0;
    params.y = top - frame.top;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    // If the anchor's bottom is at or below the frame's bottom, no room is left to fill, so the
    // height falls back to wrap content.
    params.height = frame.bottom > top ? frame.bottom - top : WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);
    show();
  }

  /**
   * First step of building: gives the dialog its content view.
   */
  public static final class Builder {
    private final CustomDialog dialog;

    private Builder(CustomDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Stores the view for getContentView and installs it as the window content, then returns the
     * dialog so chaining continues on it.
     */
    public CustomDialog setContentView(View view) {
      this.dialog.contentView = view;
      this.dialog.setContentView(view);
      return this.dialog;
    }
  }
}
