/*
 * Lists provinces with one selected row drawn in the primary colour, and puts the pos_gold icon to
 * the left of the first row's name. The icon and the colour are each set in both branches, so a
 * recycled view never keeps them from another position. setSelectedIndex only stores the index,
 * and the highlight changes when rows are bound again.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.SiteBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class ProvinceAdapter extends BaseRecyclerAdapter<SiteBean.Province> {

    /**
     * Starts at 0, so the first row is highlighted until a caller changes it.
     */
    public int selectedIndex;

    @Override
    public void convert(BaseViewHolder holder, View view, SiteBean.Province item) {
        if(holder != null){
            // Position 0 gets the icon whatever province it holds; every other row has its left
            // drawable cleared.
            if(holder.getPosition() == 0){
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pos_gold);

                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }else {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            if(holder.getPosition() == selectedIndex){
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
            }else{
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context,R.color.text_normal));
            }

            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        }
    }

    public final int getSelectedIndex(){
        return selectedIndex;
    }

    public final void setSelectedIndex(int index){
          selectedIndex = index;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_province;
    }
}
