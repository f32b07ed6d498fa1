/*
 * Lists comment notifications. Each row shows the commenter's avatar, nickname, a caption chosen
 * by commentType, the formatted add time, the comment text and a more button. Tapping more builds
 * a dialog from item_dialog_right and hides its delete entry. The close entry then dismisses the
 * dialog through DismissClickListener, and the other entry passes the row's bean to
 * itemClickCallback before dismissing. The dialog sits in an ObjectRef, so both listeners reach
 * the same instance.
 */
package app.act.list2;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.ActUserBean;

import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.utils.DateFormatter;
import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class CommentMsgAdapter extends BaseRecyclerAdapter<ActUserBean> {
    /**
     * 1 picks the caption for a comment on the user's activity; any other value picks the one for
     * a comment on the user's post.
     */
    public int commentType = 1;

    public Function1<? super ActUserBean, Unit> itemClickCallback;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_comment_msg;
    }

    public CommentMsgAdapter(int commentType){
        this.commentType = commentType;
    }

    public final void setCommentType(int type){
        this.commentType = type;
    }

    /**
     * A null callback is ignored, so the earlier callback stays in place and is not cleared.
     */
    public final void setItemClickCallback(Function1<? super ActUserBean, Unit> callback){
        if (callback != null){
            itemClickCallback = callback;
        }
    }


    @Override
    public void convert(BaseViewHolder holder, View view, final ActUserBean item) {
        if(holder != null){
            // 更多 弹框
            ((ImageView) holder.itemView.findViewById(R.id.iv_more)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // An item that was null when the row was bound throws here on tap, and the
                    // dialog does not open.
                    if (item == null) {
                        throw new NullPointerException();
                    }
                    showOperationDialog(item);
                }
            });

            // Each field is read through a null check, so a null item binds null values without
            // throwing while the row is filled.
            ImageLoader.loadImage(context,item==null? null:item.getAvatar(),(ImageView) holder.itemView.findViewById(R.id.iv_head),4);

            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item==null?null:item.getNickname());

            ((TextView) holder.itemView.findViewById(R.id.tv_vip)).setText(commentType == 1 ? "评论了你的活动" : "评论了你的动态");

            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(item==null?null:DateFormatter.format("MM月dd日 HH:mm", item.getAddTime()));

            ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(item==null?null:item.getContent());
        }
    }

    // 点击事件 item的右dialog
    public final void showOperationDialog(final ActUserBean item) {
        // Wrapping the dialog in an ObjectRef lets the separate DismissClickListener and the
        // anonymous listener below share the same dialog.
        final ObjectRef dialogRef = new ObjectRef<Dialog>();
        dialogRef.element = DialogHelper.INSTANCE.createLayoutDialog(context, R.layout.item_dialog_right);

        View itemRightView = ((Dialog)dialogRef.element).getWindow().getDecorView();
        ((TextView) itemRightView.findViewById(R.id.tv_item_right_detele)).setVisibility(View.GONE);

        ((TextView) itemRightView.findViewById(R.id.tv_item_right_close)).setOnClickListener(new DismissClickListener(dialogRef));
        ((TextView) itemRightView.findViewById(R.id.tv_item_right_over)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Copied into a local so that the null check and the call see the same value; when
                // no callback is set, a tap only dismisses the dialog.
                Function1 callback = itemClickCallback;
                if (callback != null) {
                    callback.invoke(item);
                }

                ((Dialog)dialogRef.element).dismiss();
            }
        });

    }

}
