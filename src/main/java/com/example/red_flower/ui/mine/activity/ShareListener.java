/*
 * Umeng share callback that logs the platform on a result and the error message on failure, both
 * under tag "TAG"; start and cancel do nothing.
 */
package com.example.red_flower.ui.mine.activity;

import android.util.Log;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import kotlin.jvm.internal.Intrinsics;

public final class ShareListener implements UMShareListener {
    public void onResult(SHARE_MEDIA platform) {
        Log.d("TAG", String.valueOf(platform));
    }

    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A null throwable raises a NullPointerException through the Kotlin runtime instead of
        // being logged.
        if (t == null) {
            Intrinsics.throwNpe();
        }

        Log.d("TAG", String.valueOf(t.getMessage()));
    }

    public void onCancel(SHARE_MEDIA platform) {
    }

    public void onStart(SHARE_MEDIA platform) {
    }
}
