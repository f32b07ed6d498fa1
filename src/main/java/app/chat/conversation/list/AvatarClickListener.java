/*
 * Handles a tap on a row's avatar in the interaction list. When the bound entry's sex equals the
 * signed-in user's sex, it only shows a toast. Otherwise it opens MineMainActivity with extras
 * type=2 and the entry's userId, using the adapter's context.
 */
package app.chat.conversation.list;

import android.content.Context;
import android.view.View;

import app.base.BaseViewHolder;
import com.example.red_flower.utils.user.UserManager;
import com.mobile.base.util.toast.ToastUtil;

import com.example.red_flower.bean.InteractionBean;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

public final class AvatarClickListener implements View.OnClickListener {
   
    @Override
   public final void onClick(View it) {
      // A null bound entry throws here before any comparison, so tapping a row bound with a null
      // item crashes instead of showing the toast.
      if (bean == null ) {
         Intrinsics.throwNpe();
         throw null;
      }
      
      // A matching sex shows the "cannot view same-sex users" toast and opens nothing.
      if (bean.sex == UserManager.getUserInfo().getSex()) {
         ToastUtil.showToast(adapter.context, "不可查看同性用户");
      } else {
         Context context = adapter.context;
         Intrinsics.checkExpressionValueIsNotNull(context, "context");
         // The userId comes from the same bound bean the sex check used.
         AnkoInternals.internalStartActivity(context, MineMainActivity.class, new Pair[]{TuplesKt.to("type", 2), TuplesKt.to("userId", bean.userId)});
      }
      
   }
   
    /**
     * One instance is built on every bind in InteractionAdapter.convert, capturing that bind's
     * entry.
     */
    public AvatarClickListener(BaseViewHolder holder, final InteractionAdapter adapter, final InteractionBean.DataBean bean){
       this.holder = holder;
       this.adapter = adapter;
       this.bean = bean;
    }
   
      public final BaseViewHolder holder;
     public final InteractionAdapter adapter;
     public final InteractionBean.DataBean bean;
}
