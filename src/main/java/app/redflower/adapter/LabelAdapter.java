/*
 * Shows a fixed set of six label chips and styles those whose 0-based positions are in selectedIds
 * as selected. convert takes each chip's text from the labels array by holder position, and
 * joinSelectedIds turns the selection into a comma-separated string of 1-based numbers.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签adapter
 */

public final class LabelAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Position in this array is the index stored in selectedIds and, plus one, the number
     * joinSelectedIds emits.
     */
    public String[] labels = {"礼貌", "有趣", "爽快", "耐心", "高冷", "不友好"};

    /**
     * Holds 0-based positions; the styling only changes after whoever edits this list triggers a
     * refresh.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    @Override
    public int getItemCount() {
        // The count is always the array length, six, whatever the inherited data list holds.
        return labels.length;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_label;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, String data) {
        if (null != holder) {
            ((TextView) holder.itemView.findViewById(R.id.tv_label)).setText(labels[holder.getPosition()]);

            // Both branches set colour and background explicitly, because a recycled view would
            // otherwise keep the styling of the chip it showed before.
            if (selectedIds.contains(holder.getPosition())) {
                ((TextView) holder.itemView.findViewById(R.id.tv_label)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                ((TextView) holder.itemView.findViewById(R.id.tv_label)).setBackgroundResource(R.drawable.label_bg_selected);
            } else {
                ((TextView) holder.itemView.findViewById(R.id.tv_label)).setTextColor(ContextCompat.getColor(context, R.color.tag_text_normal));
                ((TextView) holder.itemView.findViewById(R.id.tv_label)).setBackgroundResource(R.drawable.label_bg_normal);
            }
        }
    }

    public final List<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Builds the ids in list order with no trailing comma; for example selectedIds [0, 3] gives
     * "1,4", and an empty list gives "" because the loop body never runs.
     */
    public final String joinSelectedIds() {
        String ids = "";
        for (int integer : selectedIds) {
            if (integer == CollectionsKt.last(selectedIds)) {
                ids += (integer + 1) + "";
            } else {
                ids += ((integer + 1) + "") + ",";
            }
        }
        return ids;
    }
}
