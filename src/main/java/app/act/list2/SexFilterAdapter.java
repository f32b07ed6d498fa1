/*
 * Shows three fixed gender filter chips (any gender, women only, men only), at most one of them
 * selected. Labels and the row count come from genderItems by position, not from data. Each bind
 * applies the normal chip style first and then the selected style when the row's position equals
 * selectedIndex.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

 public final class SexFilterAdapter extends BaseRecyclerAdapter<String> {
    public String[] genderItems = new String[]{"不限性别", "只看女士", "只看男士"};
   /**
    * Defaults to 0, the "不限性别" chip; a value outside 0..2 leaves every chip unselected.
    */
   public int selectedIndex;


     @Override
     public int getLayoutId(int viewType) {
        return R.layout.item_filter;
    }

     @Override
     public void convert(BaseViewHolder holder, View view, String item) {
        if(holder != null){
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(genderItems[holder.getPosition()]);

            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_normal);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.chip_text_normal));

                if (holder.getPosition() == selectedIndex) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_selected);
                    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
        }
    }

    /**
     * Only stores the index; chips restyle when they are next bound.
     */
    public final void setSelectedIndex(int index){
         selectedIndex = index;
    }

    @Override
    public int getItemCount() {
        return genderItems.length;
    }

}
