/*
 * Shows the signed-in user's profile page and the user's settings toggles. initView binds the
 * click handlers, fetches the user's basic record and configures the chat SDK with the stored
 * user's details. onResume and each successful fetch copy the user into the userInfo field and
 * redraw the page through updateProfileViews. Settings changes first open a dialog and then post
 * to the server through HttpManager; on success they update userInfo, save it through UserManager
 * and flip the matching icon. One dialog field holds whichever dialog is open, and views are
 * looked up once and kept in viewCache until the view is destroyed.
 */
package app.mine.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.SimpleBean;
import com.example.red_flower.bean.UserBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.mine.activity.HeartBeatActivity;
import com.example.red_flower.ui.mine.activity.MineAlbumActivity;
import com.example.red_flower.ui.mine.activity.MineDynActivity;
import com.example.red_flower.ui.mine.activity.MineMainActivity;
import com.example.red_flower.ui.mine.activity.MineMemberActivity;
import com.example.red_flower.ui.mine.activity.ShareActivity;
import com.example.red_flower.ui.mine.activity.WalletActivity;
import com.example.red_flower.ui.mine.activity.setting.SettingActivity;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;
import com.google.gson.Gson;
import com.jxccp.im.chat.common.entity.JXCustomerConfig;
import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.ui.view.JXInitActivity;

import app.base.BaseFragment;
import com.example.red_flower.dialog.DialogHelper;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import lib.common.base.utils.PhoneUtils;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment for the profile tab, with its layout given by getLayoutId. mContext, showLoading,
 * hideLoading and showToast are inherited from BaseFragment.
 */
public final class MineFragment extends BaseFragment {
    /**
     * Single slot for the dialog currently shown. Each show method overwrites it, so a button that
     * reads it later gets the newest dialog, which may not be the one the button belongs to.
     */
    public Dialog dialog;
    /**
     * Raw map from view id (a boxed int) to the View found for that id. findCachedView creates it
     * when first needed, and onDestroyView empties it.
     */
    public HashMap viewCache;

    /**
     * Copy of the stored user, taken when the fragment is constructed. It is replaced in onResume
     * and after each successful fetchUserBasics. The pay and active toggles change it in place
     * before saving it back.
     */
    public UserInfoBean userInfo = UserManager.getUserInfo();

    public final Dialog getDialog() {
        return this.dialog;
    }

    @Override
    public void initView() {
        // bindClickListeners finds views through findCachedView, which returns null while
        // getView() is null, so this call needs the fragment's view to exist already.
        bindClickListeners();

        // The numeric id is turned into a String for the request map. The response later replaces
        // userInfo and redraws the views.
        fetchUserBasics(UserManager.getUserInfo().getId() + "");


        // The SDK is initialized with the application instance, not with this fragment's mContext.
        JXImManager.getInstance().init(MyApplication.getInstance(), "YOUR_JX_APP_KEY");
        /**
         * 关闭调试模式
         */
        JXImManager.getInstance().setDebugMode(false);

        // The customer details are read from the stored user at this moment. They are not updated
        // when fetchUserBasics later saves newer data.
        JXCustomerConfig customerConfig = new JXCustomerConfig();
        customerConfig.setName(UserManager.getUserInfo().getNickname());
        // The same location text fills both the address and the city.
        customerConfig.setAddress(MyApplication.locatingText);
        customerConfig.setCity(MyApplication.locatingText);
        customerConfig.setPhone(UserManager.getUserInfo().getPhone());
        customerConfig.setSex(UserManager.getUserInfo().getSex());
        customerConfig.setCid(UserManager.getUserInfo().getId() + "");

        // The customer details are stored on the SDK's shared Config instance.
        JXImManager.Config config = JXImManager.Config.getInstance();
        config.setCustomerConfig(customerConfig);

    }

