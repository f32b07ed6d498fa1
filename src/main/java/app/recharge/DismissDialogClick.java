/*
 * Click listener that dismisses one fixed Dialog given at construction, without going through a
 * Ref.
 */
package app.recharge;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

public final class DismissDialogClick implements OnClickListener {
  public final Dialog dialog;

  @Override
  public final void onClick(View it) {
    this.dialog.dismiss();
  }

  public DismissDialogClick(Dialog dialog) {
    this.dialog = dialog;
  }
}
