/*
 * Shows which WeChat and QQ accounts are linked to the current user and lets the user link or
 * unlink each one. Tapping a row's button either starts platform authorization, when no id is
 * stored for that platform, or posts an unlink request after a confirmation dialog. Authorization
 * ends in onComplete, which posts the link request. Both kinds of success update the UserInfoBean
 * held by UserManager, save it and redraw the rows through updateBindViews. The fields bindType
 * and optType carry the chosen platform and operation from operateRelation to onComplete, so they
 * must be set before startAuth runs.
 */
package com.example.red_flower.ui.mine.activity.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.red_flower.R;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.base.ShareActivity;
import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.utils.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public final class RelevanceAccountActivity extends ShareActivity {

    /**
     * Both fields stay -1 until operateRelation starts a link; onComplete sends whatever values
     * they hold, as type 1 for WeChat or 2 for QQ, and op 1 for link.
     */
    public int bindType = -1;
    public int optType = -1;

    /**
     * Raw map from boxed view id to View, filled lazily by findCachedView.
     */
    public HashMap viewCache;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_relevance_account);

    }

    @Override
    public void initView() {
        setTitleText("关联账号");
        // Draws each row from the stored ids as soon as the screen opens, before any network call.
        updateBindViews();
    }


    @Override
    public void initListener() {

        ((TextView) findCachedView(R.id.tv_rec_del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_rec_del is the WeChat row's button, so an empty or null WeChat id means link
                // (type 1, op 1); otherwise the user is asked to confirm unlinking.
                CharSequence wxId = UserManager.getUserInfo().getWxId();
                if (wxId == null || wxId.length() == 0) {
                    operateRelation(1, 1);
                } else {
                    // The dialog is stored before it can be clicked, which is why the listener's
                    // later getDialog() finds it non-null.
                    setDialog(DialogHelper.INSTANCE.createOkDialog(mContext, "解除绑定后，您将无法继续使用此账号登录。您确定要解除绑定吗？",
                            "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The unlink request is sent first and the dialog closed
                                    // after; the request's result arrives later and does its own
                                    // redraw.
                                    operateRelation(1, 2);
                                    Dialog dialog = getDialog();
                                    if (dialog == null) {
                                        throw new NullPointerException();
                                    }
                                    dialog.dismiss();
                                }
                            }));
                }
            }
        });

        ((TextView) findCachedView(R.id.tv_qq)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for QQ: no stored id means link (type 2, op 1), otherwise confirm and
                // unlink (type 2, op 2).
                CharSequence qqId = UserManager.getUserInfo().getQqId();
                if (qqId == null || qqId.length() == 0) {
                    operateRelation(2, 1);
                } else {
                    setDialog(DialogHelper.INSTANCE.createOkCancelDialog(mContext,
                            "解除绑定后，您将无法继续使用此账号登录。您确定要解除绑定吗？", "确定", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    operateRelation(2, 2);
                                    Dialog dialog = getDialog();
                                    if (dialog == null) {
                                        throw new NullPointerException();
                                    }
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only closes the dialog and sends nothing.
                                    Dialog dialog = getDialog();
                                    if (dialog == null) {
                                        throw new NullPointerException();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }));
                }
            }
        });
    }

    /**
     * 微信或QQ授权成功
     */
    @Override
    public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
        // Runs after platform authorization succeeds; data carries the platform's "name" and "uid"
        // entries.
        super.onComplete(platform, action, data);
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // optType and bindType come from the operateRelation call that started authorization, for
        // example 1 and 2 for linking QQ.
        params.put("optType", optType);
        params.put("type", bindType);
        params.put("userId", userId);
        // Both name and uid are required; if either is missing a NullPointerException is thrown
        // before any request is posted.
        String name = data != null ? data.get("name") : null;
        if (name == null) {
            throw new NullPointerException();
        }
        params.put("name", name);
        final String identification = data != null ? data.get("uid") : null;
        if (identification == null) {
            throw new NullPointerException();
        }
        params.put("identification", identification);
        // The uid is sent as "identification" to the same endpoint used for unlinking, with
        // optType telling the server which one to do.
        HttpManager.getInstance().post(Api.relationOpt, params, new MyObserver(this) {
            @Override
            public void success(String responseStr) {
                RelevanceAccountActivity.this.hideLoading();
                Toast toast = Toast.makeText(RelevanceAccountActivity.this, "绑定成功", Toast.LENGTH_SHORT);
                toast.show();

                UserInfoBean userInfoBean = UserManager.getUserInfo();
                // The platform reported by the callback, not bindType, picks which pair of fields
                // to store; any other platform saves the bean unchanged.
                if (platform == SHARE_MEDIA.QQ) {
                    userInfoBean.setQqId(identification);
                    String qqName = data != null ? data.get("name") : null;
                    if (qqName == null) {
                        throw new NullPointerException();
                    }
                    userInfoBean.setQqName(qqName);

                } else if (platform == SHARE_MEDIA.WEIXIN) {

                    userInfoBean.setWxId(identification);
                    String wxName = data != null ? data.get("name") : null;
                    if (wxName == null) {
                        throw new NullPointerException();
                    }
                    userInfoBean.setWxName(wxName);
                }

                // Saving comes before the redraw because updateBindViews reads the bean back from
                // UserManager.
                UserManager.saveUserInfo(userInfoBean);
                updateBindViews();
            }
        });
    }


    /**
     * Holds the latest confirmation dialog so click listeners can close it; each new dialog
     * replaces the previous reference.
     */
    public Dialog dialog;

    public final Dialog getDialog() {
        return dialog;
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }


    /**
     * 更新是否绑定的显示
     */
    public final void updateBindViews() {
        // For each row, a null or empty id shows the "go link" text, label and style; otherwise it
        // shows the unlink text and the saved name in parentheses, for example "QQ (abc)".
        UserInfoBean userInfoBean = UserManager.getUserInfo();


        CharSequence qqId = userInfoBean.getQqId();
        if (qqId == null || qqId.length() == 0) {
            TextView tv_qq = (TextView) findCachedView(R.id.tv_qq);
            tv_qq.setText("去绑定");
            TextView tv_name_qq = (TextView) findCachedView(R.id.tv_name_qq);
            tv_name_qq.setText("QQ");
            ((TextView) findCachedView(R.id.tv_qq)).setBackgroundResource(R.drawable.bg_bind_go);
            ((TextView) findCachedView(R.id.tv_qq)).setTextColor(ContextCompat.getColor(mContext, R.color.bind_go_text));
        } else {
            TextView tv_qq = (TextView) findCachedView(R.id.tv_qq);
            tv_qq.setText("解除绑定");
            TextView tv_name_qq = (TextView) findCachedView(R.id.tv_name_qq);
            tv_name_qq.setText("QQ (" + userInfoBean.getQqName() + ')');
            ((TextView) findCachedView(R.id.tv_qq)).setBackgroundResource(R.drawable.bg_bind_remove);
            ((TextView) findCachedView(R.id.tv_qq)).setTextColor(ContextCompat.getColor(mContext, R.color.bind_remove_text));
        }

        CharSequence wxId = userInfoBean.getWxId();
        if (wxId == null || wxId.length() == 0) {
            TextView tv_rec_del = (TextView) findCachedView(R.id.tv_rec_del);
            tv_rec_del.setText("去绑定");
            TextView tv_name_wx = (TextView) findCachedView(R.id.tv_name_wx);
            tv_name_wx.setText("微信");

            ((TextView) findCachedView(R.id.tv_rec_del)).setBackgroundResource(R.drawable.bg_bind_go);
            ((TextView) findCachedView(R.id.tv_rec_del)).setTextColor(ContextCompat.getColor(mContext, R.color.bind_go_text));
        } else {
            TextView tv_rec_del = (TextView) findCachedView(R.id.tv_rec_del);
            tv_rec_del.setText("解除绑定");
            TextView tv_name_wx = (TextView) findCachedView(R.id.tv_name_wx);
            tv_name_wx.setText("微信 (" + userInfoBean.getWxName() + ')');
            ((TextView) findCachedView(R.id.tv_rec_del)).setBackgroundResource(R.drawable.bg_bind_remove);
            ((TextView) findCachedView(R.id.tv_rec_del)).setTextColor(ContextCompat.getColor(mContext, R.color.bind_remove_text));
        }

    }


    /**
     * 绑定解除绑定
     *
     * @param type 1：微信；2：QQ
     * @param op   1:授权绑定；2：解除绑定
     */
    public final void operateRelation(final int type, int op) {

        // Only op 2 posts directly; any other op value is treated as a link and goes through
        // platform authorization.
        if (op == 2) {
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("optType", op);
            params.put("type", type);
            params.put("userId", userId);

            HttpManager.getInstance().post(Api.relationOpt, params, new MyObserver(this) {
                @Override
                public void success(String responseStr) {
                    RelevanceAccountActivity.this.hideLoading();
                    Toast toast = Toast.makeText(RelevanceAccountActivity.this, "解除绑定成功", Toast.LENGTH_SHORT);
                    toast.show();

                    UserInfoBean userInfoBean = UserManager.getUserInfo();
                    // Clearing the id to "" is enough for updateBindViews to show the row as
                    // unlinked; the stored name is left as is and is only displayed while an id
                    // exists.
                    if (type == 2) {
                        userInfoBean.setQqId("");
                    } else if (type == 1) {
                        userInfoBean.setWxId("");
                    }

                    UserManager.saveUserInfo(userInfoBean);
                    updateBindViews();
                }
            });
        } else {
            // Stored here because the authorization result comes back in onComplete, which has no
            // other way to know the operation and type.
            bindType = type;
            optType = op;
            // Type 1 opens WeChat authorization; any other type opens QQ.
            if (type == 1) {
                startAuth(SHARE_MEDIA.WEIXIN);
            } else {
                startAuth(SHARE_MEDIA.QQ);
            }
        }
    }

    /**
     * 查找视图并缓存，避免重复 findViewById
     */
    public View findCachedView(int id) {
        // The map is created on first use, so it costs nothing until a view is looked up.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The id is boxed to Integer as the key. A null entry looks the same as a missing one, so
        // an id that findViewById cannot find is looked up again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
