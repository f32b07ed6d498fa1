/*
 * Binds each user entry's avatar into a row and makes tapping the avatar open that user's profile.
 * convert loads the avatar URL through ImageLoader, then attaches a click listener that hands the
 * user's id, sex and the adapter's context to the profile launcher.
 */
package app.act.list2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.red_flower.R;
import com.example.red_flower.bean.ActUserBean;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.image.ImageLoader;
import kotlin.jvm.internal.Intrinsics;

/**
 * 用户头像列表适配器，点击头像打开用户主页
 */
public final class AvatarAdapter extends BaseRecyclerAdapter<ActUserBean> {

    /**
     * Every view type uses the same avatar layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_avatar;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, View view, ActUserBean activityUser) {
        // A null holder binds nothing; a null user still gets a listener, with a null avatar
        // passed to the loader.
        if (baseViewHolder != null) {
            String avatar = (activityUser != null ? activityUser.getAvatar() : null);
            ImageView iv = baseViewHolder.itemView.findViewById(R.id.iv_head);
            ImageLoader.loadAvatar(context, avatar, iv);
            iv = baseViewHolder.itemView.findViewById(R.id.iv_head);
            // The listener captures the user from this bind, and setting it replaces any listener
            // left on a recycled row.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineMainActivity.Companion launcher = MineMainActivity.COMPANION;
                    // With no user bound, a tap throws a NullPointerException instead of opening a
                    // profile.
                    if (activityUser == null) {
                        Intrinsics.throwNpe();
                    }
                    int userId = activityUser.getId();
                    int sex = activityUser.getSex();
                    Context context = AvatarAdapter.this.context;
                    Intrinsics.checkExpressionValueIsNotNull(context, "context");
                    launcher.startProfile(userId, sex, context);
                }

            });
        }
    }

}
