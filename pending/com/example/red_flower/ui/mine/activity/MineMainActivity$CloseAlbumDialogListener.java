package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class MineMainActivity$CloseAlbumDialogListener
    implements View.OnClickListener
{

    /**
     * Shared holder whose element is the album dialog closed on click.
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
    public MineMainActivity$CloseAlbumDialogListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
