/*
 * Lists AMap place results and marks one row as chosen by its adapter position. checkedPosition is
 * shared by convert, which shows the tick only on the row at that position, and getCheckedItem,
 * which reads the data entry at the same index. Rows whose latitude is zero or less show a fixed
 * label as the name and hide the address line. All other rows show the place title and snippet.
 */
package app.act.list2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

/**
 * 地点选择列表适配器，选中项显示勾选标记
 */
public final class PoiAdapter extends BaseRecyclerAdapter<PoiItem> {

    /**
     * It defaults to 0, so the first row is ticked until this is changed. Ticks on screen only
     * move when rows are bound again.
     */
    public int checkedPosition;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_poi;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, View view, PoiItem poiItem) {
        if (baseViewHolder != null) {
            View itemView = baseViewHolder.itemView;
            if (itemView != null) {
                ImageView ivTick = (ImageView) itemView.findViewById(R.id.iv_tick);
                if (ivTick != null) {
                    // The tick is set on every bind, in both directions, so a recycled row loses a
                    // tick it showed for another position.
                    ivTick.setVisibility(checkedPosition == baseViewHolder.getAdapterPosition() ? View.VISIBLE : View.GONE);
                }
            }
        }
        if (baseViewHolder != null) {
            Double latitude;
            if (poiItem != null && poiItem.getLatLonPoint() != null) {
                latitude = poiItem.getLatLonPoint().getLatitude();
            } else {
                latitude = null;
            }
            // A null item or a place without coordinates throws here, so every entry must carry a
            // LatLonPoint.
            if (latitude == null) {
                Intrinsics.throwNpe();
            }
            // A latitude of 0.0, for example, takes this branch. The address text is still set to
            // the snippet even though the view stays hidden.
            if (latitude <= 0) {
                TextView tvAddress = baseViewHolder.itemView.findViewById(R.id.tv_address);
                Intrinsics.checkExpressionValueIsNotNull(tvAddress, "holder.itemView.tv_address");
                tvAddress.setVisibility(View.GONE);
                TextView tvName = baseViewHolder.itemView.findViewById(R.id.tv_name);
                Intrinsics.checkExpressionValueIsNotNull(tvName, "holder.itemView.tv_name");
                tvName.setText("\u5f85\u5b9a");
                tvAddress = baseViewHolder.itemView.findViewById(R.id.tv_address);
                Intrinsics.checkExpressionValueIsNotNull(tvAddress, "holder.itemView.tv_address");
                String address = null;
                if (poiItem != null) {
                    address = poiItem.getSnippet();
                }
                tvAddress.setText(address);
            } else {
                TextView tvAddress = baseViewHolder.itemView.findViewById(R.id.tv_address);
                Intrinsics.checkExpressionValueIsNotNull(tvAddress, "holder.itemView.tv_address");
                // The address line is made visible again because a recycled row may have been
                // hidden by the branch above.
                tvAddress.setVisibility(View.VISIBLE);
                TextView tvName = baseViewHolder.itemView.findViewById(R.id.tv_name);
                Intrinsics.checkExpressionValueIsNotNull(tvName, "holder.itemView.tv_name");
                String name = null;
                if (poiItem != null) {
                    name = poiItem.getTitle();
                }
                tvName.setText(name);

                tvAddress = baseViewHolder.itemView.findViewById(R.id.tv_address);
                Intrinsics.checkExpressionValueIsNotNull(tvAddress, "holder.itemView.tv_address");
                String address = null;
                if (poiItem != null) {
                    address = poiItem.getSnippet();
                }
                tvAddress.setText(address);
            }
        }
    }

    public final PoiItem getCheckedItem() {
        // checkedPosition must index an existing entry; an empty list or an out-of-range position
        // fails here, and a null entry fails the not-null check.
        PoiItem poiItem = data.get(checkedPosition);
        Intrinsics.checkExpressionValueIsNotNull(poiItem, "data[checkedPos]");
        return poiItem;
    }

    /**
     * Changing the position does not rebind rows or check it against the data size.
     */
    public final void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

}
