/*
 * Shows a warning about deleting the account, with a button that continues and a button that goes
 * back. Continuing opens a two-button dialog and keeps it in the dialog field, so the dialog's own
 * listeners can dismiss it. One dialog button only dismisses it; the other dismisses it and starts
 * DelAccountCodeActivity. The back button calls onBackPressed.
 */
package com.example.red_flower.ui.mine.activity.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.red_flower.R;

import app.recharge.BaseActivity2;
import com.example.red_flower.dialog.DialogHelper;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

/**
 * @Description:注销账号
 */
public final class DelAccountActivity extends BaseActivity2 {
    /**
     * Holds the dialog most recently opened by tv_sure; each tap creates a new one and replaces
     * this reference.
     */
    public Dialog dialog;
    public HashMap viewCache;
    /**
     * Fixed warning text that initView puts into tv_content.
     */
    public String contentText = "请注意，一旦注销账户：\n\n1：您账号的个人信息和历史信息（包括但不限于个人资料，头像，聊天钱包余额，钱包记录，个人主页，相册，动态，等）都将无法找回。\n\n2：注销后您将无法再使用当前账号登录本平台，其他用户将无法通过当前账号联系您，" +
            " 但您可以再次注册（所有信息，资料重新设置）。\n\n3：注销账户是不可恢复的操作。";

    public final Dialog getDialog() {
        return this.dialog;
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void initView() {
        TextView tvContent = (TextView)this.findCachedView(R.id.tv_content);
        Intrinsics.checkExpressionValueIsNotNull(tvContent, "tv_content");
        tvContent.setText((CharSequence)this.contentText);
        this.setTitleText("注销账户");
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_del_account);
    }

    @Override
    public void initListener() {
        ((TextView)this.findCachedView(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The listeners follow the same order as the two button labels: the first only
                // closes the dialog, the second also moves on to the next step of deletion.
                DelAccountActivity.this.setDialog(DialogHelper.INSTANCE.createOkCancelDialog(DelAccountActivity.this.mContext
                        , "您正在注销当前账户！", "我再想想", "确认注销",
                        (View.OnClickListener)(new View.OnClickListener() {
                            public final void onClick(View it) {
                                // The field is assigned as soon as createOkCancelDialog returns,
                                // before any of its buttons can be tapped, so the null branch is
                                // not reached in that flow.
                                Dialog current = DelAccountActivity.this.getDialog();
                                if (current == null) {
                                    Intrinsics.throwNpe();
                                }

                                current.dismiss();
                            }
                        }),
                        (View.OnClickListener)(new View.OnClickListener() {
                            public final void onClick(View it) {
                                Dialog current = DelAccountActivity.this.getDialog();
                                if (current == null) {
                                    Intrinsics.throwNpe();
                                }

                                current.dismiss();
                                // The empty Pair array means the next screen is started with no
                                // intent extras.
                                AnkoInternals.internalStartActivity(DelAccountActivity.this, DelAccountCodeActivity.class, new Pair[0]);
                            }
                        })));
            }
        });
        ((TextView)this.findCachedView(R.id.tv_none)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                // Leaving by the back path keeps the account unchanged and does not open the
                // dialog.
                DelAccountActivity.this.onBackPressed();
            }
        }));
    }

    /**
     * The first call for an id runs findViewById and caches the result; later calls return the
     * cached view. A null result is cached as well, but it misses on get and is looked up again
     * next time.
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
