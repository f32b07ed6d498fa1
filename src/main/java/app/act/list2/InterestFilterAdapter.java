/*
 * Shows a fixed set of interest chips, starting with "全部" and followed by activity types, and lets
 * several be selected at once through selectedPositions. Labels come from itemNames by position
 * and the row count from its length, so the data list is not read. Each bind resets the chip to
 * the normal style before applying the selected one.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

//感兴趣的布局
public final class InterestFilterAdapter extends BaseRecyclerAdapter<String> {
    public String[] itemNames = new String[]{"全部", "运动", "聚会", "吃吃吃", "看电影", "玩游戏", "侣行", "逛街", "聊天"};
    /**
     * Callers change this list through getSelectedPositions, which returns the same instance.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_filter;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, String item) {
        if(holder != null){
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(itemNames[holder.getPosition()]);

                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_normal);
               ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.chip_text_normal));
            if(selectedPositions.contains(holder.getPosition())){
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_selected);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

    }

    @Override
    public int getItemCount() {
        return itemNames.length;
    }

    public final List<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    {
        // Runs in the instance initializer, so every new adapter starts with position 0, the "全部"
        // chip, selected.
        this.selectedPositions.add(0);
    }
}
