package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a BaseRecyclerAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adds nothing to RecyclerView.ViewHolder; rows bind their views in convert.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
