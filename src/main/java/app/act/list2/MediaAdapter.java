/*
 * Shows media paths for photos and videos as a grid with a trailing add cell, capped at nine
 * cells. getItemCount reports one more than the base count, so the cell whose position equals the
 * data size shows placeholderRes and posts an event when tapped. Every other cell loads its path,
 * opens a viewer with all paths and the tapped position, and shows a play icon for paths ending in
 * avi or mp4. getJoinedData and getMediaTypes build parallel comma-separated strings from the same
 * list, one entry per item in the same order.
 */
package app.act.list2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.ui.act.ImageUpLookActivity;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.utils.image.ImageLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

/**
 * 媒体列表适配器
 */

public final class MediaAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image;
    }
    /**
     * 占位图资源
     */
    public int placeholderRes = R.mipmap.ic_add_photo;


    @Override
    public void convert(final BaseViewHolder baseViewHolder, View view, String item) {
        if (baseViewHolder != null) {
            // Each bind first hides the hint, delete, red-packet and play views, resets the image
            // and gives the play icon a no-op listener, because a recycled cell may still show the
            // state of a video or an add cell.
            TextView tvPhoneHint = baseViewHolder.itemView.findViewById(R.id.tv_phone_hint);
            Intrinsics.checkExpressionValueIsNotNull(tvPhoneHint, "holder.itemView.tv_phone_hint");
            tvPhoneHint.setVisibility(View.GONE);
            ImageView ivReadDel = baseViewHolder.itemView.findViewById(R.id.iv_read_del);
            Intrinsics.checkExpressionValueIsNotNull(ivReadDel, "holder.itemView.iv_read_del");
            ivReadDel.setVisibility(View.GONE);
            ImageView ivRedPacket = baseViewHolder.itemView.findViewById(R.id.iv_red_packet);
            Intrinsics.checkExpressionValueIsNotNull(ivRedPacket, "holder.itemView.iv_red_packet");
            ivRedPacket.setVisibility(View.GONE);
            ImageView ivPlay = baseViewHolder.itemView.findViewById(R.id.iv_play);
            Intrinsics.checkExpressionValueIsNotNull(ivPlay, "holder.itemView.iv_play");
            ivPlay.setVisibility(View.GONE);
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.ic_default_image);
            ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_play)).setOnClickListener(NoOpClickListener.INSTANCE);
            // The add cell is detected by position, not by item. With three paths, the cells at
            // positions 0 to 2 show media and position 3 shows the placeholder.
            if (baseViewHolder.getAdapterPosition() == data.size()) {
                ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_img)).setImageResource(placeholderRes);
                ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_img)).setOnClickListener(AddMediaClickListener.INSTANCE);
            } else {
                ImageView ivImg = baseViewHolder.itemView.findViewById(R.id.iv_img);
                Intrinsics.checkExpressionValueIsNotNull(ivImg, "holder.itemView.iv_img");
                // Using the current width as the minimum height keeps cells at least square once
                // laid out; before the first layout the width is 0, so no minimum applies.
                ivImg.setMinimumHeight(baseViewHolder.itemView.findViewById(R.id.iv_img).getWidth());
                ImageLoader.loadImage(context, item, baseViewHolder.itemView.findViewById(R.id.iv_img), 5);
                ((ImageView) baseViewHolder.itemView.findViewById(R.id.iv_img)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        // The position is read when the cell is tapped, so it matches the cell's
                        // current place rather than its place at bind time.
                        ImageUpLookActivity.Companion.start(context, getJoinedData(), baseViewHolder.getAdapterPosition(), true);
                    }

                });
                // A null path throws before the extension check.
                if (item == null) {
                    Intrinsics.throwNpe();
                }
                // 视频文件显示播放按钮
                if (StringsKt.endsWith(item, "avi", false) || StringsKt.endsWith(item, "mp4", false)) {
                    ImageView ivPlayVideo = baseViewHolder.itemView.findViewById(R.id.iv_play);
                    Intrinsics.checkExpressionValueIsNotNull(ivPlayVideo, "holder.itemView.iv_play");
                    ivPlayVideo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The add cell counts toward the cap. A base count of 3 gives 4 cells and 8 gives 9; at 9
        // or more the count stays 9, so no position equals the data size and the add cell
        // disappears.
        return super.getItemCount() + 1 > 9 ? 9 : super.getItemCount() + 1;
    }

    /**
     * 获取的数据拼接字符串
     */
    public final String getJoinedData() {
        // An empty list returns an empty string; one item returns it with no comma.
        String joinStr = "";
        for (int i = 0; i < data.size(); i++) {
            String it = data.get(i);
            // Only the last entry goes without a comma, even where an earlier one equals it.
            if (i == data.size() - 1) {
                joinStr += (it);
            } else {
                joinStr += (it + ",");
            }

        }
        return joinStr;
    }

    /**
     * 获取的媒体类型 1为照片，2为视频 用逗号进行分割
     */
    public final String getMediaTypes() {
        // Produces one code per item in data order, 2 for mp4/avi and 1 otherwise; for example,
        // "x.jpg", "y.mp4" gives "1,2", with the same separator rule as getJoinedData.
        String mediaTypes = "";
        // The suffix test is the one convert uses, so an item shows the play icon exactly when it
        // gets code 2.
        for (int i = 0; i < data.size(); i++) {
            String it = data.get(i);
            // A null entry fails the not-null check instead of being typed as a photo.
            Intrinsics.checkExpressionValueIsNotNull(it, "item");
            int value = StringsKt.endsWith(it, "mp4", false) || StringsKt.endsWith(it, "avi", false) ? 2 : 1;
            if (i == data.size() - 1) {
                mediaTypes += value;
            } else {
                mediaTypes += value + ",";
            }

        }
        return mediaTypes;
    }

    /**
     * Only cells bound after this call use the new image; a visible add cell keeps the old one
     * until it is bound again.
     */
    public final void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }


    /**
     * This is a shared, stateless listener for the add cell. It does no adding itself and only
     * posts an EventMessage on the default EventBus for its subscribers.
     */
    public static final class AddMediaClickListener implements View.OnClickListener {

        public static final AddMediaClickListener INSTANCE = new AddMediaClickListener();

        @Override
        public final void onClick(View view) {
            EventBus.getDefault().post(new EventMessage(10003));
        }

    }

    /**
     * This is a shared, stateless listener that overwrites whatever listener a recycled cell's
     * play icon carried.
     */
    public static final class NoOpClickListener implements View.OnClickListener {

        public static final NoOpClickListener INSTANCE = new NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }

    }

}
