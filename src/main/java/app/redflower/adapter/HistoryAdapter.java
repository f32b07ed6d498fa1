/*
 * Renders each history entry as a row with avatar, nickname, a month-and-day date, at most one
 * badge, and opens MineMainActivity for that entry's user when the avatar is tapped. The badge
 * rules match those used for the heart list, and all views are reset on each bind so recycled rows
 * keep nothing from earlier items.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.HistoryBean;
import com.example.red_flower.ui.mine.activity.MineMainActivity;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.DateFormatter;
import com.example.red_flower.utils.image.ImageLoader;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

public final class HistoryAdapter extends BaseRecyclerAdapter<HistoryBean.DataBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_history;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, final HistoryBean.DataBean data) {
        if (null != holder) {
            ImageLoader.loadImage(context, data.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_head), 8);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data.getNickname());
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(DateFormatter.format("MM月dd日", data.getAddTime(), true));

            ((TextView) holder.itemView.findViewById(R.id.tv_label)).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.tv_people)).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.tv_vip)).setVisibility(View.GONE);
            // The three badges were hidden just above, so at most one becomes visible: with sex 1,
            // isVip 2 takes priority over authType 2; otherwise isGoddess 2 takes priority over
            // authType 2; other values leave all hidden.
            if (data.getSex() == 1) {
                if (data.getIsVip() == 2) {
                    TextView tv_vip = (TextView) holder.itemView.findViewById(R.id.tv_vip);
                    tv_vip.setVisibility(View.VISIBLE);
                } else if (data.getAuthType() == 2) {
                    TextView tv_people = (TextView) holder.itemView.findViewById(R.id.tv_people);
                    tv_people.setVisibility(View.VISIBLE);
                }
            } else {
                if (data.getIsGoddess() == 2) {
                    TextView tv_label = (TextView) holder.itemView.findViewById(R.id.tv_label);
                    tv_label.setVisibility(View.VISIBLE);
                } else if (data.getAuthType() == 2) {
                    TextView tv_people = (TextView) holder.itemView.findViewById(R.id.tv_people);
                    tv_people.setVisibility(View.VISIBLE);
                }
            }

            ((ImageView) holder.itemView.findViewById(R.id.iv_head)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Anko's internalStartActivity starts MineMainActivity with these
                            // pairs as intent extras, type 2 and the entry's userId; the final
                            // data parameter makes the listener use the entry bound in this call.
                            AnkoInternals.internalStartActivity(
                                    context, MineMainActivity.class,
                                    new Pair[]{
                                            TuplesKt.to("type", 2),
                                            TuplesKt.to("userId", data.getUserId())
                                    });
                        }
                    });
        }
    }
}
