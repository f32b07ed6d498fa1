package app.chat.conversation.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.ypx.imagepicker.bean.ImageItem;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.image.ImageLoader;

import io.rong.callkit.R;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseRecyclerAdapter<ImageItem> {

    public List<ImageItem> selectedItems = new ArrayList<>();
    public SelectionListener selectionListener;

    public ImageSelectAdapter(Context context, SelectionListener selectionListener) {
        super(context);
        this.selectionListener = selectionListener;
    }

    public List<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getLayoutId(int viewType) {
        // image select item layout
        return R.layout.item_image_select;
    }

    @Override
    public void convert(final BaseViewHolder holder, View view, final ImageItem item) {

        CheckBox checkBox = holder.itemView.findViewById(R.id.checkbox);
        checkBox.setChecked(selectedItems.contains(item));
        ImageLoader.loadImage(context, item.getUri().toString(), (ImageView) holder.itemView.findViewById(R.id.imageview), 0);

        holder.itemView.findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedItems.size() >= 9 && !selectedItems.contains(item)) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "最多选择九张照片", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    if (selectedItems.contains(item)) {
                        ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(false);
                        selectedItems.remove(item);
                    } else {
                        ((CheckBox) holder.itemView.findViewById(R.id.checkbox)).setChecked(true);
                        selectedItems.add(item);
                    }
                    selectionListener.onSelectionChanged(selectedItems);
                }
            }
        });


    }

    public interface SelectionListener {
        void onSelectionChanged(List<ImageItem> selectedItems);
    }

}
