/*
 * Shows one image below a black title bar. The image address comes from the launching intent's
 * "url" extra, which a lazy holder reads once on first use. initView paints the back arrow, the
 * status bar and the title bar black, then passes that address to ImageLoader. Views are found
 * through a per-activity id cache, so later lookups of the same id reuse the first result.
 */
package com.example.red_flower.ui.mine.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.red_flower.R;

import app.recharge.BaseActivity2;
import com.example.red_flower.utils.image.ImageLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

/**
 * @Description: 头像界面
 */
public final class HeadActivity extends BaseActivity2 {

    /**
     * Maps each view id to the View found for it. It is created on the first getViewById call and
     * stays null until then.
     */
    public HashMap viewCache;

    /**
     * Runs UrlSupplier at most once, on the first getUrl call, and keeps its result for later
     * calls. That result is null if the intent had no "url" extra.
     */
    public final Lazy urlLazy = LazyKt.lazy(new UrlSupplier());
    public static final KProperty[] delegatedProperties;

    static
    {
        PropertyReference1Impl urlProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HeadActivity.class), "url", "getUrl()Ljava/lang/String;");
        Reflection.property1(urlProperty);
        delegatedProperties = new KProperty[] {
            urlProperty
        };
    }

    public final String getUrl()
    {
        Lazy urlLazy = this.urlLazy;
        KProperty property = delegatedProperties[0];
        return (String) urlLazy.getValue();
    }

    @Override
    public
    void initView()
    {
        setTitleText("");
        setLightStatusBar(false);
        // The white back arrow is set as the left drawable of the title text so it stands out on
        // the black bar set just below.
        Drawable drawable = getResources().getDrawable(R.mipmap.back_white);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.mipmap.back_white)");
        ((TextView)getViewById(R.id.tv_left_title)).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        statusBarView.setBackgroundResource(R.color.black);
        ((RelativeLayout)getViewById(R.id.rl_header_title)).setBackgroundResource(R.color.black);
        // The intent is read here for the first time, so a missing "url" extra reaches the loader
        // as null.
        ImageLoader.loadImage(mContext, getUrl(), (ImageView)getViewById(R.id.iv_image), 4, R.color.black);
    }

    @Override
    public
    void initListener()
    {
    }

    @Override
    public
    void initLayout()
    {
        setContentView(R.layout.activity_head);
    }

    public
    View getViewById(int id)
    {
        // A null found for an id is stored too, but a stored null counts as a miss on the next
        // call, so that id is searched again.
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View)viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }



    // Inner Classes

    private final class UrlSupplier extends Lambda<String>
        implements Function0<String>
    {

        @Override
        public final String invoke()
        {
            return getIntent().getStringExtra("url");
        }

        UrlSupplier()
        {
            super(0);
        }
    }

}
