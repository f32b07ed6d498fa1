/*
 * Shows a promotion screen with a QR code for a share link that carries the current user's id,
 * plus share buttons for WeChat chat, WeChat moments and QQ. Each button builds a web card from
 * the same title, description, link and thumbnail and hands it to Umeng's ShareAction;
 * ShareListener logs the outcome. The title bar's right text opens ShareInfoActivity and is
 * visible only for users whose isPromote value is 2. Views are memoised by findView.
 */
package com.example.red_flower.ui.mine.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.red_flower.R;
import app.base.BaseActivity;
import com.example.red_flower.utils.QrCodeUtil;
import com.example.red_flower.utils.user.UserManager;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.common.utils.ext.ViewUtil;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class ShareActivity extends BaseActivity {
    public HashMap viewCache;
    public String shareTitle = "跟孤独的自己告个别。";
    public String shareDescription = "欢迎您一起来发现生活中的美好，遇见心动的那个TA。";
    /**
     * Built once when the activity instance is created, so the user id is read from UserManager at
     * that moment. A later change of user updates neither the link nor the QR code.
     */
    public String shareUrl = "http://203.0.113.10/share/index.html?userId=" + UserManager.getUserInfo().getId();

    public void initView() {
        this.setTitle("分享推广");
        TextView rightView = this.tv_Right;
        Intrinsics.checkExpressionValueIsNotNull(rightView, "tv_Right");
        rightView.setText("我的推广");
        // The QR code encodes shareUrl as an image 200 dp square, converted to pixels with the
        // device density.
        Bitmap qrCode = QrCodeUtil.createQrCode(shareUrl, DensityUtil.dp2px(200.0F), DensityUtil.dp2px(200.0F));
        ((ImageView) this.findView(R.id.iv_img)).setImageBitmap(qrCode);
        TextView promoteView = this.tv_Right;
        Intrinsics.checkExpressionValueIsNotNull(promoteView, "tv_Right");
        // When isPromote is 2, the "我的推广" entry is shown; any other value removes it with GONE.
        promoteView.setVisibility(UserManager.getUserInfo().getIsPromote() == 2 ? View.VISIBLE : View.GONE);
    }

    public void initLayout() {
        this.setContentView(R.layout.activity_share);
    }

    public void initListener() {
        ((LinearLayout) this.findView(R.id.ll_wechat)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ShareActivity.this.shareToPlatform(ShareActivity.this, ShareActivity.this.getShareDescription(), ShareActivity.this.getShareTitle(), ShareActivity.this.getShareUrl(), new UMImage(ShareActivity.this, R.drawable.share_thumb), SHARE_MEDIA.WEIXIN);
            }
        });
        ((LinearLayout) this.findView(R.id.ll_wechat_q)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ShareActivity.this.shareToPlatform(ShareActivity.this, ShareActivity.this.getShareDescription(), ShareActivity.this.getShareTitle(), ShareActivity.this.getShareUrl(), new UMImage(ShareActivity.this, R.drawable.share_thumb), SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        ((LinearLayout) this.findView(R.id.ll_qq_share)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ShareActivity.this.shareToPlatform(ShareActivity.this, ShareActivity.this.getShareDescription(), ShareActivity.this.getShareTitle(), ShareActivity.this.getShareUrl(), new UMImage(ShareActivity.this, R.drawable.share_thumb), SHARE_MEDIA.QQ);
            }
        });
        TextView rightView = this.tv_Right;
        Intrinsics.checkExpressionValueIsNotNull(rightView, "tv_Right");
        // ViewUtil.onClick takes a Kotlin Function0. Its invoke starts ShareInfoActivity with no
        // extras and returns Unit, as the function type requires.
        ViewUtil.onClick(rightView, (Function0)(new Function0() {
            public Object invoke() {
                this.navigate();
                return Unit.INSTANCE;
            }

            public final void navigate() {
                AnkoInternals.internalStartActivity(ShareActivity.this, ShareInfoActivity.class, new Pair[0]);
            }
        }));
    }

    public final String getShareDescription() {
        return this.shareDescription;
    }

    public final String getShareTitle() {
        return this.shareTitle;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    /**
     * Wraps the link, title, description and thumbnail in a UMWeb set as the ShareContent media.
     * It then starts the share on the chosen platform, with a new ShareListener for each call.
     * context must be non-null, or the Kotlin check throws.
     */
    public void shareToPlatform(Activity context, String description, String title, String shareUrl, UMImage thumb, SHARE_MEDIA platform) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        UMWeb web = new UMWeb(shareUrl, title, description, thumb);
        ShareContent content = new ShareContent();
        content.mMedia = web;
        (new ShareAction(context)).setPlatform(platform).setShareContent(content).setCallback(new ShareListener()).share();
    }

    /**
     * Memoising lookup: a miss calls findViewById and stores the result by id, including null.
     */
    public View findView(int id) {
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
