/*
 * Lists career names, colouring the row at selectedIndex with the primary colour and every other
 * row with the normal text colour. setSelectedIndex only stores the index and does not redraw, so
 * rows already on screen keep their colour until they are bound again.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.CareerBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class CareerAdapter extends BaseRecyclerAdapter<CareerBean.DataBean> {

    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    public int selectedIndex;

    @Override
    public void convert(BaseViewHolder holder, View view, CareerBean.DataBean item) {
        if(holder != null){
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());

            // Both branches set a colour, so a recycled view never keeps the highlight from the
            // row it showed before.
            if(holder.getPosition() == this.selectedIndex){
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            }else {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.item_career;
    }

    public final void setSelectedIndex(int index){
        selectedIndex = index;
    }
}
