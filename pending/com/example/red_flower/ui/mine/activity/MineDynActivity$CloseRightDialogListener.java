package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class MineDynActivity$CloseRightDialogListener
    implements View.OnClickListener
{

    /**
     * Shared holder whose element is the right dialog this listener dismisses.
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
    public MineDynActivity$CloseRightDialogListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
