/* Stand-in for YImagePicker (com.ypx.imagepicker, not served): only the members this app calls. */
package com.ypx.imagepicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.ImageSet;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.MediaItemsDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Lists the device's pictures and videos from MediaStore. */
public class ImagePicker {

    /**
     * Reads the media of {@code set} (all media when its id is null) whose type is in
     * {@code mimeTypeSet}, newest first, on a worker thread. On the main thread it then hands the
     * first {@code preloadSize} items to {@code preloadProvider} and the whole list to
     * {@code provider}, unless the activity has gone meanwhile. Unreadable media (no permission,
     * no provider) give an empty list.
     */
    public static void provideMediaItemsFromSetWithPreload(
            final FragmentActivity activity,
            final ImageSet set,
            final Set<MimeType> mimeTypeSet,
            final int preloadSize,
            final MediaItemsDataSource.MediaItemPreloadProvider preloadProvider,
            final MediaItemsDataSource.MediaItemProvider provider) {
        final ContentResolver resolver = activity.getContentResolver();
        final String bucketId = set == null ? null : set.id;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> items = queryMedia(resolver, bucketId, mimeTypeSet);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        if (preloadProvider != null) {
                            int count = Math.max(0, Math.min(preloadSize, items.size()));
                            preloadProvider.providerMediaItems(new ArrayList<>(items.subList(0, count)));
                        }
                        if (provider != null) {
                            // The second argument is always null here, where the library can hand
                            // over the set of all videos.
                            provider.providerMediaItems(items, null);
                        }
                    }
                });
            }
        }, "ImagePicker-media").start();
    }

    private static ArrayList<ImageItem> queryMedia(ContentResolver resolver, String bucketId, Set<MimeType> mimeTypes) {
        ArrayList<ImageItem> items = new ArrayList<>();
        if (mimeTypes == null || mimeTypes.isEmpty()) {
            return items;
        }
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        selection.append('(').append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=? OR ")
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?)");
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        selection.append(" AND ").append(MediaStore.MediaColumns.MIME_TYPE).append(" IN (");
        boolean first = true;
        for (MimeType type : mimeTypes) {
            selection.append(first ? "?" : ",?");
            args.add(type.toString());
            first = false;
        }
        selection.append(')');
        if (bucketId != null) {
            selection.append(" AND bucket_id=?");
            args.add(bucketId);
        }
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.MIME_TYPE
        };
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection,
                    selection.toString(), args.toArray(new String[0]),
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return items;
            }
            while (cursor.moveToNext()) {
                // Only the id, MIME type and content URI are filled in, unlike the library, which
                // also reads columns such as size, dimensions, duration and date; those stay unset
                // here.
                ImageItem item = new ImageItem();
                item.id = cursor.getLong(0);
                boolean video = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                item.mimeType = cursor.getString(2);
                Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                item.setUriPath(ContentUris.withAppendedId(base, item.id).toString());
                items.add(item);
            }
        } catch (RuntimeException unreadable) {
            // No storage permission or no media provider: nothing to list.
            items.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