    /**
     * 阅后即焚
     */
    public final void restoreBurnPhotos() {
        // Posts the current user id to Api.resetOpt after showing the loading indicator. Success
        // hides the indicator and shows a confirmation toast; errors are left to MyObserver.
        showLoading();
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("userId", UserManager.getUserInfo().getId());
        HttpManager.getInstance().post(Api.resetOpt, sendMap, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineFragment.this.hideLoading();
                showToast("设置成功");
            }
        });
    }


    /**
     * Asks the server to issue invite codes for the current user. On success the apply-success
     * dialog replaces the dialog slot; on failure, onError decides between a dialog and a toast.
     */
    public final void submitInviteApplication() {
        showLoading();
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("userId", UserManager.getUserInfo().getId());
        HttpManager.getInstance().post(Api.helpFriends, sendMap, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineFragment.this.hideLoading();
                // This overwrites the dialog field, which is why the invite dialog dismisses
                // itself before calling this method.
                MineFragment.this.showApplySuccessDialog();
            }

            @Override
            public void onError(int code, String msg, String body) {
                // The error body is parsed as a SimpleBean. A message containing the phrase
                // "您最近已经" gets a dialog; any other message gets a toast, as does a failure
                // that brought no body.
                if (body == null) {
                    showToast(msg);
                    return;
                }
                // Gson maps the error body to SimpleBean, and only its msg is used.
                SimpleBean bean = new Gson().fromJson(body, SimpleBean.class);
                Intrinsics.checkExpressionValueIsNotNull(bean.getMsg(), "bean.msg");
                // With ignoreCase set to false, the phrase must match case-sensitively, anywhere
                // in msg.
                if (StringsKt.contains(bean.getMsg(), "您最近已经", false)) {
                    MineFragment fg = MineFragment.this;
                    DialogHelper instance = DialogHelper.INSTANCE;
                    Context ctx = MineFragment.this.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(ctx, "context");
                    String beanMsg = bean.getMsg();
                    Intrinsics.checkExpressionValueIsNotNull(beanMsg, "bean.msg");
                    // The OK button reads the slot when clicked and dismisses whatever is in it;
                    // an empty slot is ignored.
                    fg.setDialog(instance.createOkDialog(ctx, beanMsg, "好的", new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Dialog current = MineFragment.this.getDialog();
                            if (current != null) {
                                current.dismiss();
                            }

                        }
                    }));
                } else {
                    showToast(bean.getMsg());
                }
            }
        });
    }


    public final UserInfoBean getUserInfo() {
        return this.userInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user is read again each time the fragment resumes, so changes saved elsewhere
        // through UserManager show up before the redraw.
        this.userInfo = UserManager.getUserInfo();
        this.updateProfileViews();
    }

    /**
     * Redraws the header from userInfo alone, with no network call. With sex 1, it hides
     * ll_phone_money and its divider (8 is View.GONE), shows tv_member and uses the boy icon; any
     * other value does the reverse and uses the girl icon. Example: sex 2, authType 2, isGoddess 1
     * gives the label 马上认证.
     */
    public final void updateProfileViews() {
        String it = this.userInfo.getAvatar();
        Intrinsics.checkExpressionValueIsNotNull(it, "userInfo.avatar");
        // The same avatar URL feeds both the round head image and the blurred background.
        this.loadAvatar(it);
        TextView nameView = (TextView) this.findCachedView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_name");
        nameView.setText(this.userInfo.getNickname());
        // Both drawables are loaded on every call, and only one of them is applied below.
        Drawable boy = this.mContext.getResources().getDrawable(R.mipmap.boy);
        Intrinsics.checkExpressionValueIsNotNull(boy, "mContext.resources.getDrawable(R.mipmap.boy)");
        Drawable girl = this.mContext.getResources().getDrawable(R.mipmap.girl);
        Intrinsics.checkExpressionValueIsNotNull(girl, "mContext.resources.getDrawable(R.mipmap.girl)");
        String designation;
        if (this.userInfo.getSex() == 1) {
            LinearLayout phoneMoneyLayout = (LinearLayout) this.findCachedView(R.id.ll_phone_money);
            Intrinsics.checkExpressionValueIsNotNull(phoneMoneyLayout, "ll_phone_money");
            phoneMoneyLayout.setVisibility(8);
            View moneyLine = this.findCachedView(R.id.view_line_money);
            Intrinsics.checkExpressionValueIsNotNull(moneyLine, "view_line_money");
            moneyLine.setVisibility(8);
            TextView memberView = (TextView) this.findCachedView(R.id.tv_member);
            Intrinsics.checkExpressionValueIsNotNull(memberView, "tv_member");
            memberView.setVisibility(0);
            ((TextView) this.findCachedView(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, boy, null);
            TextView cerView = (TextView) this.findCachedView(R.id.tv_cer);
            Intrinsics.checkExpressionValueIsNotNull(cerView, "tv_cer");
            // For sex 1, authType 1 alone shows the not-certified label; any other authType shows
            // 已认证.
            if (this.userInfo.getAuthType() == 1) {
                designation = "马上认证";
            } else {
                designation = "已认证";
            }

            cerView.setText(designation);
        } else {
            LinearLayout phoneMoneyLayout = (LinearLayout) this.findCachedView(R.id.ll_phone_money);
            Intrinsics.checkExpressionValueIsNotNull(phoneMoneyLayout, "ll_phone_money");
            phoneMoneyLayout.setVisibility(0);
            View moneyLine = this.findCachedView(R.id.view_line_money);
            Intrinsics.checkExpressionValueIsNotNull(moneyLine, "view_line_money");
            moneyLine.setVisibility(0);
            TextView memberView = (TextView) this.findCachedView(R.id.tv_member);
            Intrinsics.checkExpressionValueIsNotNull(memberView, "tv_member");
            memberView.setVisibility(8);
            ((TextView) this.findCachedView(R.id.tv_name)).setCompoundDrawablesWithIntrinsicBounds(null, null, girl, null);
            TextView cerView = (TextView) this.findCachedView(R.id.tv_cer);
            Intrinsics.checkExpressionValueIsNotNull(cerView, "tv_cer");
            // For any other sex, the label reads 已认证 only when authType and isGoddess are both 2.
            if (this.userInfo.getAuthType() == 2 && this.userInfo.getIsGoddess() == 2) {
                designation = "已认证";
            } else {
                designation = "马上认证";
            }

            cerView.setText(designation);
        }

        ImageView talkView = (ImageView) this.findCachedView(R.id.iv_talk);
        Intrinsics.checkExpressionValueIsNotNull(talkView, "iv_talk");
        // The selected states mirror the flags: isPay 2 selects iv_talk and isActive 2 selects
        // iv_act. Any other value deselects the icon.
        talkView.setSelected(this.userInfo.getIsPay() == 2);
        ImageView actView = (ImageView) this.findCachedView(R.id.iv_act);
        Intrinsics.checkExpressionValueIsNotNull(actView, "iv_act");
        actView.setSelected(this.userInfo.getIsActive() == 2);
    }

    /**
     * Attaches the layout's click handlers. None of them reads userInfo at bind time; each reads
     * the current user when clicked. Handlers that open a dialog store it with setDialog so its
     * buttons can dismiss it through getDialog.
     */
    public final void bindClickListeners() {
        ((RelativeLayout) this.findCachedView(R.id.rl_persion)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the profile page through Anko's start helper, passing type 1 and the
                // user's id as extras.
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, MineMainActivity.class, new Pair[]{TuplesKt.to("type", 1), TuplesKt.to("userId", MineFragment.this.getUserInfo().getId())});
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_kf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(MineFragment.this.mContext, JXInitActivity.class);
                // This extra sets the title of the chat screen.
                intent.putExtra("EXTRA_CHAT_TITLE_KEY", "业务咨询");
                MineFragment.this.startActivity(intent);
            }
        });
        ((TextView) this.findCachedView(R.id.tv_album)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The album screen gets the user's id under the key "id".
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, MineAlbumActivity.class, new Pair[]{TuplesKt.to("id", MineFragment.this.getUserInfo().getId())});
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_dyn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, MineDynActivity.class, new Pair[0]);
            }
        });
        ((TextView) this.findCachedView(R.id.tv_wallet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, WalletActivity.class, new Pair[0]);
            }
        });
        ((TextView) this.findCachedView(R.id.tv_heart_beat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, HeartBeatActivity.class, new Pair[0]);
            }
        });
        ((TextView) this.findCachedView(R.id.tv_member)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, MineMemberActivity.class, new Pair[0]);
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_cer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, CertifacationCenterActivity.class, new Pair[0]);
            }
        });
        ((SwipeRefreshLayout) this.findCachedView(R.id.mSwipeRefreshLayout)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // The request runs asynchronously. The spinner is switched off right after the
                // request starts, and the views update later in fetchUserBasics's success
                // callback.
                MineFragment.this.fetchUserBasics(UserManager.getUserInfo().getId() + "");
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) MineFragment.this.findCachedView(R.id.mSwipeRefreshLayout);
                Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "mSwipeRefreshLayout");
                refreshLayout.setRefreshing(false);
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_kfdf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Dials a fixed service number through PhoneUtils.
                PhoneUtils.callPhone(MineFragment.this.mContext, "13800000000");
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_read_del)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MineFragment fg = MineFragment.this;
                DialogHelper instance = DialogHelper.INSTANCE;
                FragmentActivity activity = fg.mContext;
                Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
                fg.setDialog(instance.createOkDialog(activity, "恢复阅后即焚照片？\n（已经看过的用户可以再次查看）", "确认", new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The request starts before the dismissal. restoreBurnPhotos does not
                        // replace the dialog slot, so getDialog still returns this dialog.
                        // Intrinsics.throwNpe raises NullPointerException if the slot is empty.
                        MineFragment.this.restoreBurnPhotos();
                        Dialog current = MineFragment.this.getDialog();
                        if (current == null) {
                            Intrinsics.throwNpe();
                        }

                        current.dismiss();
                    }
                }));
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_phone_money)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity;
                // There are three cases: isPay 2 offers to switch the album back to free;
                // otherwise a user whose isGoddess is not 2 is sent to the certification center;
                // otherwise the user goes on to the price dialog. The isPay check reads
                // UserManager's copy, while the isGoddess check reads the userInfo field.
                if (UserManager.getUserInfo().getIsPay() == 2) {
                    MineFragment fg = MineFragment.this;
                    DialogHelper instance = DialogHelper.INSTANCE;
                    activity = fg.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
                    fg.setDialog(instance.createOkDialog(activity, "您确定要将相册设置为免费相册吗？", "确认", new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Sends optType 2 with an empty price. On success, updatePayOption
                            // sets isPay to 1 and deselects iv_talk.
                            MineFragment.this.updatePayOption(2, "");
                            Dialog current = MineFragment.this.getDialog();
                            if (current == null) {
                                Intrinsics.throwNpe();
                            }

                            current.dismiss();
                        }
                    }));
                } else if (MineFragment.this.getUserInfo().getIsGoddess() != 2) {
                    MineFragment fg = MineFragment.this;
                    DialogHelper instance = DialogHelper.INSTANCE;
                    activity = fg.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
                    fg.setDialog(instance.createOkDialog(activity, "您还没有通过女神认证，暂无法开启此功能。", "确认", new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            AnkoInternals.internalStartActivity(MineFragment.this.mContext, CertifacationCenterActivity.class, new Pair[0]);
                            Dialog current = MineFragment.this.getDialog();
                            if (current == null) {
                                Intrinsics.throwNpe();
                            }

                            current.dismiss();
                        }
                    }));
                } else {
                    MineFragment fg = MineFragment.this;
                    DialogHelper instance = DialogHelper.INSTANCE;
                    activity = fg.mContext;
                    Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
                    fg.setDialog(instance.createOkDialog(activity, "将您的相册设置为收费相册。\n非会员男士用户需要付费才能查看，\n会员男士用户可以免费查看。", "继续", new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Dialog current = MineFragment.this.getDialog();
                            if (current == null) {
                                Intrinsics.throwNpe();
                            }

                            // The dismissal must come first because buildQuantityDialog overwrites
                            // the dialog field. In the other order, getDialog would return the new
                            // price dialog and dismiss it.
                            current.dismiss();
                            MineFragment.this.buildQuantityDialog();
                        }
                    }));
                }

            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_act_show)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String message;
                // The message is chosen from isActive when clicked: 1 gets the still-shown
                // wording, and any other value gets the not-shown wording.
                if (MineFragment.this.getUserInfo().getIsActive() == 1) {
                    message = "您发起的活动，结束后仍向其他\n用户展示。";
                } else {
                    message = "您发起的活动，结束后将不向其他\n用户展示。";
                }

                MineFragment fg = MineFragment.this;
                DialogHelper instance = DialogHelper.INSTANCE;
                FragmentActivity activity = fg.mContext;
                Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
                fg.setDialog(instance.createOkDialog(activity, message, "确认", new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Maps isActive 1 to optType 1 and any other value to optType 2. On
                        // success, updateActiveOption stores the opposite flag, so 1 becomes 2 and
                        // 2 becomes 1.
                        MineFragment.this.updateActiveOption(MineFragment.this.getUserInfo().getIsActive() != 1 ? 2 : 1);
                        Dialog current = MineFragment.this.getDialog();
                        if (current == null) {
                            Intrinsics.throwNpe();
                        }

                        current.dismiss();
                    }
                }));
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, ShareActivity.class, new Pair[0]);
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_in_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Shows the invite application dialog; the request itself is sent only from that
                // dialog's confirm button.
                MineFragment.this.showInviteCodeDialog();
            }
        });
        ((LinearLayout) this.findCachedView(R.id.ll_setting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MineFragment.this.mContext, SettingActivity.class, new Pair[0]);
            }
        });
    }

    /**
     * Builds the price-entry dialog from dialog_collect_money_phone and stores it in the dialog
     * field. The close icon and the root layout ll_main_money_phone both dismiss it; the OK text
     * checks et_zx_num and sends the amount.
     */
    public final void buildQuantityDialog() {

        DialogHelper instance = DialogHelper.INSTANCE;
        this.dialog = instance.createLayoutDialog(this.mContext, R.layout.dialog_collect_money_phone);
        // Kotlin's Ref.ObjectRef holds the decor view so the anonymous listeners can read it when
        // clicked.
        final Ref.ObjectRef view = new Ref.ObjectRef();
        Dialog current = dialog;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        // Views are looked up on the dialog's decor view, because findCachedView would search the
        // fragment's layout instead.
        View decorView = instance.getDecorView(current);
        view.element = decorView;
        ((ImageView) decorView.findViewById(R.id.iv_close_money_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Dialog shown = MineFragment.this.getDialog();
                if (shown == null) {
                    Intrinsics.throwNpe();
                }

                shown.dismiss();
            }
        });
        ((RelativeLayout) ((View) view.element).findViewById(R.id.ll_main_money_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Dialog shown = MineFragment.this.getDialog();
                if (shown == null) {
                    Intrinsics.throwNpe();
                }

                shown.dismiss();
            }
        });
        ((TextView) ((View) view.element).findViewById(R.id.tv_ok_money_phone))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        EditText quantityInput = (EditText) ((View) view.element).findViewById(R.id.et_zx_num);
                        Intrinsics.checkExpressionValueIsNotNull(quantityInput, "view.et_zx_num");
                        String quantity = quantityInput.getText().toString();
                        // An empty field shows the toast 请输入数量, and text equal to the string "0"
                        // shows 数量不能为0; both keep the dialog open. Example: "30" passes, calls
                        // updatePayOption(1, "30") and dismisses the dialog.
                        boolean isEmpty = quantity.length() == 0;
                        if (isEmpty) {
                            MineFragment.this.showToast("请输入数量");
                        } else if (Intrinsics.areEqual(quantity, "0")) {
                            MineFragment.this.showToast("数量不能为0");
                        } else {
                            // The amount is sent as the raw typed string. On success, isPay
                            // becomes 2 and iv_talk is selected.
                            MineFragment.this.updatePayOption(1, quantity);
                            Dialog shown = MineFragment.this.getDialog();
                            if (shown == null) {
                                Intrinsics.throwNpe();
                            }

                            shown.dismiss();
                        }
                    }
                });
    }

    /**
     * Puts the invite application dialog into the dialog slot, replacing whatever was there.
     */
    public final void showInviteCodeDialog() {
        DialogHelper instance = DialogHelper.INSTANCE;
        FragmentActivity activity = this.mContext;
        Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
        this.dialog = instance.createCodeDialog(activity, "免费申请邀请码", "我们将会根据您的实际使用情况来评估审核是否发放邀请码。为了维护平台的氛围，请您只向靠谱的朋友分享邀请码", "确认申请", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Dialog current = MineFragment.this.getDialog();
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                // The dismissal comes before submitting, since a successful submit stores the
                // success dialog in the same field.
                current.dismiss();
                MineFragment.this.submitInviteApplication();
            }
        });
    }

    /**
     * Shown after a successful invite request; its button only dismisses it.
     */
    public final void showApplySuccessDialog() {
        DialogHelper instance = DialogHelper.INSTANCE;
        FragmentActivity activity = this.mContext;
        Intrinsics.checkExpressionValueIsNotNull(activity, "mContext");
        this.dialog = instance.createCodeDialog(activity, "申请成功", "我们将尽快处理您的申请，请您耐心等待。若审核通过，您会在消息中心收到我们发放的二维码。", "好的", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Dialog current = MineFragment.this.getDialog();
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.dismiss();
            }
        });
    }

    /**
     * Loads one URL twice: as the avatar into iv_head and as a blurred image into iv_back_bg.
     */
    public final void loadAvatar(String avatarUrl) {
        ImageLoader.loadAvatar(this.mContext, avatarUrl, (ImageView) this.findCachedView(R.id.iv_head));
        ImageLoader.loadBlurImage(this.mContext, avatarUrl, (ImageView) this.findCachedView(R.id.iv_back_bg));
    }

    /**
     * Posts the id to Api.getUserBasics without showing a loading indicator. On success, the data
     * is marked registered, saved through UserManager, made the userInfo field and redrawn, so the
     * field holds the same object that was passed to saveUserInfo.
     */
    public final void fetchUserBasics(String userId) {
        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("userId", userId);
        HttpManager.getInstance().post(Api.getUserBasics, sendMap, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineFragment.this.hideLoading();
                // Gson builds the bean from the raw response string.
                UserBean bean = new Gson().fromJson(response, UserBean.class);
                Intrinsics.checkExpressionValueIsNotNull(bean, "Gson().fromJson(response\u2026ng, UserBean::class.java)");
                UserInfoBean data = bean.getData();
                Intrinsics.checkExpressionValueIsNotNull(data, "bean.data");
                data.setRegister(true);
                UserInfoBean savedData = bean.getData();
                Intrinsics.checkExpressionValueIsNotNull(savedData, "bean.data");
                UserManager.saveUserInfo(savedData);
                MineFragment.this.userInfo = savedData;
                MineFragment.this.updateProfileViews();
            }
        });
    }

    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Posts the album pay option: optType 1 with a price string, or optType 2 with an empty
     * string. On success, optType 1 maps to isPay 2 and anything else to isPay 1; userInfo is
     * saved, and iv_talk is selected only for optType 1, matching updateProfileViews.
     */
    public final void updatePayOption(final int optType, String payMoney) {
        // payMoney must not be null, since Kotlin's check throws otherwise; that is why the
        // free-album call passes an empty string.
        Intrinsics.checkParameterIsNotNull(payMoney, "payMoney");
        showLoading();
        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("userId", UserManager.getUserInfo().getId());
        sendMap.put("optType", optType);
        sendMap.put("payMoney", payMoney);
        HttpManager.getInstance().post(Api.yesAndNoPayOpt, sendMap, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineFragment.this.hideLoading();
                // The field is updated in place before saving, so onResume, which reloads from
                // UserManager, sees the new flag.
                MineFragment.this.getUserInfo().setIsPay(optType == 1 ? 2 : 1);
                UserManager.saveUserInfo(MineFragment.this.getUserInfo());
                ImageView talkView = (ImageView) MineFragment.this.findCachedView(R.id.iv_talk);
                Intrinsics.checkExpressionValueIsNotNull(talkView, "iv_talk");
                talkView.setSelected(optType == 1);
                showToast("设置成功");
            }
        });
    }

    /**
     * Follows the same pattern for the activity-visibility option, without a price: optType 1
     * gives isActive 2 and a selected iv_act, and optType 2 gives isActive 1.
     */
    public final void updateActiveOption(final int optType) {
        showLoading();
        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("userId", UserManager.getUserInfo().getId());
        sendMap.put("optType", optType);
        HttpManager.getInstance().post(Api.yesAndNoActiveOpt, sendMap, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineFragment.this.hideLoading();
                MineFragment.this.getUserInfo().setIsActive(optType == 1 ? 2 : 1);
                UserManager.saveUserInfo(MineFragment.this.getUserInfo());
                ImageView actView = (ImageView) MineFragment.this.findCachedView(R.id.iv_act);
                Intrinsics.checkExpressionValueIsNotNull(actView, "iv_act");
                actView.setSelected(optType == 1);
                showToast("设置成功");
            }
        });
    }

    /**
     * Returns the view for id from the cache and searches the fragment's root only on a miss.
     * Returns null without caching while getView() is null. A null from findViewById is stored but
     * reads back as a miss, so it is searched again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // The int id is autoboxed to Integer to serve as the map key.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine;
    }

    /**
     * Empties the cache so views of a destroyed hierarchy are not returned once a new view is
     * created.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps lookups against the next view hierarchy from returning
        // views of the old one.
        clearViewCache();
    }
}
