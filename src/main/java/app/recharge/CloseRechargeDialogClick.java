/*
 * Closes the payment dialog: on click it dismisses whatever Dialog the shared Ref holds at that
 * moment. A null element throws.
 */
package app.recharge;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import kotlin.jvm.internal.Ref;

public final class CloseRechargeDialogClick implements OnClickListener {
  public final Ref.ObjectRef dialogRef;

  @Override
  public final void onClick(View it) {
    ((Dialog)this.dialogRef.element).dismiss();
  }

  public CloseRechargeDialogClick(Ref.ObjectRef dialogRef) {
    this.dialogRef = dialogRef;
  }
}
