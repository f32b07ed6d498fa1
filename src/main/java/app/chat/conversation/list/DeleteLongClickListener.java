/*
 * On a long press of a row, asks the user to confirm deleting that row's entry. The ok/cancel
 * dialog is stored on the adapter, and both button handlers read it back from there to dismiss it.
 * Confirming calls adapter.deleteInteraction with the entry captured when the listener was built.
 */
package app.chat.conversation.list;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.base.BaseViewHolder;
import com.example.red_flower.dialog.DialogHelper;

import com.example.red_flower.bean.InteractionBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * On a long press, shows a confirm dialog that deletes the entry the row was bound to.
 */
public final class DeleteLongClickListener implements View.OnLongClickListener {
   
    @Override
      public final boolean onLongClick(View it) {
      Context context = adapter.context;
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      
      // The adapter holds only one dialog field for all rows, so each long press overwrites the
      // dialog stored by the previous one.
      adapter.setDeleteDialog(DialogHelper.INSTANCE.createOkCancelDialog(context,
              "是否删除本条活动？", "确定", "取消",  new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Deletes the item that was long-pressed, even if the rows changed while the dialog
            // was open.
            adapter.deleteInteraction(item, holder.getAdapterPosition());
            Dialog dialog = adapter.getDeleteDialog();
            if (dialog != null) {
               dialog.dismiss();
            }
            
         }
      },new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Cancel only dismisses the dialog; no request is sent.
            Dialog dialog = adapter.getDeleteDialog();
            if (dialog != null) {
               dialog.dismiss();
            }
            
         }
   
      }));
      // Returning false reports the long press as not consumed.
      return false;
   }
   
   public DeleteLongClickListener(BaseViewHolder holder,InteractionAdapter adapter,InteractionBean.DataBean item) {
      this.holder = holder;
      this.adapter = adapter;
      this.item = item;
   }
   public final BaseViewHolder holder;
   public final InteractionAdapter adapter;
   public final InteractionBean.DataBean item;
}
