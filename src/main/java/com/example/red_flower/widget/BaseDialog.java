package com.example.red_flower.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Dialog showing one inflated layout. It is shown as soon as it is built. When a content layout
 * is set, a touch on the dialog outside that layout cancels it if cancel-on-touch-outside is on.
 */
public class BaseDialog extends Dialog {
  private final View contentView;
  private View contentLayout;
  private boolean cancelOnTouchOutside;

  public BaseDialog(Context context, int styleRes, int layoutRes) {
    super(context, styleRes);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated without a parent, so layout_ attributes on the layout's root element are not
    // applied.
    this.contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    setContentView(this.contentView);
    // Shown during construction, so a content layout or cancel-on-touch-outside set afterwards
    // applies to a dialog already on screen.
    show();
  }

  public View getContentView() {
    return this.contentView;
  }

  public void setContentLayout(View contentLayout) {
    this.contentLayout = contentLayout;
  }

  @Override
  public void setCanceledOnTouchOutside(boolean cancel) {
    super.setCanceledOnTouchOutside(cancel);
    this.cancelOnTouchOutside = cancel;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only a touch-down counts. With no content layout set, every touch goes to the default
    // handling.
    if (this.cancelOnTouchOutside && this.contentLayout != null && isShowing()
        && event.getAction() == MotionEvent.ACTION_DOWN && !isOnContentLayout(event)) {
      cancel();
      return true;
    }
    return super.onTouchEvent(event);
  }

  private boolean isOnContentLayout(MotionEvent event) {
    int[] location = new int[2];
    this.contentLayout.getLocationOnScreen(location);
    float x = event.getRawX();
    float y = event.getRawY();
    // Raw coordinates and getLocationOnScreen are both screen-based. A touch exactly on the right
    // or bottom edge counts as outside.
    return x >= location[0] && x < location[0] + this.contentLayout.getWidth()
        && y >= location[1] && y < location[1] + this.contentLayout.getHeight();
  }
}
