/*
 * Displays one notice taken from the intent extra "notice": its title and formatted time in text
 * views and its HTML content in a WebView. It then tells the server that the notice was read.
 * initView configures the WebView and exposes a JavaScript bridge named HTMLOUT. A chrome client
 * copies page titles into the activity title. A view client routes link taps and pushes each
 * loaded page's HTML to the bridge. The content is wrapped in a viewport and image-scaling header
 * and loaded from a string. loadReadStatus then posts the user and notice ids.
 */
package com.example.red_flower.ui.msg

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import app.core.base.utils.LogConfig
import app.recharge.BaseActivity2
import com.example.red_flower.R
import com.example.red_flower.base.JsHtmlBridge
import com.example.red_flower.bean.NoticeBean
import com.example.red_flower.netUtls.Api
import com.example.red_flower.netUtls.BaseBean
import com.example.red_flower.netUtls.HttpManager
import com.example.red_flower.netUtls.ParameterizedObserver
import com.example.red_flower.utils.TimeUtils
import com.example.red_flower.utils.user.UserManager
import kotlinx.android.synthetic.main.activity_notice_details.*
import lib.common.base.utils.PhoneUtils

class NoticeDetailsActivity : BaseActivity2() {

    override fun initLayout() {
        setContentView(R.layout.activity_notice_details)
    }

    override fun initData() {
    }

    /**
     * Callers must put a NoticeBean.DataBean under "notice"; the unchecked cast fails otherwise,
     * on first access in initView.
     */
    val mNotice: NoticeBean.DataBean by lazy {
        intent.extras?.get("notice") as NoticeBean.DataBean
    }

    override fun initView() {
        setTitleText("公告详情")
        tv_notice_title.text = mNotice.title
        tv_notice_time.text = TimeUtils.formatTime(mNotice.addTime)
        val webSettings = tv_notice_content.settings
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true //将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.builtInZoomControls = true
        // This later assignment overrides the earlier useWideViewPort = true, so the wide viewport
        // ends up off.
        webSettings.useWideViewPort = false
        webSettings.setSupportZoom(false)
        webSettings.supportMultipleWindows()

        //设置WebView属性，能够执行Javascript脚本
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setAllowFileAccess(false)
        webSettings.setNeedInitialFocus(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.savePassword = false

        tv_notice_content.isScrollContainer = false
        tv_notice_content.isScrollbarFadingEnabled = false
        tv_notice_content.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        // Page scripts can reach a JsHtmlBridge instance as HTMLOUT; onPageFinished below relies
        // on this name.
        tv_notice_content.addJavascriptInterface(JsHtmlBridge(), "HTMLOUT")

        tv_notice_content.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Passes the document title to Activity.setTitle whenever the WebView reports one.
                setTitle(title)
            }
        }

        tv_notice_content.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After every page load, runs script that hands the whole document's HTML to the
                // HTMLOUT bridge.
                tv_notice_content.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);")
                if (LogConfig.debug) {
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                // Every tapped link goes to PhoneUtils.handleUrl first. Only non-empty http or
                // https URLs are then loaded in this same WebView. Returning true stops the
                // WebView from navigating by itself, so other schemes get no navigation here.
                PhoneUtils.handleUrl(url)
                if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url))
                    tv_notice_content.loadUrl(url)
                return true
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }
        }

        // The content is placed in a head with a device-width viewport and CSS that caps images
        // and body at the view width, so wide images scale down instead of overflowing.
        var mHtml = "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
                "<style>img{max-width:100% !important;height:auto !important;}</style>" +
                "<style>body{max-width:100% !important;}</style>" +
                "</head><body>"+mNotice.content
        // With a null base URL, relative links in the content have no base to resolve against.
        tv_notice_content.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null)
        // The read report is sent as soon as loading starts, not after the page finishes.
        loadReadStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Posts the current user id and this notice's id to Api.Msg.readNotice. The response does not
     * change anything on screen.
     */
    fun loadReadStatus() {
        val map = HashMap<String, Any?>()
        map["userId"] = UserManager.getUserInfo().id
        map["noticeId"] = mNotice.id

        HttpManager.getInstance().post(Api.Msg.readNotice, map, object : ParameterizedObserver<NoticeBean.DataBean>(this) {
            override fun success(bean: BaseBean<NoticeBean.DataBean?>?) {
                if (bean?.code == 0) {

                } else {

                }
            }
        })
    }
}
