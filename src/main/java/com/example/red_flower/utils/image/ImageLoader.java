/*
 * Wraps Glide requests for image views. The shorter loadImage overloads fall through to the
 * six-argument one with placeholder 0 and no listener. That one uses the placeholder for both
 * loading and errors, crops and rounds only when the radius is positive, and reports results to an
 * optional LoadListener. loadAvatar crops to a circle. loadBlurImage center-crops and then applies
 * the private Blur transformation.
 */
package com.example.red_flower.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;

/**
 * Loads images into views with Glide: plain, with rounded corners (radius in px), as a round
 * avatar, or blurred.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius) {
        loadImage(context, url, imageView, radius, 0, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius, int placeholderRes) {
        loadImage(context, url, imageView, radius, placeholderRes, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int radius, int placeholderRes,
                                 final LoadListener listener) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes);
        // A radius of 0 or less adds no transformation, so the image fills the view by its own
        // scale type.
        if (radius > 0) {
            // The crop runs first, so the rounded corners fall on the cropped frame rather than
            // the uncropped picture.
            request = request.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onLoadFailed();
                    // Returning false lets Glide still show the error drawable after the listener
                    // is told.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadSuccess();
                    // Returning false lets Glide still set the image on the view after the
                    // listener is told.
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    public static void loadBlurImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new CenterCrop(), new Blur()).into(imageView);
    }

    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }

    /** Blurs by shrinking the picture to an eighth and scaling it back up, smoothed. */
    private static final class Blur extends BitmapTransformation {
        /**
         * These fixed bytes identify the blur in Glide's disk cache key.
         */
        private static final byte[] ID = "ImageLoader.Blur".getBytes();

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // For example, 1000×600 shrinks to 125×75. Math.max keeps at least one pixel for
            // images under 8 pixels wide or tall.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 8),
                    Math.max(1, toTransform.getHeight() / 8), true);
            // The bitmap is scaled back to the source size, not outWidth/outHeight. Filtering
            // smooths the enlarged blocks into the blur.
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID);
        }
    }
}
