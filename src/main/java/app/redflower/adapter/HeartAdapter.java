/*
 * Renders each user entry as a row with avatar, nickname, distance in metres, a horizontal strip
 * of tag chips, at most one badge and a recency text, and lets the filled heart icon withdraw the
 * like. convert builds a fresh PeopleTagAdapter on every bind and fills it from the item's
 * address, age and occupation fields. Tapping the heart calls sendLike, which posts optType 2 with
 * both user ids. The click also removes the row by position at once, and a successful reply
 * removes the bean from the inherited data list and shows a toast.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.citylist.PeopleTagAdapter;

import com.example.red_flower.R;
import com.example.red_flower.bean.HeartBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.user.UserManager;
import com.example.red_flower.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeartAdapter extends BaseRecyclerAdapter<HeartBean.DataBean> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_user_list;
    }

    @Override
    public void convert(final BaseViewHolder holder, View view, final HeartBean.DataBean item) {
        if (null != holder) {
            // Chips are collected for this row only, and empty fields are skipped, so the strip
            // can end up with no chips at all.
            List<String> labels = new ArrayList<>();
            ((RecyclerView) holder.itemView.findViewById(R.id.recy_label)).setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // A new tag adapter is attached on every bind, so chips from the item a recycled view
            // showed before never carry over.
            PeopleTagAdapter adapter = new PeopleTagAdapter();
            ((RecyclerView) holder.itemView.findViewById(R.id.recy_label)).setAdapter(adapter);
            ImageLoader.loadImage(context, item.getAvatar(), (ImageView) holder.itemView.findViewById(R.id.iv_head), 8);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getNickname());
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getNickname());
            ((TextView) holder.itemView.findViewById(R.id.tv_distance)).setText(item.getDistance() + "m");
            // Each optional field becomes a chip only when it is non-null and non-empty, in the
            // fixed order address, age, occupation; for example an item with an address and an
            // occupation but an empty age string yields two chips.
            CharSequence address = item.getAddress();
            if (address != null && address.length() != 0) {
                labels.add(item.getAddress());
            }
            CharSequence ageStr = item.getAgeStr();
            if (ageStr != null && ageStr.length() != 0) {
                labels.add(item.getAgeStr());
            }
            CharSequence occupationTwoName = item.getOccupationTwoName();
            if (occupationTwoName != null && occupationTwoName.length() != 0) {
                labels.add(item.getOccupationTwoName());
            }

            // Clearing before addAll leaves exactly this item's labels in the list, and the notify
            // makes the strip redraw them.
            adapter.getData().clear();
            adapter.getData().addAll(labels);
            adapter.notifyDataSetChanged();

            ((ImageView) holder.itemView.findViewById(R.id.iv_heart)).setSelected(true);

            ((ImageView) holder.itemView.findViewById(R.id.iv_heart)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The item is captured as a final parameter, so the request targets
                            // the entry bound here even if the row is later rebound.
                            sendLike(item.getBeUserId(), 2, item);
                            // The row is removed by the holder's current position before any reply
                            // arrives, and the whole list is then refreshed.
                            data.remove(holder.getPosition());
                            notifyDataSetChanged();
                        }
                    });

            ((TextView) holder.itemView.findViewById(R.id.tv_label)).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.tv_people)).setVisibility(View.GONE);
            ((TextView) holder.itemView.findViewById(R.id.tv_vip)).setVisibility(View.GONE);
            // All three badges were hidden just above, so a recycled view shows at most the one
            // chosen here: with sex 1, isVip 2 takes priority over authType 2; otherwise isGoddess
            // 2 takes priority over authType 2; any other values show no badge.
            if (item.getSex() == 1) {
                if (item.getIsVip() == 2) {
                    TextView tv_vip = (TextView) holder.itemView.findViewById(R.id.tv_vip);
                    tv_vip.setVisibility(View.VISIBLE);
                } else if (item.getAuthType() == 2) {
                    TextView tv_people = (TextView) holder.itemView.findViewById(R.id.tv_people);
                    tv_people.setVisibility(View.VISIBLE);
                }
            } else {
                if (item.getIsGoddess() == 2) {
                    TextView tv_label = (TextView) holder.itemView.findViewById(R.id.tv_label);
                    tv_label.setVisibility(View.VISIBLE);
                } else if (item.getAuthType() == 2) {
                    TextView tv_people = (TextView) holder.itemView.findViewById(R.id.tv_people);
                    tv_people.setVisibility(View.VISIBLE);
                }
            }

            // getNewTime is compared with System.currentTimeMillis, so it is treated as
            // milliseconds: up to 300000 ms (5 minutes) shows 在线, above that 一小时内, and above
            // 3600000 ms (1 hour) that text is overwritten with 一小时前; for example an entry 10
            // minutes old gives 600000 ms and 一小时内.
            if (System.currentTimeMillis() - item.getNewTime() > 300000) {
                ((TextView) holder.itemView.findViewById(R.id.tv_now_date)).setText("一小时内");
                if (System.currentTimeMillis() - item.getNewTime() > 3600000) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_now_date)).setText("一小时前");
                }
            } else {
                ((TextView) holder.itemView.findViewById(R.id.tv_now_date)).setText("在线");
            }
        }
    }

    // 点击喜欢
    public final void sendLike(int toUserId, int ucCode, HeartBean.DataBean bean) {
        // The body carries optType from ucCode, the target as beUserId, and the logged-in user's
        // id from UserManager as userId.
        Map<String, Object> params = new HashMap<>();
        params.put("optType", ucCode);
        params.put("beUserId", toUserId);
        params.put("userId", UserManager.getUserInfo().getId());
        HttpManager.getInstance().post(
                Api.yesAndNoLikeOpt, params,
                new MyObserver(context) {
                    @Override
                    public void success(String response) {
                        // On success the bean is removed by object rather than by position, then
                        // the list is refreshed and the toast shown.
                        data.remove(bean);
                        notifyDataSetChanged();
                        showToast("已取消心动");
                    }
                });
    }
}
