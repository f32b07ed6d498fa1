/*
 * Rows bind positions shifted by headerCount: position p maps to data index p - headerCount, and
 * clicks report that shifted index. The item count is data.size() alone, so rows beyond data
 * require a subclass to raise getItemCount(). Click listeners are attached on each bind rather
 * than when the holder is created.
 */
package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter: inflates getLayoutId(viewType) for each row and binds it in convert(). Positions
 * past the end of data (rows that a subclass adds through getItemCount()) get a null item.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public Context context;
    /**
     * Callers may change this list directly; refresh() then redraws the rows.
     */
    public List<T> data = new ArrayList<>();
    /**
     * Number of rows before the data rows; 0 unless setHeaderCount is called.
     */
    private int headerCount;
    public OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    /** The layout of a row; by default the view type itself is the layout id. */
    public int getLayoutId(int viewType) {
        return viewType;
    }

    public abstract void convert(BaseViewHolder holder, View view, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no context from the constructor, the first parent's context is kept and used for
        // all later inflations.
        if (context == null) {
            context = parent.getContext();
        }
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // For example, with headerCount 1, position 0 gives index -1 and a null item, and position
        // 3 gives data.get(2).
        final int index = position - headerCount;
        // The listener is replaced on each bind, so a recycled view reports the index of its
        // current row, fixed at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, index);
                }
            }
        });
        // Indices outside data pass null, so convert must handle a null item.
        convert(holder, holder.itemView, index >= 0 && index < data.size() ? data.get(index) : null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Redraws every row. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener onItemChildLongClickListener) {
        this.onItemChildLongClickListener = onItemChildLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view);
    }

    public interface OnItemChildLongClickListener {
        void onItemChildLongClick(BaseViewHolder holder, View view);
    }
}
