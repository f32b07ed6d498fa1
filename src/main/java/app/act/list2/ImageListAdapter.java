/*
 * Shows images loaded from each string item and makes every image view at least as tall as it is
 * wide.
 */
package app.act.list2;

import android.view.View;
import android.widget.ImageView;

import com.example.red_flower.R;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.utils.image.ImageLoader;

public final class ImageListAdapter extends BaseRecyclerAdapter<String> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image;
    }

    @Override
    public void convert(final BaseViewHolder holder, View view, String item) {
        if(holder != null){

            ((ImageView)holder.itemView.findViewById(R.id.iv_img)).post(new Runnable() {
                @Override
                public final void run() {
                    ((ImageView) holder.itemView.findViewById(R.id.iv_img)).setMinimumHeight(((ImageView) holder.itemView.findViewById(R.id.iv_img)).getWidth());
                }
            });

            ImageLoader.loadImage(context,item,(ImageView) holder.itemView.findViewById(R.id.iv_img),4);
        }
    }
}
