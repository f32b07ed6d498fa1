/*
 * The settings screen: it shows the user's avatar, nickname and cache size, and routes taps to the
 * profile, account security, message, feedback and about screens. It also clears the cache, checks
 * for a new app version and logs out. The header is refreshed in initView and again on every
 * onResume, so changes made on the screens it opens appear on return. The version check posts to
 * the server and offers a download whenever the server's version string differs from the local
 * version name; the dialog it opens is kept in the dialog field so its button can close it.
 */
package com.example.red_flower.ui.mine.activity.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.VersionBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.pub.LoginActivity;
import com.example.red_flower.ui.pub.PersionInfoActivity;

import com.example.red_flower.utils.AppUtils;

import app.recharge.BaseActivity2;
import com.example.red_flower.dialog.DialogHelper;
import core.app.common.util.tools.CacheManager;
import com.example.red_flower.utils.image.ImageLoader;
import core.app.common.util.update.ApkDownloader;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import core.kit.app.utils.cache.CacheKey;
import org.jetbrains.anko.internals.AnkoInternals;
import kotlin.jvm.internal.Intrinsics;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

public final class SettingActivity extends BaseActivity2 {


    /**
     * Holds the update prompt so its button listener can dismiss it.
     */
    public Dialog dialog;
    /**
     * Raw map from boxed view id to View, filled lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        setTitleText("设置");
        updateProfileInfo();

    }

    @Override
    public void initListener() {

        ((LinearLayout) findCachedView(R.id.ll_persion)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen with the extra typeBy set to 2; the other screens are
                // opened with no extras.
                AnkoInternals.internalStartActivity(SettingActivity.this, PersionInfoActivity.class, new Pair[]{TuplesKt.to("typeBy", 2)});
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_count_safe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnkoInternals.internalStartActivity(SettingActivity.this, CountSafeActivity.class, new Pair[]{});
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_msg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnkoInternals.internalStartActivity(SettingActivity.this, MsgHintActivity.class, new Pair[]{});
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the label is set to "0KB" directly instead of measuring the
                // cache size again.
                CacheManager.getInstance().clearCache(MyApplication.getInstance());
                TextView tv_cache = (TextView) SettingActivity.this.findCachedView(R.id.tv_cache);
                tv_cache.setText("0KB");
                Toast toast = Toast.makeText(SettingActivity.this, "清除缓存成功!", Toast.LENGTH_SHORT);
                toast.show();
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_version)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppVersion();
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnkoInternals.internalStartActivity(SettingActivity.this, FeedbackActivity.class, new Pair[]{});
            }
        });

        ((LinearLayout) findCachedView(R.id.ll_about)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnkoInternals.internalStartActivity(SettingActivity.this, AboutActivity.class, new Pair[]{});
            }
        });

        ((TextView) findCachedView(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored user info and logs out of the RongIM session, then opens the
                // login screen.
                CacheKey.clearUserInfo();
                RongIM.getInstance().logout();
                AnkoInternals.internalStartActivity(SettingActivity.this, LoginActivity.class, new Pair[]{});
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the profile so the avatar, nickname or cache size changed on a screen opened
        // from here are shown when the user returns.
        updateProfileInfo();
    }


    public final void updateProfileInfo() {
        // Each call reads the current user info from UserManager, so the header follows whatever
        // was saved last.
        ImageLoader.loadAvatar(mContext, UserManager.getUserInfo().getAvatar(), (ImageView) findCachedView(R.id.iv_head));

        TextView tv_name = (TextView) findCachedView(R.id.tv_name);
        tv_name.setText(UserManager.getUserInfo().getNickname());

        TextView tv_cache = (TextView) findCachedView(R.id.tv_cache);
        // The cache size text comes ready-formatted from CacheManager and is shown as is.
        tv_cache.setText(CacheManager.getInstance().getCacheSize(MyApplication.getInstance()));
    }


    /**
     * 检查版本更新
     */
    public final void checkAppVersion() {
        // Sends userId with type 1; the loading indicator is hidden at the start of the success
        // handler.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("type", 1);
        HttpManager.getInstance().post(Api.getNewVersion, params, new MyObserver(this) {
            @Override
            public void success(String responseStr) {
                SettingActivity.this.hideLoading();
                // The response is parsed with the inherited gson; a response with no data object
                // makes the next lines fail with a NullPointerException.
                VersionBean bean = SettingActivity.this.gson.fromJson(responseStr, VersionBean.class);
                VersionBean.DataBean dd = bean.getData();

                // 服务端版本与本地版本不一致时提示更新
                if (!Intrinsics.areEqual(dd.getVersions(), AppUtils.getVersionName(SettingActivity.this.mContext))) {
                    // The check is only for inequality, so a server version of "2.0.1" against a
                    // local "2.1.0" also opens the download prompt.
                    VersionBean.DataBean dv = bean.getData();
                    final String link = dv.getLinkUrl();
                    SettingActivity.this.setDialog(DialogHelper.INSTANCE.createOkDialog(SettingActivity.this.mContext, "APP有新版本了！", "立即下载更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before the download starts; the link was
                            // captured as final when the response was handled.
                            Dialog dialog = SettingActivity.this.getDialog();
                            if (dialog == null) {
                                throw new NullPointerException();
                            }
                            dialog.dismiss();
                            // ApkDownloader receives the server's link and a fixed title string.
                            new ApkDownloader(SettingActivity.this.mContext).download(link, "红花房");
                        }
                    }));
                } else {
                    // Only an exact string match counts as up to date; Intrinsics.areEqual also
                    // treats two null values as equal.
                    Toast toast = Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 查找视图并缓存，避免重复 findViewById
     */
    public View findCachedView(int id) {
        // Works the same as in the other screen: the map is created lazily, and a view that cannot
        // be found is looked up again on each call.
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
}
