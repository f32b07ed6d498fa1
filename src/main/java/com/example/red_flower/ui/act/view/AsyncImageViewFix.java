/*
 * RongIM AsyncImageView whose setAvatar loads the url through the app's ImageLoader into this view
 * with the fixed value 4, never using cornerType; both constructors only pass through to the
 * superclass.
 */
package com.example.red_flower.ui.act.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.red_flower.utils.image.ImageLoader;

import io.rong.imkit.widget.AsyncImageView;

public class AsyncImageViewFix extends AsyncImageView {

    public AsyncImageViewFix(Context context) {
        super(context);
    }

    @Override
    public void setAvatar(String url, int cornerType) {
        ImageLoader.loadImage(getContext(), url, this, 4);
    }

    public AsyncImageViewFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
