/*
 * Shows three fixed feed filter chips (all, posts only, activities only), with the single
 * selection held in selectedIndex. Labels and the row count come from trendsItems by position, so
 * the data list is not used. Each bind applies the normal style and then the selected style when
 * the position matches, and getSelectedIndex lets a caller read back which chip was chosen.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class TrendsFilterAdapter extends BaseRecyclerAdapter<String> {
    public String[] trendsItems = new String[]{"全部", "只看动态", "只看活动"};

    /**
     * Defaults to 0, the "全部" chip; a value outside 0..2 leaves no chip highlighted.
     */
    public int selectedIndex;

    @Override
    public void convert(BaseViewHolder holder, View view, String item) {
        if(holder != null){
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(trendsItems[holder.getPosition()]);

                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_normal);
               ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.chip_text_normal));

                if(holder.getPosition() == selectedIndex) {
                        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_selected);
                        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }

        }
    }

    @Override
    public int getItemCount() {
        return trendsItems.length;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_filter;
    }

    public final int getSelectedIndex(){
        return selectedIndex;
    }
    public final void setSelectedIndex(int index){
         selectedIndex =index;
    }
}
