package com.example.red_flower.ui.mine.activity;

import android.view.View;

import flower.app.core.base.BaseRecyclerAdapter;
import app.redflower.adapter.LabelAdapter;

import kotlin.jvm.internal.Ref;

public final class MineMainActivity$ToggleSelectionListener
    implements BaseRecyclerAdapter.OnItemClickListener
{

    public final Ref.ObjectRef ref;

    @Override
    public final void onItemClick(View view, int i)
    {
        // Toggles position i in the adapter's selected set: it is removed if present, otherwise
        // added. The adapter is then refreshed so the highlight matches.
        if (((LabelAdapter)ref.element).getSelectedIds().contains(Integer.valueOf(i)))
        {
            ((LabelAdapter)ref.element).getSelectedIds().remove(Integer.valueOf(i));
        } else
        {
            ((LabelAdapter)ref.element).getSelectedIds().add(Integer.valueOf(i));
        }
        ((LabelAdapter)ref.element).refresh();
    }

    /**
     * Ref element must be a LabelAdapter; the cast is done on every click.
     */
    public MineMainActivity$ToggleSelectionListener(Ref.ObjectRef objectref)
    {
        ref = objectref;
    }
}
