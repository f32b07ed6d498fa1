/*
 * Lets the user toggle five notification flags: chat, interaction, system, vibrate and voice. Each
 * flag is an ImageView whose selected state means the server value is 2. On start, loadSettings
 * fetches the flags for the current userId, stores them in settings and sets each view's
 * selection. A tap writes the opposite value into settings, then uploadSettings saves all five
 * flags as JSON under "notice_settings" and posts them with the userId. The view's selection flips
 * only after the server answers with code 0.
 */
package com.example.red_flower.ui.mine.activity.setting;

import android.view.View;
import android.widget.ImageView;

import com.example.red_flower.R;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.BaseBean;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.ParameterizedObserver;
import com.google.gson.Gson;

import app.recharge.BaseActivity2;
import app.base.NoticeSettings;

import com.example.red_flower.utils.user.UserManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:消息提醒页面
 */
public final class MsgHintActivity extends BaseActivity2 {
    /**
     * Null until loadSettings gets a code 0 reply; the toggle handlers and uploadSettings read and
     * modify this shared object.
     */
    public NoticeSettings settings;
    public HashMap viewCache;

    @Override
    public void initView() {
        this.setTitleText("消息提醒");
        // The settings are fetched on screen start. Until the reply arrives, settings stays null
        // and the toggles do nothing.
        this.loadSettings();
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_msg_hint);
    }

    @Override
    public void initListener() {
        ImageView ivChat = (ImageView)this.findCachedView(R.id.iv_chat);
        ivChat.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoticeSettings current = MsgHintActivity.this.settings;
                if (current != null) {
                    // Example: a selected view means the flag is currently 2, so the tap writes 1;
                    // the view becomes unselected later, in uploadSettings' success callback. The
                    // same pattern repeats for the four other toggles.
                    current.setChat(it.isSelected() ? 1 : 2);
                }

                MsgHintActivity.this.uploadSettings(it);
            }
        });
        ImageView ivInteraction = (ImageView)this.findCachedView(R.id.iv_interaction);
        ivInteraction.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoticeSettings current = MsgHintActivity.this.settings;
                if (current != null) {
                    current.setInteract(it.isSelected() ? 1 : 2);
                }

                MsgHintActivity.this.uploadSettings(it);
            }
        });
        ImageView ivSystem = (ImageView)this.findCachedView(R.id.iv_system);
        ivSystem.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoticeSettings current = MsgHintActivity.this.settings;
                if (current != null) {
                    current.setSystem(it.isSelected() ? 1 : 2);
                }

                MsgHintActivity.this.uploadSettings(it);
            }
        });
        ImageView ivVibrate = (ImageView)this.findCachedView(R.id.iv_vibrate);
        ivVibrate.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoticeSettings current = MsgHintActivity.this.settings;
                if (current != null) {
                    current.setShake(it.isSelected() ? 1 : 2);
                }

                MsgHintActivity.this.uploadSettings(it);
            }
        });
        ImageView ivVoice = (ImageView)this.findCachedView(R.id.iv_voice);
        ivVoice.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                NoticeSettings current = MsgHintActivity.this.settings;
                if (current != null) {
                    current.setVoice(it.isSelected() ? 1 : 2);
                }

                MsgHintActivity.this.uploadSettings(it);
            }
        });
    }

    /**
     * Posts the user's id to the notice settings endpoint and applies the reply to settings and
     * the five views.
     */
    public final void loadSettings() {
        Map map = (Map)(new HashMap());
        map.put("userId", UserManager.getUserInfo().getId());
        HttpManager.getInstance().post(Api.Msg.noticeSettings, (Map)map, new ParameterizedObserver<NoticeSettings>(this) {
            public void success(BaseBean<NoticeSettings> bean) {
                // Code 0 is treated as success; any other code, or a null bean, leaves settings
                // and the views as they were.
                if (bean != null && bean.getCode() == 0) {
                    MsgHintActivity.this.settings = bean.getData();
                    ImageView ivChat = (ImageView)MsgHintActivity.this.findCachedView(R.id.iv_chat);
                    Intrinsics.checkExpressionValueIsNotNull(ivChat, "iv_chat");
                    NoticeSettings data = bean.getData();
                    // Each view is selected only when its flag equals 2; if the reply has no data,
                    // settings becomes null and all five views are unselected.
                    ivChat.setSelected(data != null && data.getChat() == 2);
                    ImageView ivInteraction = (ImageView)MsgHintActivity.this.findCachedView(R.id.iv_interaction);
                    Intrinsics.checkExpressionValueIsNotNull(ivInteraction, "iv_interaction");
                    data = bean.getData();
                    ivInteraction.setSelected(data != null && data.getInteract() == 2);
                    ImageView ivSystem = (ImageView)MsgHintActivity.this.findCachedView(R.id.iv_system);
                    Intrinsics.checkExpressionValueIsNotNull(ivSystem, "iv_system");
                    data = bean.getData();
                    ivSystem.setSelected(data != null && data.getSystem() == 2);
                    ImageView ivVibrate = (ImageView)MsgHintActivity.this.findCachedView(R.id.iv_vibrate);
                    Intrinsics.checkExpressionValueIsNotNull(ivVibrate, "iv_vibrate");
                    data = bean.getData();
                    ivVibrate.setSelected(data != null && data.getShake() == 2);
                    ImageView ivVoice = (ImageView)MsgHintActivity.this.findCachedView(R.id.iv_voice);
                    Intrinsics.checkExpressionValueIsNotNull(ivVoice, "iv_voice");
                    data = bean.getData();
                    ivVoice.setSelected(data != null && data.getVoice() == 2);
                }
            }
        });
    }

    /**
     * target is the tapped view, whose selection is flipped once the server accepts the update.
     */
    public final void uploadSettings(final View target) {
        // Without the fetched settings there are no flags to send or store.
        if (this.settings == null) {
            return;
        }
        // Builds a body with all five current flags, not only the one that changed, under the keys
        // isChat, isInteract, isShake, isSystem and isVoice.
        Map map = (Map)(new HashMap());
        NoticeSettings current = this.settings;
        map.put("isChat", current != null ? current.getChat() : null);
        current = this.settings;
        map.put("isInteract", current != null ? current.getInteract() : null);
        current = this.settings;
        map.put("isShake", current != null ? current.getShake() : null);
        current = this.settings;
        map.put("isSystem", current != null ? current.getSystem() : null);
        current = this.settings;
        map.put("isVoice", current != null ? current.getVoice() : null);
        UserManager userManager = UserManager.INSTANCE;
        String json = (new Gson()).toJson(map);
        Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(body)");
        // The JSON is stored locally before the request is sent, so it is saved whether or not the
        // server accepts it.
        userManager.putString("notice_settings", json);
        userManager = UserManager.INSTANCE;
        // userId is added after serialization, so the stored JSON holds only the five flags.
        map.put("userId", userManager.getUserInfo().getId());
        HttpManager.getInstance().post(Api.Msg.noticeSetUp, (Map)map, new ParameterizedObserver<Object>(this) {
            public void success(BaseBean<Object> bean) {
                if (bean != null && bean.getCode() == 0) {
                    View view = target;
                    // Flipping the selection here brings the view in line with the flag just sent,
                    // following the rule that selected means 2.
                    view.setSelected(!target.isSelected());
                }
            }
        });
    }

    /**
     * The first call for an id runs findViewById and caches the result; later calls return the
     * cached view. A null result is stored but misses on get, so the lookup repeats.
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
