package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class MineDynActivity$CloseDialogListener
    implements View.OnClickListener
{

    /**
     * Shared holder whose element is the dialog this listener dismisses.
     */
    public final Ref.ObjectRef ref;

    @Override
    public final void onClick(View view)
    {
        ((Dialog)ref.element).dismiss();
    }

    /**
     * The element must hold a Dialog by click time, or the cast fails.
     */
    public MineDynActivity$CloseDialogListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
