/*
 * Lists provinces with one highlighted choice. The list starts with two fixed entries: a locating
 * entry named by MyApplication.locatingText with id -1, and a second entry with id 0. convert
 * marks a row selected when its id equals checkedId, and shows a location icon only on rows whose
 * name equals the locating text.
 */
package app.citylist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.SiteBean;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * 省份列表适配器
 * <p>
 */

public final class ProvinceAdapter extends BaseRecyclerAdapter<SiteBean.Province> {

    /**
     * The default of -1 equals the locating entry's id, so that row is selected until setCheckedId
     * is called.
     */
    public int checkedId = -1;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_province;
    }

    public ProvinceAdapter() {
        // The locating entry takes index 0 and the fixed entry is inserted at index 1, so
        // provinces appended later follow both.
        data.add(new SiteBean.Province(MyApplication.locatingText, -1));
        data.add(1, new SiteBean.Province("\u5168\u56fd", 0));
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, View view, SiteBean.Province province) {
        if (baseViewHolder != null) {
            TextView tvName = baseViewHolder.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(tvName, "holder.itemView.tv_name");
            // Selection is decided by id, not by position, so it survives reordering of the data.
            tvName.setSelected(province != null && checkedId == province.getId());
            tvName = baseViewHolder.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(tvName, "holder.itemView.tv_name");
            tvName.setText(province != null ? province.getName() : null);
            String name;
            Boolean isLocating;
            // Any row whose name equals the locating text gets the icon. A null province or a null
            // name throws a NullPointerException.
            if (province != null && (name = province.getName()) != null) {
                isLocating = name.equals(MyApplication.locatingText);
            } else {
                isLocating = null;
            }
            if (isLocating == null) {
                Intrinsics.throwNpe();
            }
            if (isLocating) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // Resources.getDrawable(int) is used without a theme argument.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.pos_gold);
                Intrinsics.checkExpressionValueIsNotNull(drawable, "context.resources.getDrawable(R.mipmap.pos_gold)");
                ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    }

    /**
     * Changing the id does not rebind rows; highlights change only when rows are bound again.
     */
    public final void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

}
