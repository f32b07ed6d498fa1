/*
 * Binds album entries into a grid of at most six tiles, each with an image, a colored frame, a
 * hint label and optional play, burn and red-packet icons. convert first resets the tile to its
 * default look, then draws either a "more" tile or one of four looks chosen by the item's type.
 * bindSelfPhoto and showBurned are helpers that convert calls to overwrite parts of that look: the
 * first shows the current user's own items unblurred, the second switches a burn-after-reading
 * item to its burned state.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;

import com.example.red_flower.R;
import com.example.red_flower.bean.PersionMainBean;

import kotlin.text.StringsKt;

public final class AlbumAdapter extends BaseRecyclerAdapter

        <PersionMainBean.UserAlbumListBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_album;
    }


    @Override
    public void convert(BaseViewHolder holder, View view,final PersionMainBean.UserAlbumListBean item) {
        if (holder == null) return;
        // Holders are recycled, so every bind first hides the optional views, restores the
        // unburned icon images and resets the frame; without this a tile could keep the burned
        // look or red-packet icon of the item it showed before.
        holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.iv_read_del).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.iv_red_packet).setVisibility(View.GONE);
        ((ImageView) holder.itemView.findViewById(R.id.iv_read_del)).setImageResource(R.mipmap.ic_burn);
        ((ImageView) holder.itemView.findViewById(R.id.iv_red_packet)).setImageResource(R.mipmap.ic_red_packet);
        holder.itemView.findViewById(R.id.iv_play).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.tv_more).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.color.album_frame_default);
        // The sixth tile (position 5) becomes a "more" tile only when there are more than six
        // entries; with exactly six it shows the sixth entry. For example, 9 entries give 6 tiles,
        // the last of which shows album_more and the "more" label instead of its entry.
        if (holder.getPosition() == 5&&data.size()>6) {
            holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.GONE);
            ((ImageView) holder.itemView.findViewById(R.id.iv_img)).setImageResource(R.drawable.album_more);
            holder.itemView.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            return;
        }
        // Videos are detected by a case-sensitive suffix check on the URL ("mp4" or "avi"). This
        // must run before the switch, because cases 2 to 4 read the play icon's visibility to
        // choose the photo or video wording of the hint.
        holder.itemView.findViewById(R.id.iv_play).setVisibility((StringsKt.endsWith(item.getImageUrl(), "mp4", false) || StringsKt.endsWith(item.getImageUrl(), "avi", false))? View.VISIBLE : View.GONE);
        switch (item.getType()) {
        case 1: //普通照片
            ImageLoader.loadImage(context,  item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img), 4);
            break;
        case 2: //阅后即焚
            holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_burn);
            holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("阅后即焚照片");
            if (holder.itemView.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE) {
                ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("阅后即焚视频");
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context,R.color.burn_text));
            // The owner sees their own burn-after-reading item unblurred and without a hint;
            // anyone else gets a blurred image, and an isRuin of 2 then replaces the look with the
            // burned state.
            if(!bindSelfPhoto(holder, item)) {
                ImageLoader.loadBlurImage(context, item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img));
                if (item.getIsRuin() == 2)  showBurned(holder, item);
            }
            holder.itemView.findViewById(R.id.iv_read_del).setVisibility(View.VISIBLE);
            break;
        case 3: //红包照片
            holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_red_packet);
            holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("红包照片");
            if (holder.itemView.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE) {
                ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("红包视频");
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context,R.color.red_packet_text));
            // An isCan of 1 keeps the image blurred for viewers other than the owner; any other
            // value hides the hint and loads the image normally, while the red-packet icon is
            // still shown below.
            if (item.getIsCan() == 1) {
                if (!bindSelfPhoto(holder, item))
                    ImageLoader.loadBlurImage(context, item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img));
            } else {
                holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.GONE);
                ImageLoader.loadImage(context,  item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img), 4);
            }
            holder.itemView.findViewById(R.id.iv_red_packet).setVisibility(View.VISIBLE);
            break;
        case 4: //阅后即焚红包照片
            holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_red_packet);
            holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("阅后即焚红包照片");
            if (holder.itemView.findViewById(R.id.iv_play).getVisibility() == View.VISIBLE) {
                ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("阅后即焚红包视频");
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context,R.color.red_packet_text));
            // Same owner and isRuin handling as type 2, with both the red-packet and burn icons
            // made visible afterwards.
            if(!bindSelfPhoto(holder, item)) {
                ImageLoader.loadBlurImage(context, item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img));
                if (item.getIsRuin() == 2) showBurned(holder, item);
            }
            holder.itemView.findViewById(R.id.iv_red_packet).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.iv_read_del).setVisibility(View.VISIBLE);
            break;
    }
    }
    /**
     * Returns true after hiding the hint and loading the image unblurred when the item's userId
     * equals the logged-in user's id from UserManager; otherwise it changes nothing and returns
     * false, so the caller applies its blurred look.
     */
    public final boolean bindSelfPhoto(BaseViewHolder holder, PersionMainBean.UserAlbumListBean item) {
        boolean b = false;
        if (item.getUserId() == UserManager.getUserInfo().getId()) {
            holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.GONE);
            ImageLoader.loadImage(context, item.getImageUrl(), (ImageView) holder.itemView.findViewById(R.id.iv_img), 4);
            b = true;
        }
        return b;
    }
    /**
     * Gives the tile a gray "已焚毁" hint, burned icon images, the burned frame and a blurred image,
     * with the play icon recomputed and disabled. Icon visibility is left as the calling case set
     * it.
     */
    public final void showBurned(BaseViewHolder holder, PersionMainBean.UserAlbumListBean item) {
        holder.itemView.findViewById(R.id.tv_phone_hint).setVisibility(View.VISIBLE);
        holder.itemView.findViewById(R.id.iv_play).setVisibility((StringsKt.endsWith(item.getImageUrl(), "mp4", false) || StringsKt.endsWith(item.getImageUrl(), "avi", false)) ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.iv_play).setEnabled(false);
        holder.itemView.findViewById(R.id.tv_more).setVisibility(View.GONE);
        ((ImageView) holder.itemView.findViewById(R.id.iv_read_del)).setImageResource(R.mipmap.ic_burn_burned);
        ((ImageView) holder.itemView.findViewById(R.id.iv_red_packet)).setImageResource(R.mipmap.ic_red_packet_burned);
        holder.itemView.findViewById(R.id.view_frame).setBackgroundResource(R.drawable.frame_burned);
        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setTextColor(ContextCompat.getColor(context,R.color.album_hint_gray));
        ((TextView) holder.itemView.findViewById(R.id.tv_phone_hint)).setText("已焚毁");
        ImageLoader.loadBlurImage(context,item.getImageUrl(),(ImageView) holder.itemView.findViewById(R.id.iv_img));
    }


    public final void onToggle(boolean toggle) {

    }

    @Override
    public int getItemCount() {
        // Caps the grid at six tiles; with fewer entries the base count is used.
        if (data.size() >= 6) return 6;
        return super.getItemCount();
    }

}
