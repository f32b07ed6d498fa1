/*
 * Plays one video whose address comes from the launching Intent's "url" extra, with the window
 * marked secure so its contents stay out of screenshots. initView sets up the title bar and calls
 * setupPlayer, which loads a cover image from the same address, gives the address to the player,
 * starts it by clicking its start button and restyles both progress bars. The activity registers
 * itself as the player's completion listener, so the end of playback acts like a back press, and
 * every pause releases all players.
 */
package com.example.red_flower.ui.mine.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;
import app.recharge.BaseActivity2;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.video.CustomJzvd;

import cn.jzvd.Jzvd;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

/**
 * 视频
 */
public final class VideoActivity extends BaseActivity2 implements CustomJzvd.CompletionListener {
    /**
     * Reads the "url" extra on the first getUrl call and returns that same string afterwards; it
     * is null if the Intent has no such extra.
     */
    public final Lazy urlLazy = LazyKt.lazy((Function0)(new Function0() {
        public String invoke() {
            return getIntent().getStringExtra("url");
        }
    }));
    public HashMap viewCache;
    public static final KProperty[] delegatedProperties;


    @Override
    public void initLayout(){
      setContentView(R.layout.activity_video);
    }

    @Override
    public void initView() {
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // 设置页面标题
        this.setTitleText("视频");
        this.setRightVisible(false);
        this.setLineVisible(false);
        // 设置视频播放文件
        this.setupPlayer();
    }

    /**
     * CustomJzvd calls this once setupPlayer has registered the activity; it behaves as if back
     * were pressed.
     */
    @Override
    public void onComplete() {
        this.onBackPressed();
    }

    @Override
    public void initListener() {
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Releasing all players on pause stops playback whenever the screen is covered or left.
     */
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    public final String getUrl() {
        Lazy lazy = this.urlLazy;
        Object property =  delegatedProperties[0];
        return (String)lazy.getValue();
    }

    /**
     * setUp gives the player its address before the start button click begins playback; the
     * completion listener is registered last.
     */
    public final  void setupPlayer() {
        // 加载封面
        ImageLoader.loadImage(this.mContext, this.getUrl(), (ImageView)this.findCachedView(R.id.iv_video_img), 0);
        // 设置播放地址并开始播放
        ((CustomJzvd)this.findCachedView(R.id.jz_video)).setUp(getUrl(), "", 0);
        ((CustomJzvd)this.findCachedView(R.id.jz_video)).startButton.performClick();
        SeekBar progressBar = ((CustomJzvd)this.findCachedView(R.id.jz_video)).progressBar;
        // 设置进度条
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "jz_video.progressBar");
        // Both the draggable seek bar and the thin bottom bar use the video_progress drawable.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.video_progress));
        ProgressBar bottomProgressBar = ((CustomJzvd)this.findCachedView(R.id.jz_video)).bottomProgressBar;
        // 设置底部进度栏
        Intrinsics.checkExpressionValueIsNotNull(bottomProgressBar, "jz_video.bottomProgressBar");
        bottomProgressBar.setProgressDrawable(ContextCompat.getDrawable(this.mContext, R.drawable.video_progress));
        ((CustomJzvd)this.findCachedView(R.id.jz_video)).setCompletionView((CustomJzvd.CompletionListener)this);
    }
    /**
     * Calls findViewById only on the first request for an id and keeps the result in viewCache; a
     * null result is looked up again next time.
     */
    public View findCachedView(int rid) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View v = (View)this.viewCache.get(rid);
        if (v == null) {
            View view = this.findViewById(rid);
            viewCache.put(rid,view);
            return view;
        } else {
            return v;
        }
    }

    static {
        // Describes the url property and its getter signature as entry 0 of delegatedProperties.
        delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoActivity.class), "url", "getUrl()Ljava/lang/String;"))};
    }
}
