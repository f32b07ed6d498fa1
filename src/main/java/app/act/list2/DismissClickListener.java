/*
 * Dismisses the Dialog held in the shared ObjectRef, reading it at click time, so the ref must
 * already hold a Dialog before any click arrives.
 */
package app.act.list2;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class DismissClickListener implements View.OnClickListener {

     public final ObjectRef dialogRef;

     public DismissClickListener(ObjectRef ref) {
        this.dialogRef = ref;
    }

    @Override
    public final void onClick(View it) {
        ((Dialog)this.dialogRef.element).dismiss();
    }

}
