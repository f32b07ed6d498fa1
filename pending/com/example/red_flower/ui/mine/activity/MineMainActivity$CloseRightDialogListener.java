package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class MineMainActivity$CloseRightDialogListener
    implements View.OnClickListener
{

    /**
     * Shared holder whose element is the right dialog closed on click.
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
    public MineMainActivity$CloseRightDialogListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
