/*
 * Binds interaction entries into item_interaction rows: avatar, nickname, an action sentence
 * chosen from type and activeType, and formatted time. Each bind attaches three new listeners that
 * capture that row's entry. Deletion runs from DeleteLongClickListener through deleteInteraction,
 * which posts the request; on success it removes the entry from the backing list and redraws every
 * row. The confirm dialog for deletion lives in the shared deleteDialog field.
 */
package app.chat.conversation.list;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.TimeUtils;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;

import com.example.red_flower.R;
import com.example.red_flower.bean.InteractionBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Lists interaction entries; the click listeners use the item that was bound.
 */
public final class InteractionAdapter extends BaseRecyclerAdapter<InteractionBean.DataBean> {
   
   /**
    * A static helper lets the listener classes in this package reach the item
    * list.
    */
   public static final List getItems(InteractionAdapter adapter) {
      // Returns the backing list itself, so removing from it changes what the adapter shows.
      return adapter.data;
   }
   
   @Override
   public int getLayoutId(int viewType) {
      return R.layout.item_interaction;
   }
   
   @Override
   public void convert(BaseViewHolder holder, View itemView, InteractionBean.DataBean item) {
      if (holder != null){
         // With a null holder nothing is bound. A null item still binds the row, with null avatar,
         // name and time.
         ImageLoader.loadImage(context, item != null ? item.avatar : null, (ImageView)holder.itemView.findViewById(R.id.iv_head),8);
         TextView tv_name = (TextView)holder.itemView.findViewById(R.id.tv_name);
         Intrinsics.checkExpressionValueIsNotNull(tv_name, "itemView.tv_name");
         tv_name.setText(item != null ? item.nickname : null);
         TextView tv_content = (TextView)holder.itemView.findViewById(R.id.tv_content);
         Intrinsics.checkExpressionValueIsNotNull(tv_content, "itemView.tv_content");
         Integer type = item != null? item.type : null;
         String s = "活动";
         // Example: type 2 with activeType 1 gives "评价了你的活动". Any activeType other than 1 gives
         // "动态" instead. A null type, or any type outside 1–3, gives empty text.
         tv_content.setText( (type == null) ? ""
                 :(type == 1) ? ("赞了你的"+(item==null || item.activeType !=1?"动态":s))
                 : (type == 2) ? ("评价了你的"+(item==null || item.activeType!=1?"动态":s))
                 : (type == 3) ? ("想参加你的"+(item==null || item.activeType!=1?"动态":s))
                 : "");
         TextView tv_time = (TextView)holder.itemView.findViewById(R.id.tv_time);
         Intrinsics.checkExpressionValueIsNotNull(tv_time, "itemView.tv_time");
         tv_time.setText(item != null ? TimeUtils.formatTime(item.addTime) : null);
         ((TextView)holder.itemView.findViewById(R.id.tv_go_to)).setOnClickListener(new GoToActListener(holder,this,item));
         ((ImageView)holder.itemView.findViewById(R.id.iv_head)).setOnClickListener(new AvatarClickListener(holder,this,item));
         // Listeners are replaced on every bind, so a recycled holder acts on its newest item, not
         // the one it showed before.
         holder.itemView.setOnLongClickListener(new DeleteLongClickListener(holder,this,item));
      }
   }
   
   public final Dialog getDeleteDialog() {
      return this.deleteDialog;
   }
   
   public final void setDeleteDialog(Dialog dialog) {
      this.deleteDialog = dialog;
   }
   
   public final void deleteInteraction(final InteractionBean.DataBean item, final int position) {
      Map param = new HashMap();
      param.put("userId", UserManager.getUserInfo().getId());
      // A null item throws before any request is sent.
      if (item==null){
         Intrinsics.throwNpe();
         throw null;
      }
      param.put("interactionId", item.id);
      // The removal runs only in the asynchronous success callback.
      HttpManager.getInstance().post(Api.deleteInteraction, param, new MyObserver(this.context) {
         @Override
         public void success(String tData) {
            showToast("删除成功");
            // Removes the deleted item itself, so rows that shifted while the request ran keep
            // their place.
            InteractionAdapter.getItems(InteractionAdapter.this).remove(item);
            InteractionAdapter.this.notifyDataSetChanged();
         }
      });
   }
   
   
   /**
    * Shared by all rows' DeleteLongClickListener instances, which set it and later dismiss it.
    */
   public Dialog deleteDialog;
}
