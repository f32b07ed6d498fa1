/*
 * Binds each row of a blacklist: the row shows the blocked user's nickname and avatar. Tapping the
 * avatar opens that user's profile screen. Tapping the remove label calls removeFromBlacklist and
 * also drops the row from the local list at once. The server request and the local removal run
 * independently, and a successful reply only shows a toast.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.red_flower.R;
import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.bean.BlackBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.mine.activity.MineMainActivity;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Map;

public final class BlacklistAdapter extends BaseRecyclerAdapter<BlackBean.DataBean> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_black_list;
    }

    @Override
    public void convert(final BaseViewHolder holder, View view, final BlackBean.DataBean item) {
        if (holder != null) {
            ImageView headView = (ImageView) holder.itemView.findViewById(R.id.iv_head);
            headView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // Opens MineMainActivity with two extras, "type" = 2 and "userId" = the
                    // blocked user's id taken from the bound item.
                    AnkoInternals.internalStartActivity(context, MineMainActivity.class,
                            new Pair[]{TuplesKt.to("type", 2), TuplesKt.to("userId", item.getBeUserId())});
                }
            }));
            TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "it.itemView.tv_name");
            nameView.setText(item.getNickname());
            // The avatar goes into the same iv_head view that got the click listener above.
            ImageLoader.loadImage(this.context, item.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_head), 8);
            TextView removeView = (TextView) holder.itemView.findViewById(R.id.tv_del_black);
            removeView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // The request is only sent here; the row is removed on the next line without
                    // waiting, so it leaves the list whatever the server answers.
                    removeFromBlacklist(String.valueOf(item.getBeUserId()));
                    // getPosition is read at click time, so it gives the row's current place even
                    // if rows above were removed after binding.
                    data.remove(holder.getPosition());
                    notifyDataSetChanged();
                }
            }));
        }
    }

    public final void removeFromBlacklist(String userId) {
        Map<String, Object> params = new HashMap<>();
        // The signed-in user is sent as userId and the user to remove as beUserId, with optType
        // fixed at 2 for this call.
        params.put("userId", UserManager.getUserInfo().getId());
        params.put("optType", 2);
        params.put("beUserId", userId);
        HttpManager.getInstance().post(Api.addAndRemoveBlackList, params, new MyObserver(context) {
            @Override
            public void success(String response) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast toast = Toast.makeText(BlacklistAdapter.this.context, "移出成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(…         show()\n        }");
            }
        });
    }
}
