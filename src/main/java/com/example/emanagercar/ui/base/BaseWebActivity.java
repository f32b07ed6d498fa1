/*
 * Shows one page in a WebView. Its address or content, a title and an optional bottom hint come
 * from the launching intent's extras, which the Companion helpers fill. Each extra is read lazily,
 * through its own Lazy, the first time its getter runs. initView sets the title and hint and calls
 * initWebView, which configures the settings, registers a JavaScript bridge and the page
 * callbacks, and then loads the "url" extra either as a web address or as HTML text. While a page
 * loads, a loading layout is shown and then hidden, and link taps go either back into the same
 * WebView or out to the system.
 */
package com.example.emanagercar.ui.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.red_flower.R;

import lib.common.base.utils.PhoneUtils;

import app.recharge.BaseActivity2;
import com.example.red_flower.base.JsHtmlBridge;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.HashMap;

/**描述: 通用的 WebView 页面, url 以 http 开头时直接加载, 否则当做 html 源码加载
 */
public final class BaseWebActivity extends BaseActivity2 {
    /**
     * Property references for url, title and hint, in that order; getUrl, getTitleText and getHint
     * use index 0, 1 and 2 to match.
     */
    public static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseWebActivity.class), "url", "getUrl()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseWebActivity.class), "title", "getTitle()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseWebActivity.class), "hint", "getHint()Ljava/lang/String;"))};
    /**
     * Holder of the start helpers, so callers launch this screen with extras named exactly as the
     * lazy readers expect them.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Hold the "url", "title" and "hint" extras; each is computed on the first getValue call and
     * reused afterwards, so later changes to the intent are not seen.
     */
    public final Lazy urlLazy;
    public final Lazy titleLazy;
    public final Lazy hintLazy;
    /**
     * Maps a view id to the view found for it; findCachedView creates it on first use.
     */
    public HashMap viewCache;

    /**
     * Builds the three Lazy readers here but runs none of them, so the intent is read only when a
     * getter first runs, after the activity has been given its intent.
     */
    public BaseWebActivity() {
        class UrlExtra extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Intent intent = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                Bundle ext = intent.getExtras();
                // A launch with no extras bundle throws here instead of returning null, while a
                // bundle that lacks the key just yields null from getString; the title and hint
                // readers below behave the same way.
                if (ext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    return ext.getString("url");
                }
            }

            public UrlExtra() {
                super(0);
            }
        }

        this.urlLazy = LazyKt.lazy(new UrlExtra());
        class TitleExtra extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Intent intent = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                Bundle ext = intent.getExtras();
                if (ext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    return ext.getString("title");
                }
            }

            public TitleExtra() {
                super(0);
            }
        }

        this.titleLazy = LazyKt.lazy(new TitleExtra());
        class HintExtra extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                Intent intent = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                Bundle ext = intent.getExtras();
                if (ext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    return ext.getString("hint");
                }
            }

            public HintExtra() {
                super(0);
            }
        }

        this.hintLazy = LazyKt.lazy(new HintExtra());
    }

    @Override
    public void initView() {
        // The title comes from the "title" extra; setTitle may replace it later, when the page
        // reports its own title.
        this.setTitleText(this.getTitleText());
        // Must run after initLayout has set the content view, because it looks up the WebView by
        // id and throws if the view is absent.
        this.initWebView();
        CharSequence hint = this.getHint();
        boolean isEmpty;
        // A null or zero-length hint counts as empty; for example, a screen launched with start
        // sets no "hint" extra, gets null here, and leaves the hint view as the layout defines it.
        if (hint != null && hint.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (!isEmpty) {
            TextView hintView = (TextView) this.findCachedView(R.id.tv_hint_bottom);
            Intrinsics.checkExpressionValueIsNotNull(hintView, "tv_hint_bottom");
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_web);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips cleanup when no WebView was found; otherwise it stops loading, removes the child
        // views and destroys the WebView, in that order.
        if ((WebView) this.findCachedView(R.id.webView) != null) {
            WebView webView = (WebView) this.findCachedView(R.id.webView);
            if (webView != null) {
                webView.stopLoading();
                webView = (WebView) this.findCachedView(R.id.webView);
                if (webView != null) {
                    webView.removeAllViews();
                    webView = (WebView) this.findCachedView(R.id.webView);
                    if (webView != null) {
                        webView.destroy();
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final String getTitleText() {
        Lazy lazy = this.titleLazy;
        KProperty property = propertyDelegates[1];
        return (String) lazy.getValue();
    }

    public final String getHint() {
        Lazy lazy = this.hintLazy;
        KProperty property = propertyDelegates[2];
        return (String) lazy.getValue();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView() {
        // Each later step looks the WebView up again through findCachedView, which returns the
        // cached instance, and each null result throws.
        WebView webView = (WebView) this.findCachedView(R.id.webView);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings, "settings");
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(false);
            settings.setSupportZoom(false);
            settings.supportMultipleWindows();
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setAllowFileAccess(true);
            settings.setNeedInitialFocus(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSavePassword(false);
            //这里做了支持JS
            settings.setJavaScriptEnabled(true);
            // Lets page scripts use DOM storage, such as localStorage and sessionStorage.
            settings.setDomStorageEnabled(true);
            WebView view = (WebView) this.findCachedView(R.id.webView);
            if (view != null) {
                view.setScrollContainer(false);
                view = (WebView) this.findCachedView(R.id.webView);
                if (view != null) {
                    view.setScrollbarFadingEnabled(false);
                    view = (WebView) this.findCachedView(R.id.webView);
                    if (view != null) {
                        view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

                        // 对webView设置与Js交互的权限
                        view = (WebView) this.findCachedView(R.id.webView);
                        if (view != null) {
                            // Registers the bridge under the name HTMLOUT, the object that the
                            // script injected in onPageFinished calls.
                            view.addJavascriptInterface(new JsHtmlBridge(), "HTMLOUT");
                            view = (WebView) this.findCachedView(R.id.webView);
                            if (view != null) {
                                // Passes the page's title to setTitle each time the page reports
                                // one.
                                view.setWebChromeClient(new WebChromeClient() {
                                    public void onReceivedTitle(WebView view, String title) {
                                        super.onReceivedTitle(view, title);
                                        BaseWebActivity.this.setTitle(title);
                                    }
                                });
                                view = (WebView) this.findCachedView(R.id.webView);
                                if (view != null) {
                                    view.setWebViewClient(new WebViewClient() {
                                        // After each page finishes, runs a script that hands the
                                        // whole document's outer HTML to HTMLOUT.processHTML, then
                                        // hides the loading layout unless keepLoading is true, in
                                        // which case the layout stays visible.
                                        public void onPageFinished(WebView view, String url) {
                                            super.onPageFinished(view, url);
                                            WebView pageView = (WebView) BaseWebActivity.this.findCachedView(R.id.webView);
                                            if (pageView != null) {
                                                pageView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
                                                if (!BaseWebActivity.this.keepLoading) {
                                                    LinearLayout loadingLayout = (LinearLayout) BaseWebActivity.this.findCachedView(R.id.ll_loading);
                                                    if (loadingLayout != null) {
                                                        loadingLayout.setVisibility(View.GONE);
                                                        return;
                                                    }

                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        }

                                        // Shows the loading layout at the start of every page
                                        // load; onPageFinished is the matching hide.
                                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                            super.onPageStarted(view, url, favicon);
                                            LinearLayout loadingLayout = (LinearLayout) BaseWebActivity.this.findCachedView(R.id.ll_loading);
                                            if (loadingLayout != null) {
                                                loadingLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        }

                                        // Leaves every request to the default handling.
                                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                            return super.shouldInterceptRequest(view, request);
                                        }

                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            PhoneUtils.handleUrl(url);
                                            // 电话、邮件等非 http 链接交给系统打开, 不在 WebView 里加载
                                            if (!TextUtils.isEmpty(url) && !StringsKt.startsWith(url, "http", false)) {
                                                // If no installed app handles the scheme, the
                                                // exception is caught and the tap does nothing.
                                                try {
                                                    BaseWebActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                                } catch (ActivityNotFoundException e) {
                                                    // 没有能打开它的应用
                                                }
                                            } else if (!TextUtils.isEmpty(url)) {
                                                WebView pageView = (WebView) BaseWebActivity.this.findCachedView(R.id.webView);
                                                if (pageView == null) {
                                                    Intrinsics.throwNpe();
                                                    throw null;
                                                }

                                                pageView.loadUrl(url);
                                            }

                                            return true;
                                        }
                                    });
                                    // A null "url" extra throws here, before anything is loaded.
                                    String url = this.getUrl();
                                    if (url == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    Intrinsics.checkExpressionValueIsNotNull(url, "url!!");
                                    if (StringsKt.startsWith(url, "http", false)) {
                                        view = (WebView) this.findCachedView(R.id.webView);
                                        if (view != null) {
                                            view.loadUrl(this.getUrl());
                                            return;
                                        }

                                        Intrinsics.throwNpe();
                                        throw null;
                                    } else {
                                        //当做源码形式的 页面
                                        view = (WebView) this.findCachedView(R.id.webView);
                                        if (view != null) {
                                            // Puts a fixed head before the text: it sets a
                                            // device-width viewport and limits images and the body
                                            // to 100% width, with auto image height, so pictures
                                            // shrink to the screen. The base URL is null and the
                                            // text is read as UTF-8.
                                            view.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}</style><style>body{max-width:100% !important;}</style></head><body>" + this.getUrl(), "text/html", "utf-8", null);
                                            return;
                                        }

                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * initWebView calls this up to three times, but the Lazy reads the intent only on the first
     * call.
     */
    public final String getUrl() {
        Lazy lazy = this.urlLazy;
        KProperty property = propertyDelegates[0];
        return (String) lazy.getValue();
    }

    /**
     * Returns the view for an id, calling findViewById only when the cache holds nothing for it; a
     * null result is stored but looked up again on the next call, since get then returns null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        /**
         * Launches with url and title only; no "hint" extra is set, so getHint returns null and no
         * hint is shown.
         */
        public final void start(Context context, String url, String title) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            Intent intent = new Intent(context, BaseWebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        /**
         * Same as start, but also passes hint, which must not be null.
         */
        public final void startWithHint(Context context, String url, String title, String hint) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(hint, "hint");
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putString("hint", hint);
            Intent intent = new Intent(context, BaseWebActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
