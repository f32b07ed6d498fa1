/*
 * Lists the cities of a region. Entries named with one of three fixed catch-all labels (whole
 * province, whole city, whole district) are drawn in the primary colour and all other entries in
 * the normal text colour.
 */
package app.act.list2;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.bean.SiteBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

public final class CityAdapter extends BaseRecyclerAdapter<SiteBean.CityBean> {

    @Override
    public void convert(BaseViewHolder holder, View view, SiteBean.CityBean item) {
        if (holder != null) {
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());

            // Matching is by exact name. equals is called on the literals, so a null name gives
            // false instead of throwing and the row falls back to the normal colour.
            if ("全省".equals(item.getName()) || "全市".equals(item.getName()) || "全区".equals(item.getName())) {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            }
        }
    }

    // Cities keep no selection state.
    public final void setSelectedIndex(int index) {

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_region_city;
    }
}
