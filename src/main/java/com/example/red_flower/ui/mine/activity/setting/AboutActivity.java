/*
 * Shows an about screen with three rows: privacy policy, user service agreement and the about
 * page. Tapping a row goes through startWebPage to loadHtml, which posts a numeric type to the
 * server. On success, loadHtml parses the reply into an HtmlBean and opens its content in
 * BaseWebActivity under the row's title. findCachedView keeps looked-up views in viewCache, so
 * each id is searched in the layout only once while it resolves to a view.
 */
package com.example.red_flower.ui.mine.activity.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.example.emanagercar.ui.base.BaseWebActivity;
import com.example.red_flower.R;
import com.example.red_flower.bean.HtmlBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.google.gson.Gson;

import app.recharge.BaseActivity2;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:关于页面
 */
public final class AboutActivity extends BaseActivity2 {
    /**
     * Created lazily by findCachedView; maps a boxed view id to the View that findViewById
     * returned for it.
     */
    public HashMap viewCache;

    /**
     * Static entry point used by the row listeners; it only forwards the type and title to
     * loadHtml on the given activity.
     */
    public static final void startWebPage(final AboutActivity activity, final int type, final String title) {
        activity.loadHtml(type, title);
    }

    @Override
    public void initView() {
        this.setTitleText("关于");
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_about);
    }

    @Override
    public void initListener() {
        // Each row sends a server type code with its title: 2 for the privacy policy, 1 for the
        // user service agreement and 5 for the about page; only 5 takes the hint branch in
        // loadHtml.
        LinearLayout llAgreement = (LinearLayout)this.findCachedView(R.id.ll_agreement);
        llAgreement.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                startWebPage(AboutActivity.this, 2, "隐私政策");
            }
        });
        LinearLayout llAgreementUser = (LinearLayout)this.findCachedView(R.id.ll_agreement_user);
        llAgreementUser.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                startWebPage(AboutActivity.this, 1, "用户服务协议");
            }
        });
        LinearLayout llAboutMe = (LinearLayout)this.findCachedView(R.id.ll_about_me);
        llAboutMe.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                startWebPage(AboutActivity.this, 5, "关于红花房");
            }
        });
    }

    /**
     * Shows the loading indicator, then requests the HTML for type and opens the returned content
     * in a web screen titled with title; type and title are captured by the observer for use in
     * its callback.
     */
    public final void loadHtml(final int type, final String title) {
        this.showLoading();
        // The request body carries only the type code.
        Map map = (Map)(new HashMap());
        map.put("type", type);
        HttpManager.getInstance().post(Api.getHtmlInfo, (Map)map, new MyObserver(this) {
            public void success(String response) {
                HtmlBean bean = (HtmlBean)(new Gson()).fromJson(response, HtmlBean.class);
                // The about page (type 5) opens through startWithHint, which takes an extra "1"
                // argument; every other type uses plain start.
                if (type == 5) {
                    BaseWebActivity.Companion companion = BaseWebActivity.Companion;
                    Context context = AboutActivity.this.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                    HtmlBean.DataBean data = bean.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "bean.data");
                    companion.startWithHint(context, data.getContent(), title, "1");
                } else {
                    BaseWebActivity.Companion companion = BaseWebActivity.Companion;
                    Context context = AboutActivity.this.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                    HtmlBean.DataBean data = bean.getData();
                    Intrinsics.checkExpressionValueIsNotNull(data, "bean.data");
                    companion.start(context, data.getContent(), title);
                }

                // The indicator is hidden after the web screen has been started.
                AboutActivity.this.hideLoading();
            }
        });
    }

    /**
     * On the first call for an id this calls findViewById and stores the result. Later calls
     * return the stored view. If the lookup returns null, null is stored, the get misses again
     * next time, and the lookup repeats.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
