/*
 * Renders the album cells of a user profile and picks each cell's frame, hint text, overlay icons
 * and image loading from the item's type, its isRuin and isCan values, and whether it belongs to
 * the signed-in user. convert first resets every overlay view, because cells are recycled, and
 * then branches on type. Some branches hand off to bindOwnItem, which draws the owner's items and
 * tells convert to skip its own loading. Some also hand off to showDestroyed, which restyles the
 * cell as destroyed. The editable flag is shared state: while it is set, position 0 draws an
 * upload button. buildPositionList and buildIdList turn the items that have an image url into
 * comma-separated strings.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;
import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.PersionMainBean;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class UserAlbumAdapter extends BaseRecyclerAdapter<PersionMainBean.UserAlbumListBean> {
    /**
     * convert reads this flag at bind time, so cells already on screen keep their look until they
     * are bound again.
     */
    public boolean editable;

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    // 1-based positions of the items that have an image url, separated by commas
    public final String buildPositionList() {
        String result = "";
        int size = data.size();

        // Example: three items with urls at positions 0 and 2 give "1," and then "1,3", because 3
        // equals the size and gets no comma. Urls at positions 0 and 1 only give "1,2,", which the
        // trim below turns into "1,2". No data gives "".
        for (int position = 0; position < size; ++position) {
            String imageUrl = data.get(position).getImageUrl();
            boolean isEmpty;
            // A null url and an empty url both count as no image, so the item is skipped.
            if (imageUrl != null) {
                isEmpty = imageUrl.length() == 0;
            } else {
                isEmpty = true;
            }

            if (!isEmpty) {
                int number = position + 1;
                // Only the last position of the whole list skips the comma; this is why a trailing
                // comma can still appear when that item has no url.
                if (number == data.size()) {
                    result = result + number;
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(result);
                    builder.append(number);
                    builder.append(",");
                    result = builder.toString();
                }
            }
        }

        // A last item without an image url leaves a comma at the end, which is dropped.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    // ids of the items that have an image url, separated by commas
    public final String buildIdList() {
        String result = "";
        // The ids are gathered first, so the joining loop below knows which one is last.
        List<String> list = new ArrayList();
        for (PersionMainBean.UserAlbumListBean items : data) {
            boolean isEmpty;
            String imageUrl = items.getImageUrl();
            if (imageUrl != null) {
                isEmpty = imageUrl.length() == 0;
            } else {
                isEmpty = true;
            }

            if (!isEmpty) {
                // The id is turned into text with String.valueOf, so both primitive and boxed ids
                // give plain digits.
                list.add(String.valueOf(items.getId()));
            }
        }

        // Example: ids 5 and 7 give "5," and then "5,7". An empty list gives "", because the loop
        // body, and with it the call to last, never runs.
        for (String items : list) {
            // The match against the last id is by value, and that match is what leaves the comma
            // off.
            if (Intrinsics.areEqual(items, (String) CollectionsKt.last(list))) {
                result = result + items;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(result);
                builder.append(items);
                builder.append(",");
                result = builder.toString();
            }
        }

        return result;
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_image;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, PersionMainBean.UserAlbumListBean item) {
        if (holder != null) {
            // Every overlay is first hidden, and both icons get their normal images back. A
            // recycled cell may come from a burned or red-packet item, so the branches below can
            // then show only what applies to this item.
            TextView hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
            hintView.setVisibility(View.GONE);
            ImageView iconView = (ImageView) holder.itemView.findViewById(R.id.iv_read_del);
            Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.itemView.iv_read_del");
            iconView.setVisibility(View.GONE);
            iconView = (ImageView) holder.itemView.findViewById(R.id.iv_red_packet);
            Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.itemView.iv_red_packet");
            iconView.setVisibility(View.GONE);
            ((ImageView) holder.itemView.findViewById(R.id.iv_read_del)).setImageResource(R.mipmap.ic_burn);
            ((ImageView) holder.itemView.findViewById(R.id.iv_red_packet)).setImageResource(R.mipmap.ic_red_packet);
            ImageView playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
            Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
            playView.setVisibility(View.GONE);
            // showDestroyed disables the play marker; a reused cell starts enabled again.
            playView.setEnabled(true);
            // The frame falls back to the default background, and each type below replaces it.
            holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.color.album_frame_default);
            // while editable, the first cell is the button for uploading a new picture
            if (holder.getPosition() == 0 && this.editable) {
                ((ImageView) holder.itemView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.ic_add_photo);
                // The data item at position 0 is not drawn while the upload button occupies that
                // cell.
                hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                hintView.setText((CharSequence)"上传新图片");
                ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context, R.color.album_hint_gray));
                hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                hintView.setVisibility(View.VISIBLE);
            } else {
                playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
                Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
                // Outside the upload cell, item must be non-null; a null item throws here before
                // any field is read.
                if (item == null) {
                    Intrinsics.throwNpe();
                }

                boolean notVideo;
                String imageUrl = item.getImageUrl();
                MyApplication myApplication;
                ImageView imageView;

                // Here the flag is true when the url does not end in mp4 or avi, so the play
                // marker is shown only for those video endings; an item without a url is no video.
                if (imageUrl != null && (StringsKt.endsWith(imageUrl, "mp4", false)
                        || StringsKt.endsWith(imageUrl, "avi", false))) {
                    notVideo = false;
                } else {
                    notVideo = true;
                }

                // The play marker's visibility must be set before the switch, because the type
                // branches read it to choose between the photo and video hint text.
                playView.setVisibility(!notVideo ? View.VISIBLE : View.GONE);
                int type = item.getType();

                // Type 2 uses the burn frame and burn icon. Type 3 uses the red-packet frame and
                // icon. Type 4 uses the red-packet frame with both icons. Type 1 only loads the
                // image. Any other value leaves the reset cell without loading an image.
                switch (type) {
                    case 2:
                        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_burn);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setVisibility(View.VISIBLE);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setText((CharSequence)"阅后即焚照片");

                        playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
                        Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
                        // Example: with a url ending in "mp4", the marker was made visible above,
                        // so the hint switches to its video wording.
                        if (playView.getVisibility() == View.VISIBLE) {
                            hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                            hintView.setText((CharSequence)"阅后即焚视频");
                        }

                        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context, R.color.burn_text));
                        // bindOwnItem loads the owner's image itself and returns true. Only for
                        // other users' items is the image loaded here and the destroyed look
                        // applied when isRuin is 2. The owner therefore never sees the destroyed
                        // look.
                        if (!this.bindOwnItem(holder, item)) {
                            myApplication = MyApplication.getInstance();
                            imageUrl = item.getImageUrl();
                            imageView = ((ImageView) holder.itemView.findViewById(R.id.iv_img));

                            // This load comes before showDestroyed, which loads the same url again
                            // into the same view.
                            ImageLoader.loadImage(myApplication, imageUrl, imageView);
                            if (item.getIsRuin() == 2) {
                                this.showDestroyed(holder, item);
                            }
                        }

                        iconView = (ImageView) holder.itemView.findViewById(R.id.iv_read_del);
                        Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.itemView.iv_read_del");
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_red_packet);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setVisibility(View.VISIBLE);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setText((CharSequence)"红包照片");

                        playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
                        Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
                        if (playView.getVisibility() == View.VISIBLE) {
                            hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                            hintView.setText((CharSequence)"红包视频");
                        }

                        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context, R.color.red_packet_text));
                        // When isCan is 1, the item is drawn like the other types. Otherwise the
                        // hint is hidden and the image loads with the extra argument 4, whoever
                        // owns it. This type has no isRuin check.
                        if (item.getIsCan() == 1) {
                            if (!this.bindOwnItem(holder, item)) {
                                myApplication = MyApplication.getInstance();
                                imageUrl = item.getImageUrl();

                                imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

                                ImageLoader.loadImage(myApplication, imageUrl, imageView);
                            }
                        } else {
                            hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                            hintView.setVisibility(View.GONE);

                            myApplication = MyApplication.getInstance();
                            imageUrl = item.getImageUrl();

                            imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

                            ImageLoader.loadImage(myApplication, imageUrl, imageView, 4);
                        }

                        // The red-packet icon is shown in both isCan cases.
                        ImageView redPacketView = (ImageView) holder.itemView.findViewById(R.id.iv_red_packet);
                        Intrinsics.checkExpressionValueIsNotNull(redPacketView, "holder.itemView.iv_red_packet");
                        redPacketView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_red_packet);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setVisibility(View.VISIBLE);
                        hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                        hintView.setText((CharSequence)"阅后即焚红包照片");

                        playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
                        Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
                        if (playView.getVisibility() == View.VISIBLE) {
                            hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
                            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
                            hintView.setText((CharSequence)"阅后即焚红包视频");
                        }

                        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context, R.color.red_packet_text));
                        // Same ownership and isRuin handling as type 2.
                        if (!this.bindOwnItem(holder, item)) {
                            myApplication = MyApplication.getInstance();
                            imageUrl = item.getImageUrl();

                            imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

                            ImageLoader.loadImage(myApplication, imageUrl, imageView);
                            if (item.getIsRuin() == 2) {
                                this.showDestroyed(holder, item);
                            }
                        }

                        redPacketView = (ImageView) holder.itemView.findViewById(R.id.iv_red_packet);
                        Intrinsics.checkExpressionValueIsNotNull(redPacketView, "holder.itemView.iv_red_packet");
                        redPacketView.setVisibility(View.VISIBLE);
                        // Type 4 shows both icons, and showDestroyed above may already have
                        // swapped them to their burned images.
                        iconView = (ImageView) holder.itemView.findViewById(R.id.iv_read_del);
                        Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.itemView.iv_read_del");
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    // Type 1 skips bindOwnItem and always loads with the argument 4, so it shows
                    // no hint or icons.
                    case 1:
                        myApplication = MyApplication.getInstance();
                        imageUrl = item.getImageUrl();

                        imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

                        // Type 1 leaves the default frame background set during the reset.
                        ImageLoader.loadImage(myApplication, imageUrl, imageView, 4);
                        break;
                }
            }
        }
    }

    /**
     * Restyles a cell whose item was destroyed. It requires a non-null item, re-decides the play
     * marker's visibility and disables the marker. It also swaps both icons to their burned
     * images, shows the destroyed hint with its own color, and sets the burned frame. It does not
     * make the icons visible; the calling branch does that afterwards.
     */
    public final void showDestroyed(BaseViewHolder holder, PersionMainBean.UserAlbumListBean item) {
        ImageView playView = (ImageView) holder.itemView.findViewById(R.id.iv_play);
        Intrinsics.checkExpressionValueIsNotNull(playView, "holder.itemView.iv_play");
        TextView hintView = holder.itemView.findViewById(R.id.tv_phone_hint);
        Intrinsics.checkExpressionValueIsNotNull(hintView, "holder.itemView.tv_phone_hint");
        hintView.setVisibility(View.VISIBLE);
        if (item == null) {
            Intrinsics.throwNpe();
        }
        // Starts as a video and is cleared when there is no url or it has neither ending. The
        // match is case-sensitive, so "MP4" does not count.
        boolean isVideo = true;

        // Example: a url of "clip.mp4" keeps isVideo true, while null or "pic.jpg" clears it.
        if (item.getImageUrl() == null || !StringsKt.endsWith(item.getImageUrl(), "mp4", false) && !StringsKt.endsWith(item.getImageUrl(), "avi", false)) {
            isVideo = false;
        }

        playView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        ((ImageView) holder.itemView.findViewById(R.id.iv_play)).setEnabled(false);
        ((ImageView) holder.itemView.findViewById(R.id.iv_read_del)).setImageResource(R.mipmap.ic_burn_burned);
        ((ImageView) holder.itemView.findViewById(R.id.iv_red_packet)).setImageResource(R.mipmap.ic_red_packet_burned);
        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context, R.color.album_burned_text));
        TextView stateView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
        Intrinsics.checkExpressionValueIsNotNull(stateView, "holder.itemView.tv_phone_hint");
        // This text replaces the type's hint, because convert calls this method after setting that
        // hint.
        stateView.setText("已焚毁");

        MyApplication application = MyApplication.getInstance();
        String imageUrl = item.getImageUrl();
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

        // The image is loaded again here without the argument 4, after convert's own load into the
        // same view.
        ImageLoader.loadImage(application, imageUrl, imageView);
        // The burned frame replaces the type's frame, because this runs after convert has set it.
        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_burned);
    }

    // items of the signed-in user are shown without the hint; returns whether the item was such one
    public final boolean bindOwnItem(BaseViewHolder holder, PersionMainBean.UserAlbumListBean item) {
        // A null item throws here, so callers must pass the bound item.
        if (item == null) {
            Intrinsics.throwNpe();
        }

        boolean isOwn = false;

        // The signed-in user is looked up on every bind, so a change of account affects cells as
        // they are bound again.
        if (item.getUserId() == UserManager.getUserInfo().getId()) {
            TextView hintView = (TextView) holder.itemView.findViewById(R.id.tv_phone_hint);
            Intrinsics.checkExpressionValueIsNotNull(hintView, "holder!!.itemView.tv_phone_hint");
            hintView.setVisibility(View.GONE);
            isOwn = true;
            MyApplication application = MyApplication.getInstance();
            String imageUrl = item.getImageUrl();
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_img);

            // For the owner, the image loads with the extra argument 4, the same call used for
            // type 1 and for locked red-packet items.
            ImageLoader.loadImage(application, imageUrl, imageView, 4);
        }

        return isOwn;
    }
}
