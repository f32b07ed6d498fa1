/*
 * Callback for the shares sent by MainActivity.shareWeb: logs the platform on success and the
 * error message on failure under the tag "TAG"; start and cancel do nothing.
 */
package com.example.red_flower.ui.main;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.jvm.internal.Intrinsics;

public final class ShareListener implements UMShareListener {

    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        Log.d("TAG", String.valueOf(media));
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        if (throwable == null) {
            // A null throwable raises a NullPointerException here instead of being logged.
            Intrinsics.throwNpe();
        }

        Log.d("TAG", String.valueOf(throwable.getMessage()));
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
    }

}
