package com.example.red_flower.ui.mine.activity;

import android.content.Context;
import android.view.View;

import com.example.red_flower.bean.PersionMainBean;
import com.example.red_flower.ui.act.ImageLookActivity;

import flower.app.core.base.BaseRecyclerAdapter;
import app.redflower.adapter.AlbumAdapter;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MineMainActivity$ImageItemClickListener
    implements BaseRecyclerAdapter.OnItemClickListener
{

    /**
     * Holds the AlbumAdapter whose list size decides which screen a tap opens.
     */
    public final Ref.ObjectRef ref;
    public final PersionMainBean.DataBean.UserDetailVoBean abean;
    public final MineMainActivity activity;

    @Override
    public final void onItemClick(View view, int i)
    {
        // With more than six images, the tile at index 5 opens the full album for this user
        // instead of the viewer. For example, with 8 images, tapping index 5 opens
        // MineAlbumActivity; with 6 images it opens ImageLookActivity at index 5.
        if (i == 5 && ((AlbumAdapter)ref.element).getDataList().size() > 6)
        {
            AnkoInternals.internalStartActivity(activity, MineAlbumActivity.class, new Pair[] {
                TuplesKt.to("id", abean.getId())
            });
        } else
        {
            Context context = MineMainActivity.getContextOf(activity);
            Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
            // The viewer gets the whole profile bean and starts at the tapped index.
            AnkoInternals.internalStartActivity(context, ImageLookActivity.class, new Pair[] {
                TuplesKt.to("data", activity.getMainBean()), TuplesKt.to("num", i)
            });
        }
    }

    /**
     * The adapter in the Ref must be set before the first tap.
     */
    public MineMainActivity$ImageItemClickListener(Ref.ObjectRef objectref, PersionMainBean.DataBean.UserDetailVoBean abean1, MineMainActivity activity1)
    {
        ref = objectref;
        abean = abean1;
        activity = activity1;
    }
}
