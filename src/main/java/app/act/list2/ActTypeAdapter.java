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
     * Names and icons are parallel arrays: index i of one matches index i of the other. Keep order
     * and length in step.
     */
    public String[] activityNames = new String[]{"运动", "聚会", "吃吃吃", "看电影", "玩游戏", "旅行", "逛街", "聊天"};
    public Integer[] activityIconResIds = new Integer[]{2131558559, 2131558500, 2131558432, 2131558504, 2131558442, 2131558576, 2131558557, 2131558501};

    @Override
    public int getLayoutId(int viewType) {
        return 2131493044;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, EventMessage item) {
        if(holder != null) {
            ((ImageView) holder.itemView.findViewById(R.id.iv_img)).setImageResource(activityIconResIds[holder.getPosition()]);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(activityNames[holder.getPosition()]);
        }
    }

    /**
     * The count comes from the names, so the icon array must be at least as long.
     */
    @Override
    public int getItemCount() {
        return activityNames.length;
    }

    /**
     * position must be between 0 and 7, or the array access throws.
     */
    public final String getActivityName(int position){
        return activityNames[position];
    }
}
