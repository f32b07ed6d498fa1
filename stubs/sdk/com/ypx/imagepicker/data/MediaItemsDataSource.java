/* Stand-in for YImagePicker (com.ypx.imagepicker, not served): only the members this app calls. */
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.ImageSet;

import java.util.ArrayList;

/** Callback types for listing the device's media (see ImagePicker). */
public class MediaItemsDataSource {

    /** Receives every item found. */
    public interface MediaItemProvider {
        void providerMediaItems(ArrayList<ImageItem> imageItems, ImageSet allVideoSet);
    }

    /** Receives the first items found, before the full list is ready. */
    public interface MediaItemPreloadProvider {
        void providerMediaItems(ArrayList<ImageItem> imageItems);
    }
}
