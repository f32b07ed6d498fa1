package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class MineMainActivity$CloseDialogListener
    implements View.OnClickListener
{

    /**
     * Shared holder whose element is the dialog dismissed on click.
     */
    public final Ref.ObjectRef ref;

    @Override
    public final void onClick(View view)
    {
        ((Dialog)ref.element).dismiss();
    }

    /**
     * The element must be a Dialog when a click happens, or the cast fails.
     */
    public MineMainActivity$CloseDialogListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
