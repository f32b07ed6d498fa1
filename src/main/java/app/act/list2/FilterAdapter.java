/*
 * Shows string options as chips and allows several to be selected at once: a position counts as
 * selected when selectedPositions contains it. Each bind resets the chip to the normal background
 * and text colour and then applies the selected style, so recycled views carry no old state.
 * getSelectedItems maps the stored positions back to strings in data, in the order they were
 * added. Companion exposes the two static label arrays for callers to use as option lists.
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

public final class FilterAdapter extends BaseRecyclerAdapter<String> {
    public static final FilterAdapter.Companion Companion = new FilterAdapter.Companion();
    public static final String[] femaleOptions = new String[]{"女神", "当前在线"};
    public static final String[] memberOptions = new String[]{"会员", "当前在线"};
    /**
     * Callers change the selection by editing this list, because getSelectedPositions returns this
     * same instance. Duplicates are kept, and a position with no matching entry in data makes
     * getSelectedItems throw.
     */
    public List<Integer> selectedPositions = new ArrayList<>();

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_filter;
    }

    @Override
    public void convert(BaseViewHolder holder, View view, String item) {
        if(holder != null) {
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item);

            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_normal);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.chip_text_normal));


            if(selectedPositions.contains(holder.getPosition())) {
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setBackgroundResource(R.drawable.chip_bg_selected);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

    }

    public final List<String> getSelectedItems() {
        List<String> selectedItems = new ArrayList<>();

        // Example: with data ["会员", "当前在线"] and selectedPositions [1], the result is ["当前在线"].
        for (int position : this.selectedPositions) {
            selectedItems.add(this.data.get(position));
        }

        return selectedItems;
    }

    public final List<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    public static final class Companion {
        public final String[] getFemaleOptions() {
            return FilterAdapter.femaleOptions;
        }

        public final String[] getMemberOptions() {
            return FilterAdapter.memberOptions;
        }

        public Companion() {
        }


    }
}
