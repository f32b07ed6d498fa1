package app.chat.conversation.list;

import android.content.Context;
import android.view.View;

import app.base.BaseViewHolder;

import com.example.red_flower.bean.ActBean;
import com.example.red_flower.bean.InteractionBean;
import com.example.red_flower.ui.act.ActDetailActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Opens the activity detail screen for the entry the row was bound to.
 */
public final class GoToActListener implements View.OnClickListener {
   
    @Override
   public final void onClick(View it) {
         // Only the id is filled in on this placeholder bean; every other field is passed as a
         // zero or null default.
         ActBean bean = new ActBean();
         // The item passed to the constructor, even if the rows have shifted since.
         bean.setId(item.activeId);
         Context context = adapter.context;
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         AnkoInternals.internalStartActivity(context, ActDetailActivity.class, new Pair[]{TuplesKt.to("act", bean)});
      
   }
   
   public GoToActListener(BaseViewHolder holder,InteractionAdapter adapter,InteractionBean.DataBean item) {
      this.holder = holder;
      this.adapter = adapter;
      this.item = item;
   }
   
   public final BaseViewHolder holder;
   public final InteractionAdapter adapter;
   public final InteractionBean.DataBean item;
}
