/*
 * Shows a grid of photo URLs followed by an add tile while fewer than six photos are present.
 * Tapping a photo opens ImageUpLookActivity with all URLs joined by joinPhotoUrls and the tapped
 * position; tapping the add tile posts an EventMessage on the default EventBus.
 */
package app.redflower.adapter;

import android.view.View;
import android.widget.ImageView;

import app.base.BaseRecyclerAdapter;
import app.base.BaseViewHolder;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.utils.image.ImageLoader;

import com.example.red_flower.R;
import com.example.red_flower.ui.act.ImageUpLookActivity;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class PhotoAdapter extends BaseRecyclerAdapter<String> {


    @Override
    public int getLayoutId(int position) {
        return R.layout.item_photo;
    }

    @Override
    public int getItemCount() {
        // With 6 photos no add tile is needed; otherwise one extra row is appended, so 3 photos
        // give 4 rows and position 3 is the add tile.
        if (data.size() == 6) return data.size();
        return super.getItemCount() + 1;
    }

    @Override
    public void convert(BaseViewHolder it, View view, String item) {
        if (it == null) return;
        // This condition picks out the same extra row that getItemCount appends.
        if (it.getPosition() == data.size() && data.size() != 6) {
            ((ImageView) it.itemView.findViewById(R.id.iv_img)).setImageResource(R.mipmap.ic_add_photo);
            it.itemView.findViewById(R.id.iv_img).setOnClickListener(AddClickListener.INSTANCE);
        } else {
            ImageLoader.loadImage(context, item, (ImageView) it.itemView.findViewById(R.id.iv_img), 5);
            it.itemView.findViewById(R.id.iv_img).setOnClickListener(new PhotoAdapter.ImageClickListener(it));
        }
    }

    /**
     * This builds a comma-separated string. A comma follows each entry except one equal to
     * CollectionsKt.last(data).
     */
    public final String joinPhotoUrls() {
        // Empty data skips the loop, so last is never called and an empty string is returned.
        String result = "";
        for (String photoUrl : data) {
            if (Intrinsics.areEqual(photoUrl,CollectionsKt.last(data))) {
                result = result + photoUrl;
            } else {
                result = result + photoUrl + ",";
            }
        }
        return result;
    }

    static final class AddClickListener implements View.OnClickListener {
        /**
         * The listener holds no state, so one shared instance serves every add tile.
         */
        static final AddClickListener INSTANCE = new AddClickListener();

        @Override
        public final void onClick(View view) {
            EventBus.getDefault().post(new EventMessage(10003));
        }
    }

    final class ImageClickListener implements View.OnClickListener {
        final BaseViewHolder it;

        @Override
        public final void onClick(View view) {
            ImageUpLookActivity.Companion companion = ImageUpLookActivity.Companion;
            // The position is read when the click happens, not when the row was bound, so it
            // matches the holder's current place in the list.
            companion.start(context, joinPhotoUrls(), it.getPosition(), true);
        }

        ImageClickListener(BaseViewHolder it) {
            this.it = it;
        }
    }
}
