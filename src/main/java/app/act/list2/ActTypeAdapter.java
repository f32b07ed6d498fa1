/*
 * Shows a fixed grid of activity types, each row an icon and a label taken by the row's position
 * from two parallel arrays, so the bound EventMessage item is not read. getItemCount returns the
 * label array's length, so the row count follows the labels and not the data, and getActivityName
 * maps a position back to its label.
 */
package app.act.list2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.base.EventMessage;

//活动类型
public final class ActTypeAdapter extends BaseRecyclerAdapter<EventMessage> {
    /**
     * Entry i here must pair with entry i in activityIconResIds; both hold eight entries and
     * convert reads them at the same position.
     */
    public String[] activityNames = new String[]{"运动", "聚会", "吃吃吃", "看电影", "玩游戏", "旅行", "逛街", "聊天"};
    public Integer[] activityIconResIds = new Integer[]{R.mipmap.ic_act_sport, R.mipmap.ic_act_party, R.mipmap.ic_act_eat, R.mipmap.ic_act_movie, R.mipmap.ic_act_game, R.mipmap.ic_act_travel, R.mipmap.ic_act_shopping, R.mipmap.ic_act_chat};

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_act_type;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, EventMessage item) {
        if(holder != null) {
            ((ImageView) holder.itemView.findViewById(R.id.iv_img)).setImageResource(activityIconResIds[holder.getPosition()]);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(activityNames[holder.getPosition()]);
        }
    }

    @Override
    public int getItemCount() {
        return activityNames.length;
    }

    public final String getActivityName(int position){
        return activityNames[position];
    }
}
