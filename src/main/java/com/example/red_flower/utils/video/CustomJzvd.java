/*
 * Extends the standard Jzvd player so a screen can react when playback ends: after JzvdStd's own
 * auto-complete handling, the registered CompletionListener, if any, gets onComplete.
 */
package com.example.red_flower.utils.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The standard Jzvd player that tells a listener when a video has played to its end.
 */
public class CustomJzvd extends JzvdStd {
    private CompletionListener completionListener;

    public CustomJzvd(Context context) {
        super(context);
    }

    public CustomJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setCompletionView(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onStateAutoComplete() {
        // The player's own completion handling runs before the listener, so the listener sees the
        // completed state.
        super.onStateAutoComplete();
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    public interface CompletionListener {
        void onComplete();
    }
}
