/*
 * Listener for the WeChat row, the mirror of the Alipay one. It sets the shared pay type to 2,
 * selects this row and clears the Alipay row, finding both in the view held by viewRef.
 */
package app.recharge;

import android.view.View;
import android.view.View.OnClickListener;

import com.example.red_flower.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RechargeWxClick implements OnClickListener {
  /**
   * Shared with the confirm button's handler, which reads it when that button is clicked.
   */
  public final Ref.IntRef payType;
  public final Ref.ObjectRef viewRef;

  @Override
  public final void onClick(View it) {
    this.payType.element = 2;
    View selectView = ((View)this.viewRef.element).findViewById(R.id.view_select_alipay);
    Intrinsics.checkExpressionValueIsNotNull(selectView, "view.view_select_alipay");
    selectView.setSelected(false);
    selectView = ((View)this.viewRef.element).findViewById(R.id.view_select_vx);
    Intrinsics.checkExpressionValueIsNotNull(selectView, "view.view_select_vx");
    selectView.setSelected(true);
  }

  public RechargeWxClick(Ref.IntRef payType, Ref.ObjectRef viewRef) {
    this.payType = payType;
    this.viewRef = viewRef;
  }
}
