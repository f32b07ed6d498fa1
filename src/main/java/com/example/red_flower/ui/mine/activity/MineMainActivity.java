/*
 * Shows one user's profile, fetched from the lookPersonalHome endpoint, and handles the actions a
 * viewer can take on it: like, blacklist, evaluate, report, remark, open the album, and unlock the
 * album or chat for free or for diamonds. initView sets pageType from the intent and the inherited
 * userId, attaches listeners, then calls loadHomeData, whose success stores mainBean and
 * userDetailVo and calls renderProfile; onResume renders again once both are set. Most actions
 * post to the server through HttpManager, then patch the cached bean in place and adjust views
 * without reloading. Evaluation, lifting a block and event 10017 trigger a full reload instead.
 * Paid unlocks store pendingAction before showDiamondConfirmDialog so that onBalanceEnough can run
 * the queued unlock afterwards.
 */
package com.example.red_flower.ui.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.ChatOneBean;
import com.example.red_flower.bean.PersionMainBean;
import com.example.red_flower.bean.PhoneOneBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import com.example.red_flower.ui.act.ImageLookActivity;
import com.example.red_flower.ui.act.SetRemarkActivity;
import com.example.red_flower.ui.pub.CertifacationCenterActivity;
import com.example.red_flower.ui.pub.PersionInfoActivity;

import com.example.red_flower.base.EventMessage;
import app.recharge.BaseActivity2;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.dialog.ConversationGatherChecker;
import com.example.red_flower.dialog.DialogHelper;
import app.redflower.adapter.AlbumAdapter;
import app.redflower.adapter.EvaluateAdapter;
import app.redflower.adapter.LabelAdapter;
import com.example.red_flower.ui.main.fragment.MainFragment;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;
import lib.common.base.util.ScreenUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Profile page of a user.
 */
public final class MineMainActivity extends BaseActivity2 {
    /**
     * Two property references built in the static block: index 0 for "id", read by getUserId, and
     * index 1 for "tance", read by getDistance.
     */
    public static final KProperty[] propertyDelegates;

    static {
        // Built once when the class loads; the order in which the entries are stored fixes the
        // indexes 0 and 1 that the getters use.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl idProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(MineMainActivity.class), "id", "getId()I");
        Reflection.property1(idProperty);
        properties[0] = idProperty;
        PropertyReference1Impl distanceProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(MineMainActivity.class), "tance", "getTance()D");
        Reflection.property1(distanceProperty);
        properties[1] = distanceProperty;
        propertyDelegates = properties;
    }

    // id / tance = Intent extras
    public final Lazy userIdLazy = LazyKt.lazy(new UserIdProvider());
    /**
     * Reads the "tance" double extra on first access and caches it. Its -1.0 default has no effect
     * in renderProfile, which only uses values above zero.
     */
    public final Lazy distanceLazy = LazyKt.lazy(new DistanceProvider());

    /**
     * The same object as mainBean.data.userDetailVo, because loadHomeData assigns it from there,
     * so edits made through either path are visible through both. onResume and several click
     * handlers check it for null before use.
     */
    public PersionMainBean.DataBean.UserDetailVoBean userDetailVo;
    /**
     * The last parsed lookPersonalHome response. It is null until the first load succeeds, and
     * most action methods throw NullPointerException if they run before that.
     */
    public PersionMainBean mainBean;
    /**
     * Starts at -1. initView overwrites it from the "type" extra and forces 1 when the viewed id
     * matches userId, so renderProfile treats any value other than 1 as another user's page, while
     * the album lock checks for exactly 2.
     */
    public int pageType = -1; // 1 == own page, 2 == other's page
    /**
     * 1 means a photo unlock and 2 means a chat unlock, queued before showDiamondConfirmDialog.
     * onBalanceEnough consumes it and resets it to 0.
     */
    public int pendingAction;
    /**
     * Created on first use in findViewCached. It maps view ids to the views found for them and is
     * never cleared, so entries live as long as the activity does.
     */
    public HashMap viewCache;

    /**
     * Holds startProfile and startProfileWithDistance, which build the launch intent for this
     * screen.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * Lazy initializer behind userIdLazy; super(0) declares a lambda with no parameters.
     */
    final class UserIdProvider extends Lambda<Integer> implements Function0<Integer> {
        UserIdProvider() {
            super(0);
        }

        @Override
        public Integer invoke() {
            // Boxes the int so it can be returned as the Lazy value; getUserId unboxes it through
            // Number.
            return readUserId();
        }

        /**
         * Falls back to -1 when the intent has no "userId" extra. That -1 is then sent to the
         * server as beUserId by loadHomeData.
         */
        public final int readUserId() {
            return MineMainActivity.this.getIntent().getIntExtra("userId", -1);
        }
    }

    /**
     * Lazy initializer behind distanceLazy, the counterpart of UserIdProvider for the "tance"
     * extra.
     */
    final class DistanceProvider extends Lambda<Double> implements Function0<Double> {
        DistanceProvider() {
            super(0);
        }

        @Override
        public Double invoke() {
            return readDistance();
        }

        /**
         * Falls back to -1.0 when the extra is missing, as it is for every launch through
         * startProfile.
         */
        public final double readDistance() {
            return MineMainActivity.this.getIntent().getDoubleExtra("tance", -1.0);
        }
    }

    /**
     * Static accessor that lets the static nested ImageItemClickListener reach the inherited
     * context field of a given activity.
     */
    public static Context getContextOf(MineMainActivity activity) {
        return activity.context;
    }

    /**
     * The first call runs UserIdProvider and Lazy caches the result, so later calls do not read
     * the intent again; an intent replaced after that first call has no effect.
     */
    public final int getUserId() {
        Lazy lazy = this.userIdLazy;
        KProperty property = propertyDelegates[0];
        return ((Number) lazy.getValue()).intValue();
    }


    /**
     * Same caching as getUserId, for the "tance" extra. It returns -1.0 when the screen was opened
     * without a distance.
     */
    public final double getDistance() {
        Lazy lazy = this.distanceLazy;

        KProperty property = propertyDelegates[1];

        return ((Number) lazy.getValue()).doubleValue();
    }

    /**
     * Launch helpers. Both refuse same-sex profiles and both always put "type" 2; own-page status
     * is decided later in initView by comparing ids.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Overload taking an ignored marker; it only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the profile of beUserId. No "tance" extra is added, so renderProfile keeps the
         * distance sent by the server.
         */
        public final void startProfile(int beUserId, int sex, Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Relies on UserManager holding a logged-in user; the id and sex are both read from
            // it.
            int myId = UserManager.getUserInfo().getId();
            Integer type = 2;
            // The own-id check comes before the sex check so that the viewer can always open their
            // own profile; otherwise their sex would equal the target's and they would be blocked.
            if (beUserId == myId) {
                AnkoInternals.internalStartActivity(context, MineMainActivity.class, new Pair[]{
                        TuplesKt.to("userId", beUserId),
                        TuplesKt.to("type", type)
                });
                return;
            }
            // Example: a viewer with sex 1 tapping another user with sex 1 gets a short toast
            // (duration 0 is Toast.LENGTH_SHORT) and no activity starts.
            if (UserManager.getUserInfo().getSex() == sex) {
                Toast toast = Toast.makeText(context, "不可查看同性用户", 0);
                toast.show();
                // Only asserts that the toast returned by makeText is non-null; the toast has
                // already been shown.
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                return;
            }
            AnkoInternals.internalStartActivity(context, MineMainActivity.class, new Pair[]{
                    TuplesKt.to("userId", beUserId),
                    TuplesKt.to("type", type)
            });
        }

        /**
         * Same rules as startProfile, but the final launch also carries the distance as "tance".
         * The own-profile branch omits it, so the viewer's own page never gets a distance
         * override.
         */
        public final void startProfileWithDistance(double distance, int beUserId, int sex, Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            int myId = UserManager.getUserInfo().getId();
            Integer type = 2;
            if (beUserId == myId) {
                AnkoInternals.internalStartActivity(context, MineMainActivity.class, new Pair[]{
                        TuplesKt.to("userId", beUserId),
                        TuplesKt.to("type", type)
                });
                return;
            }
            if (UserManager.getUserInfo().getSex() == sex) {
                Toast toast = Toast.makeText(context, "不可查看同性用户", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                return;
            }
            // Example: distance 1.5 reaches getDistance as 1.5, and because it is above zero
            // renderProfile shows it in place of the distance from the server.
            AnkoInternals.internalStartActivity(context, MineMainActivity.class, new Pair[]{
                    TuplesKt.to("userId", beUserId),
                    TuplesKt.to("type", type),
                    TuplesKt.to("tance", distance)
            });
        }

    }


    /**
     * Scrolls as far down as the content allows (Integer.MAX_VALUE just means "to the end"), then
     * reloads. toggleBlacklist calls this after a block is lifted.
     */
    public final void scrollToBottom() {
        ((NestedScrollView) findViewCached(R.id.scrollview)).smoothScrollTo(0, Integer.MAX_VALUE);
        // The reload is what brings back the hidden content, because renderProfile runs again with
        // the updated block flags.
        loadHomeData();
    }

    /**
     * Builds the online label from the milliseconds since getNewTime, compared against
     * System.currentTimeMillis, so getNewTime must be an epoch time in milliseconds. Throws
     * NullPointerException when userDetailVo is null.
     */
    public final void updateOnlineStatus() {
        PersionMainBean.DataBean.UserDetailVoBean bean = this.userDetailVo;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - bean.getNewTime();
        // 300000 ms is 5 minutes. Up to and including that the label reads "在线"; beyond it the
        // branches below refine the text.
        if (elapsed > 300000) {
            TextView view = (TextView) findViewCached(R.id.tv_online);
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "tv_online");
            // Default for the range from 5 minutes to 1 hour; later branches overwrite it. At
            // exactly 3600000 ms it stays, because the next test uses a strict greater-than.
            view.setText("一小时内");
            long oneHour = 3600000;
            // Covers the range strictly between 1 and 2 hours. Example: 5400000 ms (90 minutes)
            // shows "一小时前".
            if (elapsed > oneHour && elapsed < 7200000) {
                TextView view1 = (TextView) findViewCached(R.id.tv_online);
                Intrinsics.checkExpressionValueIsNotNull((Object) view1, "tv_online");
                view1.setText("一小时前");
            }
            // From 2 hours up to 1 day, whole hours with integer division. Example: 10800000 ms /
            // 3600000 = 3, so "3小时前"; 9000000 ms (2.5 h) also truncates, to 2.
            if (elapsed >= 7200000 && elapsed < 86400000) {
                TextView view1 = (TextView) findViewCached(R.id.tv_online);
                Intrinsics.checkExpressionValueIsNotNull((Object) view1, "tv_online");
                view1.setText(String.valueOf(elapsed / oneHour) + "小时前");
            }
            long oneDay = 86400000;
            // From 1 day up, whole days. Example: 172800000 ms / 86400000 = 2, so "2天前"; 1.9 days
            // truncates to 1.
            if (elapsed >= oneDay) {
                TextView view1 = (TextView) findViewCached(R.id.tv_online);
                Intrinsics.checkExpressionValueIsNotNull((Object) view1, "tv_online");
                view1.setText(String.valueOf(elapsed / oneDay) + "天前");
            }
        } else {
            // Within 5 minutes of getNewTime, including a getNewTime later than the device clock,
            // which gives a negative elapsed time.
            TextView view = (TextView) findViewCached(R.id.tv_online);
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "tv_online");
            view.setText("在线");
        }
    }

    /**
     * Rebuilds every view from mainBean and userDetailVo, and is called after each load and on
     * each resume. The block, deleted and frozen states are applied in Runnables posted to the
     * scroll view, so they run after this method returns and override the visibility set by the
     * own-page and other-page branches below.
     */
    public final void renderProfile() {
        LinearLayout layout = (LinearLayout) findViewCached(R.id.ll_error);
        Intrinsics.checkExpressionValueIsNotNull((Object) layout, "ll_error");
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. Starting from the normal state means a
        // render after a block is lifted clears the error layout from the previous render.
        layout.setVisibility(8);
        LinearLayout bottomLayout = (LinearLayout) findViewCached(R.id.ll_all_bottom);
        Intrinsics.checkExpressionValueIsNotNull((Object) bottomLayout, "ll_all_bottom");
        bottomLayout.setVisibility(0);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        // Both block flags use 2 to mean set. Blocked in either direction leads to the error
        // layout.
        if (detail.getIsTwoBlack() == 2 ||
            mainBean.getData().getUserDetailVo().getIsOneBlack() == 2) {
            NestedScrollView scroll = (NestedScrollView) findViewCached(R.id.scrollview);
            Intrinsics.checkExpressionValueIsNotNull((Object) scroll, "scrollview");
            // Keeps the scroll view at least one screen tall while most of its content is about to
            // be hidden.
            scroll.setMinimumHeight(ScreenUtil.getScreenHeight(this.context));

            ((NestedScrollView) findViewCached(R.id.scrollview)).post(new Runnable() {
                @Override
                public final void run() {
                    // Runs only after the rest of renderProfile, so these hides win over the
                    // rl_chat and ll_her_info the other-page branch makes visible below.
                    LinearLayout errorLayout = (LinearLayout) findViewCached(R.id.ll_error);
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorLayout, "ll_error");
                    errorLayout.setVisibility(0);
                    LinearLayout bottomLayout = (LinearLayout) findViewCached(R.id.ll_all_bottom);
                    Intrinsics.checkExpressionValueIsNotNull((Object) bottomLayout, "ll_all_bottom");
                    bottomLayout.setVisibility(8);
                    RelativeLayout rlChat = (RelativeLayout) findViewCached(R.id.rl_chat);
                    Intrinsics.checkExpressionValueIsNotNull((Object) rlChat, "rl_chat");
                    rlChat.setVisibility(8);
                    LinearLayout llHerInfo = (LinearLayout) findViewCached(R.id.ll_her_info);
                    Intrinsics.checkExpressionValueIsNotNull((Object) llHerInfo, "ll_her_info");
                    llHerInfo.setVisibility(8);
                    ImageView ivLove = (ImageView) findViewCached(R.id.iv_love);
                    Intrinsics.checkExpressionValueIsNotNull((Object) ivLove, "iv_love");
                    ivLove.setVisibility(8);

                    PersionMainBean.DataBean.UserDetailVoBean userDetail = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) userDetail, "mainBean!!.data.userDetailVo");
                    // Blocked by the other user. If both flags are 2, the message written next
                    // replaces this one.
                    if (userDetail.getIsOneBlack() == 2) {
                        TextView errorView = (TextView) findViewCached(R.id.tv_error);
                        Intrinsics.checkExpressionValueIsNotNull((Object) errorView, "tv_error");
                        errorView.setText("你已被对方加入黑名单，无法查看对方资料。");
                    }

                    userDetail = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) userDetail, "mainBean!!.data.userDetailVo");
                    // Blocked by the viewer. Written last, so it is the message shown when the
                    // block goes both ways.
                    if (userDetail.getIsTwoBlack() == 2) {
                        TextView errorView = (TextView) findViewCached(R.id.tv_error);
                        Intrinsics.checkExpressionValueIsNotNull((Object) errorView, "tv_error");
                        errorView.setText("你已把对方加入黑名单，无法查看对方资料。");
                    }
                }
            });
        }

        bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        // State 2 shows the deleted-account title, image and text. State 3 below shows the frozen
        // ones; any other state shows the normal profile.
        if (detail.getState() == 2) {
            NestedScrollView scroll = (NestedScrollView) findViewCached(R.id.scrollview);
            Intrinsics.checkExpressionValueIsNotNull((Object) scroll, "scrollview");
            scroll.setMinimumHeight(ScreenUtil.getScreenHeight(this.context));
            ((NestedScrollView) findViewCached(R.id.scrollview)).post(new Runnable() {
                @Override
                public final void run() {
                    setTitle("该账户已注销");
                    TextView errorView = (TextView) findViewCached(R.id.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorView, "tv_error");
                    errorView.setText("该账户已注销");
                    ((ImageView) findViewCached(R.id.iv_error)).setImageResource(R.mipmap.ic_account_deleted);
                    // Hides more than the block path does, including the like row and the edit
                    // button, and replaces the avatar.
                    showErrorState();
                }
            });
        }

        bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        if (detail.getState() == 3) {
            NestedScrollView scroll = (NestedScrollView) findViewCached(R.id.scrollview);
            Intrinsics.checkExpressionValueIsNotNull((Object) scroll, "scrollview");
            scroll.setMinimumHeight(ScreenUtil.getScreenHeight(this.context));
            ((NestedScrollView) findViewCached(R.id.scrollview)).post(new Runnable() {
                @Override
                public final void run() {
                    setTitle("该账户被冻结");
                    TextView errorView = (TextView) findViewCached(R.id.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull((Object) errorView, "tv_error");
                    errorView.setText("该用户账户被冻结。");
                    ((ImageView) findViewCached(R.id.iv_error)).setImageResource(R.mipmap.ic_account_frozen);
                    showErrorState();
                }
            });
        }

        // Both title-bar actions are hidden first, then exactly one is shown, depending on whose
        // page this is.
        TextView rightText = this.tv_Right;
        Intrinsics.checkExpressionValueIsNotNull((Object) rightText, "tv_Right");
        rightText.setVisibility(8);
        ImageView rightIcon = getIvRight();
        Intrinsics.checkExpressionValueIsNotNull((Object) rightIcon, "getIvRight()");
        rightIcon.setVisibility(8);
        // Own page: the history-visitors text is shown, and chat and evaluation are hidden. Other
        // pages show the menu icon, chat, her info and the evaluation entry instead.
        if (this.pageType == 1) {
            LinearLayout likeLayout = (LinearLayout) findViewCached(R.id.ll_her_info);
            Intrinsics.checkExpressionValueIsNotNull((Object) likeLayout, "ll_her_info");
            likeLayout.setVisibility(8);
            TextView historyText = this.tv_Right;
            Intrinsics.checkExpressionValueIsNotNull((Object) historyText, "tv_Right");
            historyText.setVisibility(0);
            RelativeLayout rlChat = (RelativeLayout) findViewCached(R.id.rl_chat);
            Intrinsics.checkExpressionValueIsNotNull((Object) rlChat, "rl_chat");
            rlChat.setVisibility(8);
            TextView evalText = (TextView) findViewCached(R.id.tv_eval);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalText, "tv_eval");
            evalText.setVisibility(8);
            ImageView evalArrow = (ImageView) findViewCached(R.id.iv_eval_arrow);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalArrow, "iv_eval_arrow");
            evalArrow.setVisibility(8);
        } else {
            ImageView editIcon = getIvRight();
            Intrinsics.checkExpressionValueIsNotNull((Object) editIcon, "getIvRight()");
            editIcon.setVisibility(0);
            // Shown again here, as a block lifted from the menu leaves them hidden otherwise.
            ((RelativeLayout) findViewCached(R.id.rl_chat)).setVisibility(0);
            ((LinearLayout) findViewCached(R.id.ll_her_info)).setVisibility(0);
            // Hidden on other users' pages. renderProfile never makes it visible, so on the own
            // page it keeps its layout default.
            TextView editButton = (TextView) findViewCached(R.id.tv_eidt_info);
            Intrinsics.checkExpressionValueIsNotNull((Object) editButton, "tv_eidt_info");
            editButton.setVisibility(8);
            TextView evalButton = (TextView) findViewCached(R.id.tv_eval);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalButton, "tv_eval");
            evalButton.setVisibility(0);
            ImageView evalArrow = (ImageView) findViewCached(R.id.iv_eval_arrow);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalArrow, "iv_eval_arrow");
            evalArrow.setVisibility(0);
            evalButton = (TextView) findViewCached(R.id.tv_eval);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalButton, "tv_eval");
            // The evaluation texts are switched to the wording for another user's page each time
            // this branch runs.
            evalButton.setText("去评价TA");
            TextView evalTitle = (TextView) findViewCached(R.id.view_tv_1);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalTitle, "view_tv_1");
            evalTitle.setText("TA的评价");

            bean = this.mainBean;
            if (bean == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            PersionMainBean.DataBean.UserDetailVoBean userDetail = bean.getData().getUserDetailVo();
            Intrinsics.checkExpressionValueIsNotNull((Object) userDetail, "mainBean!!.data.userDetailVo");
            // The evaluation entry shows only if the viewer has not evaluated yet (isEvaluate not
            // 2) and getIsChatAndIsPhoto is true. Example: isEvaluate 1 with getIsChatAndIsPhoto
            // false still hides it.
            if (userDetail.getIsEvaluate() == 2 ||
                    !this.mainBean.getData().getUserDetailVo().getIsChatAndIsPhoto()) {
                evalButton = (TextView) findViewCached(R.id.tv_eval);
                Intrinsics.checkExpressionValueIsNotNull((Object) evalButton, "tv_eval");
                evalButton.setVisibility(8);
                evalArrow = (ImageView) findViewCached(R.id.iv_eval_arrow);
                Intrinsics.checkExpressionValueIsNotNull((Object) evalArrow, "iv_eval_arrow");
                evalArrow.setVisibility(8);
            }
        }

        // Skipped entirely while userDetailVo is null; in that case only the visibility work above
        // runs.
        PersionMainBean.DataBean.UserDetailVoBean userDetail = this.userDetailVo;
        if (userDetail != null) {
            setTitle(userDetail.getNickname());
            TextView goddessText = (TextView) findViewCached(R.id.tv_label);
            Intrinsics.checkExpressionValueIsNotNull((Object) goddessText, "tv_label");
            // The goddess label needs isGoddess 2 and sex 2. The VIP label below needs isVip 2 and
            // sex 1, so at most one of the two can show.
            goddessText.setVisibility(
                    userDetail.getIsGoddess() == 2 && userDetail.getSex() == 2 ? 0 : 8);
            TextView realText = (TextView) findViewCached(R.id.tv_people);
            Intrinsics.checkExpressionValueIsNotNull((Object) realText, "tv_people");
            realText.setVisibility(
                    userDetail.getAuthType() == 2 ? 0 : 8);
            TextView vipText = (TextView) findViewCached(R.id.tv_vip);
            Intrinsics.checkExpressionValueIsNotNull((Object) vipText, "tv_vip");
            vipText.setVisibility(
                    userDetail.getIsVip() == 2 && userDetail.getSex() == 1 ? 0 : 8);

            // The viewer's own page hides distance and online status; getDistance and
            // updateOnlineStatus are not used there.
            if (this.pageType == 1) {
                TextView distText = (TextView) findViewCached(R.id.tv_distance);
                Intrinsics.checkExpressionValueIsNotNull((Object) distText, "tv_distance");
                distText.setVisibility(8);
                TextView onlineText = (TextView) findViewCached(R.id.tv_online);
                Intrinsics.checkExpressionValueIsNotNull((Object) onlineText, "tv_online");
                onlineText.setVisibility(8);
            } else {
                TextView distText = (TextView) findViewCached(R.id.tv_distance);
                Intrinsics.checkExpressionValueIsNotNull((Object) distText, "tv_distance");
                // The server distance is written first; a positive "tance" extra then replaces it.
                // Example: getDistance of -1.0 leaves the server value, and 2.3 overwrites it.
                distText.setText(ConversationGatherChecker.distanceFormatter.format(userDetail.getDistance()));
                updateOnlineStatus();

                if (getDistance() > 0) {
                    distText = (TextView) findViewCached(R.id.tv_distance);
                    Intrinsics.checkExpressionValueIsNotNull((Object) distText, "tv_distance");
                    distText.setText(ConversationGatherChecker.distanceFormatter.format(getDistance()));
                }
            }

            ImageView loveIcon = (ImageView) findViewCached(R.id.iv_love);
            // isBeckoning 2 means liked; any other value shows the empty heart. toggleLike changes
            // the icon the same way without a full render.
            int loveRes = userDetail.getIsBeckoning() == 2 ?
                    R.mipmap.heart_on : R.mipmap.heart_off;
            loveIcon.setImageResource(loveRes);

            ImageView sexIcon = (ImageView) findViewCached(R.id.iv_sex);
            int sexRes = userDetail.getSex() == 1 ?
                    R.mipmap.boy : R.mipmap.girl;
            sexIcon.setImageResource(sexRes);

            ImageView hideLike = (ImageView) findViewCached(R.id.iv_love);
            Intrinsics.checkExpressionValueIsNotNull((Object) hideLike, "iv_love");
            // The like icon is shown only on other users' pages; the block Runnable may still hide
            // it afterwards.
            hideLike.setVisibility(this.pageType == 1 ? 8 : 0);

            // Empty hook called after the header icons are set.
            onProfileBound();

            ImageLoader.loadImage(this.context, userDetail.getAvatar(),
                    (ImageView) findViewCached(R.id.iv_head), 10);

            // The album is locked only when all five terms hold: pageType exactly 2, isPay 2,
            // isChat 1, isPhoto 1 and sex 2. The ll_mine_phone click handler repeats the same
            // test. Example: after an unlock sets isPhoto to 2, the next render shows the album.
            if (this.pageType == 2 && userDetail.getIsPay() == 2 &&
                    userDetail.getIsChat() == 1 && userDetail.getIsPhoto() == 1 &&
                    userDetail.getSex() == 2) {
                LinearLayout lockLayout = (LinearLayout) findViewCached(R.id.ll_lock);
                Intrinsics.checkExpressionValueIsNotNull((Object) lockLayout, "ll_lock");
                lockLayout.setVisibility(0);
                RecyclerView albumRecycler = (RecyclerView) findViewCached(R.id.rcy_phone);
                Intrinsics.checkExpressionValueIsNotNull((Object) albumRecycler, "rcy_phone");
                albumRecycler.setVisibility(8);
                TextView unlockPhone = (TextView) findViewCached(R.id.tv_del_block);
                Intrinsics.checkExpressionValueIsNotNull((Object) unlockPhone, "tv_del_block");
                // The unlock button shows the diamond price from payMoney; unlockPhotoOne may
                // later ask for the same price.
                unlockPhone.setText("解锁TA的相册（" + userDetail.getPayMoney() + "钻石）");
                TextView phoneCount = (TextView) findViewCached(R.id.tv_phone_num);
                Intrinsics.checkExpressionValueIsNotNull((Object) phoneCount, "tv_phone_num");
                // The photo count is the size of the album list; the red-packet photo count comes
                // from the server.
                phoneCount.setText("一共" + this.mainBean.getData().getUserAlbumList().size() + "张照片，其中" + String.valueOf(userDetail.getRedPhotoNum()) + "张红包照片");
            } else {
                LinearLayout lockLayout = (LinearLayout) findViewCached(R.id.ll_lock);
                Intrinsics.checkExpressionValueIsNotNull((Object) lockLayout, "ll_lock");
                lockLayout.setVisibility(8);
                RecyclerView albumRecycler = (RecyclerView) findViewCached(R.id.rcy_phone);
                Intrinsics.checkExpressionValueIsNotNull((Object) albumRecycler, "rcy_phone");
                albumRecycler.setVisibility(0);
            }

            TextView cityText = (TextView) findViewCached(R.id.tv_city);
            Intrinsics.checkExpressionValueIsNotNull((Object) cityText, "tv_city");
            String city = userDetail.getAddress();
            // A null or empty address falls back to the default city held by MainFragment's
            // companion.
            boolean isEmpty = city == null || city.length() == 0 ? true : false;
            cityText.setText(isEmpty ? MainFragment.companion.getDefaultCity() : userDetail.getAddress());

            TextView ageText = (TextView) findViewCached(R.id.tv_ago);
            Intrinsics.checkExpressionValueIsNotNull((Object) ageText, "tv_ago");
            ageText.setText(userDetail.getAgeStr());

            TextView occupationText = (TextView) findViewCached(R.id.tv_career);
            Intrinsics.checkExpressionValueIsNotNull((Object) occupationText, "tv_career");
            occupationText.setText(userDetail.getOccupationTwoName());

            TextView lovesText = (TextView) findViewCached(R.id.tv_love);
            Intrinsics.checkExpressionValueIsNotNull((Object) lovesText, "tv_love");
            lovesText.setText(userDetail.getHobbyStr());

            TextView principleText = (TextView) findViewCached(R.id.tv_pir);
            Intrinsics.checkExpressionValueIsNotNull((Object) principleText, "tv_pir");
            principleText.setText(userDetail.getPrincipleStr());

            String intro = userDetail.getIntroduction();
            // A null or empty introduction shows "暂无" instead of blank text.
            boolean isEmptyIntro = intro == null || intro.length() == 0 ? true : false;
            if (isEmptyIntro) {
                TextView introText = (TextView) findViewCached(R.id.tv_intr);
                Intrinsics.checkExpressionValueIsNotNull((Object) introText, "tv_intr");
                introText.setText("暂无");
            } else {
                TextView introText = (TextView) findViewCached(R.id.tv_intr);
                Intrinsics.checkExpressionValueIsNotNull((Object) introText, "tv_intr");
                introText.setText(userDetail.getIntroduction());
            }

            // A new adapter is built on every render, so evaluations from an earlier render are
            // not carried over.
            EvaluateAdapter evaluateAdapter = new EvaluateAdapter();
            List evalData = evaluateAdapter.getData();
            List<PersionMainBean.UserEvaluateVo> evalList = this.mainBean.getData().getUserEvaluateList();
            Intrinsics.checkExpressionValueIsNotNull((Object) evalList, "mainBean!!.data.userEvaluateList");
            evalData.addAll(evalList);

            RecyclerView evalRecycler = (RecyclerView) findViewCached(R.id.recy_label);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalRecycler, "recy_label");
            // Three-column grid for the evaluation labels.
            evalRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
            evalRecycler = (RecyclerView) findViewCached(R.id.recy_label);
            Intrinsics.checkExpressionValueIsNotNull((Object) evalRecycler, "recy_label");
            evalRecycler.setAdapter(evaluateAdapter);

            RecyclerView albumRecycler = (RecyclerView) findViewCached(R.id.rcy_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) albumRecycler, "rcy_phone");
            albumRecycler.setLayoutManager(new GridLayoutManager(this, 3));

            AlbumAdapter albumAdapter = new AlbumAdapter();
            // Wrapped in an ObjectRef so ImageItemClickListener can read the adapter's list when a
            // click happens.
            Ref.ObjectRef<AlbumAdapter> albumAdapterRef = new Ref.ObjectRef<>();
            albumAdapterRef.element = albumAdapter;
            // Tells the adapter whether this is the own page, before it is attached.
            albumAdapter.onToggle(this.pageType == 1);
            albumRecycler = (RecyclerView) findViewCached(R.id.rcy_phone);
            Intrinsics.checkExpressionValueIsNotNull((Object) albumRecycler, "rcy_phone");
            albumRecycler.setAdapter(albumAdapter);

            List albumList = albumAdapter.getData();
            PersionMainBean mainBean = this.mainBean;
            List<PersionMainBean.UserAlbumListBean> albumItems = mainBean != null ?
                    mainBean.getData().getUserAlbumList() : null;
            // A missing album list throws NullPointerException here, after the header has already
            // been filled.
            if (albumItems != null) {
                albumList.addAll(albumItems);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
            // The items were added after setAdapter, straight into the adapter's list, so the
            // adapter has to be told that its data changed.
            albumAdapter.notifyDataSetChanged();

            // The listener keeps this render's userDetail; a later render replaces it along with
            // the adapter.
            albumAdapter.setOnItemClickListener(new ImageItemClickListener(albumAdapterRef, userDetail, this));
        }
    }

    /**
     * Picks the wording by the current isTwoBlack. Both confirm buttons call the same
     * toggleBlacklist, which sends the flag as optType, so the server decides between adding and
     * removing.
     */
    public final void showBlacklistDialog() {
        PersionMainBean.DataBean.UserDetailVoBean detail = this.mainBean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        if (detail.getIsTwoBlack() == 2) {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            Context context = this.context;
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
            showDialog(dialogHelper.createOkDialog(context, "是否将对方移出黑名单？",
                    "确认移出", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // toggleBlacklist is asynchronous; the dialog is dismissed at once,
                            // without waiting for the response.
                            toggleBlacklist();
                            Dialog dialog = getDialog();
                            if (dialog == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            dialog.dismiss();
                        }
                    }));
        } else {
            DialogHelper dialogHelper = DialogHelper.INSTANCE;
            Context context = this.context;
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
            showDialog(dialogHelper.createOkDialog(context,
                    "双方将无法再看到对方的动态且不再接收对方私聊信息。", "确认拉黑",
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            toggleBlacklist();
                            Dialog dialog = getDialog();
                            if (dialog == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            dialog.dismiss();
                        }
                    }));
        }
    }

    /**
     * Shows a grid of labels the viewer can select, and submits the selected ids as the evaluation
     * type. The dialog and adapter sit in ObjectRefs so the nested listeners share them.
     */
    public final void showCommentDialog() {
        Ref.ObjectRef<Dialog> dialogRef = new Ref.ObjectRef<>();
        dialogRef.element = DialogHelper.INSTANCE.createLayoutDialog(this, R.layout.dialog_comment);
        Window window = ((Dialog) dialogRef.element).getWindow();
        // Throws NullPointerException if the dialog has no window, before any view in it is wired.
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) window, "commentDialog.window!!");
        View view = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "commentDialog.window!!.decorView");
        ((ImageView) view.findViewById(R.id.iv_close_comment)).setOnClickListener(
                new CloseDialogListener(dialogRef));
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recy_comment);
        Intrinsics.checkExpressionValueIsNotNull((Object) recycler, "view.recy_comment");
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        Ref.ObjectRef<LabelAdapter> labelAdapter = new Ref.ObjectRef<>();
        labelAdapter.element = new LabelAdapter();
        recycler = (RecyclerView) view.findViewById(R.id.recy_comment);
        Intrinsics.checkExpressionValueIsNotNull((Object) recycler, "view.recy_comment");
        recycler.setAdapter(labelAdapter.element);

        ((LabelAdapter) labelAdapter.element).setOnItemClickListener(
                new ToggleSelectionListener(labelAdapter));
        ((TextView) view.findViewById(R.id.tv_ok_comment)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // With no label selected, a toast is shown and the dialog stays open for
                        // another try.
                        if (((LabelAdapter) labelAdapter.element).getSelectedIds().size() == 0) {
                            Toast toast = Toast.makeText(MineMainActivity.this, "请选择评价内容", 0);
                            toast.show();
                            Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                            return;
                        }
                        // The joined ids become the "type" parameter. The dialog closes right
                        // away, whatever the request's outcome.
                        MineMainActivity.this.submitEvaluation(
                                ((LabelAdapter) labelAdapter.element).joinSelectedIds());
                        ((Dialog) dialogRef.element).dismiss();
                    }
                });
    }

    /**
     * Overflow menu for another user's page: report, remark, blacklist or close. It reads the
     * cached bean without a reload, so the blacklist label reflects toggles made since the last
     * load.
     */
    public final void showItemRightDialog() {
        Ref.ObjectRef<Dialog> dialogRef = new Ref.ObjectRef<>();
        dialogRef.element = DialogHelper.INSTANCE.createLayoutDialog(this,
                R.layout.dialog_right_mine);
        Window window = ((Dialog) dialogRef.element).getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) window, "itemRightDialog.window!!");
        View view = window.getDecorView();
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemRightDialog.window!!.decorView");
        int isTwoBlack = this.mainBean.getData().getUserDetailVo().getIsTwoBlack();
        TextView blackText = (TextView) view.findViewById(R.id.tv_item_right_black);
        Intrinsics.checkExpressionValueIsNotNull((Object) blackText, "itemRightView.tv_item_right_black");
        // isTwoBlack 2 offers removal; any other value offers adding.
        blackText.setText(isTwoBlack == 2 ? "移除黑名单" : "加入黑名单");
        ((TextView) view.findViewById(R.id.tv_item_right_close)).setOnClickListener(
                new CloseAlbumDialogListener(dialogRef));
        // The view_close area outside the menu items also closes the dialog.
        view.findViewById(R.id.view_close).setOnClickListener(
                new CloseRightDialogListener(dialogRef));
        ((TextView) view.findViewById(R.id.tv_item_right_pull)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Pair[] params = new Pair[2];
                        PersionMainBean bean = MineMainActivity.this.getMainBean();
                        if (bean == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        PersionMainBean.DataBean.UserDetailVoBean userDetail = bean.getData().getUserDetailVo();
                        Intrinsics.checkExpressionValueIsNotNull(userDetail, "mainBean!!.data.userDetailVo");
                        // Opens the report screen with the viewed id as a string and type 1.
                        params[0] = TuplesKt.to("id", String.valueOf(userDetail.getId()));
                        params[1] = TuplesKt.to("type", 1);
                        AnkoInternals.internalStartActivity(MineMainActivity.this,
                                ReportActivity.class, params);
                        ((Dialog) dialogRef.element).dismiss();
                    }
                });
        ((TextView) view.findViewById(R.id.tv_item_right_remark)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Pair[] params = new Pair[2];
                        PersionMainBean bean = MineMainActivity.this.getMainBean();
                        if (bean == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        PersionMainBean.DataBean.UserDetailVoBean userDetail = bean.getData().getUserDetailVo();
                        Intrinsics.checkExpressionValueIsNotNull(userDetail, "mainBean!!.data.userDetailVo");
                        // The remark screen gets the id as a string plus the current nickname,
                        // which onEventMainThread may since have updated.
                        params[0] = TuplesKt.to("beUserId", String.valueOf(userDetail.getId()));

                        bean = MineMainActivity.this.getMainBean();
                        if (bean == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        userDetail = bean.getData().getUserDetailVo();
                        Intrinsics.checkExpressionValueIsNotNull(userDetail, "mainBean!!.data.userDetailVo");
                        params[1] = TuplesKt.to("name", userDetail.getNickname());
                        AnkoInternals.internalStartActivity(MineMainActivity.this,
                                SetRemarkActivity.class, params);
                        ((Dialog) dialogRef.element).dismiss();
                    }
                });
        ((TextView) view.findViewById(R.id.tv_item_right_black)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ((Dialog) dialogRef.element).dismiss();
                        showBlacklistDialog();
                    }
                });
    }

    /**
     * The paid chat unlock, reached only after a payment through onBalanceEnough. On success
     * chat is marked unlocked (isChat 2) and the conversation opens.
     */
    public final void unlockChatThree() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        // beUserId comes from the cached bean rather than the intent extra, as in the other unlock
        // and evaluate requests.
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.chatThreeOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                PersionMainBean.DataBean.UserDetailVoBean detail = MineMainActivity.this.getUserDetailVo();
                if (detail != null) {
                    // Updated locally, without a reload; the success toast follows.
                    detail.setIsChat(2);
                }
                Toast toast = Toast.makeText(MineMainActivity.this, "解锁成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                MineMainActivity.this.startChat();
            }
        });
    }

    /**
     * Opens a private RongIM conversation, using the viewed id as a string for the target id and
     * the nickname as the title. Requires mainBean to be loaded.
     */
    public final void startChat() {
        RongIM instance = RongIM.getInstance();
        Context context = this.context;
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        String id = this.mainBean.getData().getUserDetailVo().getId() + "";
        String nickname = this.mainBean.getData().getUserDetailVo().getNickname();
        instance.startConversation(context, type, id, nickname);
    }

    /**
     * optType 1 adds a like and 2 removes it; the iv_love handler picks it from the current
     * isBeckoning. On success the cached flag and the icon are both flipped, without reloading the
     * profile.
     */
    public final void toggleLike(int beUserId, int optType) {
        Map map = new HashMap();
        showLoading();
        map.put("optType", optType);
        map.put("beUserId", beUserId);
        map.put("userId", UserManager.getUserInfo().getId());

        HttpManager.getInstance().post(Api.yesAndNoLikeOpt, map, new MyObserver(this.context) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                if (optType == 1) {
                    showToast("已加入心动");
                } else {
                    showToast("已取消心动");
                }

                PersionMainBean bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                // Example: optType 1 stores isBeckoning 2, so the next tap sends optType 2.
                detail.setIsBeckoning(optType == 1 ? 2 : 1);

                ImageView loveIcon = (ImageView) MineMainActivity.this.findViewCached(R.id.iv_love);
                int loveRes = optType == 1 ? R.mipmap.heart_on : R.mipmap.heart_off;
                loveIcon.setImageResource(loveRes);

                // Broadcast after the change; onEventMainThread also posts code 10014 after a
                // rename.
                EventBus.getDefault().post(new EventMessage(10014));
            }
        });
    }

    /**
     * Posts the evaluation, then reloads on success so the fresh isEvaluate hides the entry in
     * renderProfile.
     */
    public final void submitEvaluation(String type) {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());
        map.put("type", type);

        HttpManager.getInstance().post(Api.evaluateOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                MineMainActivity.this.loadHomeData();
                Toast toast = Toast.makeText(MineMainActivity.this, "评价成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
            }
        });
    }

    /**
     * Error layout for deleted and frozen accounts. Besides the views hidden for a block, it hides
     * the sex icon, like row and edit button, and replaces the avatar with head_error.
     */
    public final void showErrorState() {
        LinearLayout errorLayout = (LinearLayout) findViewCached(R.id.ll_error);
        Intrinsics.checkExpressionValueIsNotNull((Object) errorLayout, "ll_error");
        errorLayout.setVisibility(0);
        LinearLayout bottomLayout = (LinearLayout) findViewCached(R.id.ll_all_bottom);
        Intrinsics.checkExpressionValueIsNotNull((Object) bottomLayout, "ll_all_bottom");
        bottomLayout.setVisibility(8);
        ImageView sexIcon = (ImageView) findViewCached(R.id.iv_sex);
        Intrinsics.checkExpressionValueIsNotNull((Object) sexIcon, "iv_sex");
        sexIcon.setVisibility(8);
        LinearLayout viewLayout = (LinearLayout) findViewCached(R.id.ll_view_like);
        Intrinsics.checkExpressionValueIsNotNull((Object) viewLayout, "ll_view_like");
        viewLayout.setVisibility(8);
        LinearLayout herInfo = (LinearLayout) findViewCached(R.id.ll_her_info);
        Intrinsics.checkExpressionValueIsNotNull((Object) herInfo, "ll_her_info");
        herInfo.setVisibility(8);
        TextView editButton = (TextView) findViewCached(R.id.tv_eidt_info);
        Intrinsics.checkExpressionValueIsNotNull((Object) editButton, "tv_eidt_info");
        editButton.setVisibility(8);
        ((ImageView) findViewCached(R.id.iv_head)).setImageResource(R.drawable.head_error);
        TextView headText = (TextView) findViewCached(R.id.tv_head);
        Intrinsics.checkExpressionValueIsNotNull((Object) headText, "tv_head");
        headText.setVisibility(0);
    }

    /**
     * Sends the current isTwoBlack as optType, so a cached 1 asks to block and a cached 2 asks to
     * unblock. On success the local flag is flipped: a new block leaves the screen, and a lifted
     * block scrolls down and reloads.
     */
    public final void toggleBlacklist() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("optType", detail.getIsTwoBlack());

        PersionMainBean bean1 = this.mainBean;
        if (bean1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail1 = bean1.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail1, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail1.getId());

        HttpManager.getInstance().post(Api.addAndRemoveBlackList, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                PersionMainBean bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");

                bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Flips the flag: 2 becomes 1, and any other value becomes 2.
                detail.setIsTwoBlack(bean.getData().getUserDetailVo().getIsTwoBlack() == 2 ? 1 : 2);
                MineMainActivity.this.hideLoading();

                bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                detail = bean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                // Example: starting at 1, the flag becomes 2 and the screen closes through
                // onBackPressed; starting at 2, it becomes 1 and scrollToBottom reloads the
                // profile.
                if (detail.getIsTwoBlack() == 2) {
                    MineMainActivity.this.onBackPressed();
                } else {
                    MineMainActivity.this.scrollToBottom();
                }
            }
        });
    }

    /**
     * Uses a free or daily chat chance; requestChatOne reaches it after its confirm or
     * auto-dismiss dialog. On success it marks isChat 2 and opens the conversation.
     */
    public final void unlockChatTwo() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.chatTwoOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                Toast toast = Toast.makeText(MineMainActivity.this, "解锁成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                PersionMainBean.DataBean.UserDetailVoBean detail = MineMainActivity.this.getUserDetailVo();
                if (detail != null) {
                    detail.setIsChat(2);
                }
                MineMainActivity.this.startChat();
            }
        });
    }

    /**
     * Asks the server for the viewer's album-unlock chances, then shows one of four dialogs based
     * on isVip and canNum. The paths end in unlockPhotoTwo (using a chance), in unlockPhotoThree
     * (paid), or in the member screen.
     */
    public final void unlockPhotoOne() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.unLockOneOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                PhoneOneBean bean = (PhoneOneBean) MineMainActivity.this.gson.fromJson(response, PhoneOneBean.class);
                Intrinsics.checkExpressionValueIsNotNull((Object) bean, "gson.fromJson(responseSt…PhoneOneBean::class.java)");
                // Held in an IntRef so the dialog listeners below can read the count.
                Ref.IntRef availableCount = new Ref.IntRef();
                Intrinsics.checkExpressionValueIsNotNull((Object) bean.getData(), "bean.data");
                availableCount.element = bean.getData().getCanNum();

                // VIP path (isVip 2). Example: canNum 2 asks to use one of the 2 remaining
                // chances; canNum 0 offers to pay payMoney diamonds.
                if (bean.getData().getIsVip() == 2) {
                    if (availableCount.element >= 1) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context context = MineMainActivity.this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                        MineMainActivity.this.showDialog(dialogHelper.createOkDialog(context,
                                "您今日还剩(" + availableCount.element + "次)解锁相册机会，\n确认使用一次机会吗？",
                                "确认解锁",
                                new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MineMainActivity.this.unlockPhotoTwo();
                                        Dialog dialog = MineMainActivity.this.getDialog();
                                        if (dialog == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        dialog.dismiss();
                                    }
                                }));
                    } else {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context context = MineMainActivity.this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                        PersionMainBean.DataBean.UserDetailVoBean detail1 = MineMainActivity.this.mainBean.getData().getUserDetailVo();
                        Intrinsics.checkExpressionValueIsNotNull((Object) detail1, "mainBean!!.data.userDetailVo");
                        MineMainActivity.this.showDialog(dialogHelper.createOkDialog(context,
                                "您今日免费解锁相册次数已用完，\n需要付费才能解锁相册哦。",
                                "支付(" + detail1.getPayMoney() + "钻石)",
                                new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        Dialog dialog = MineMainActivity.this.getDialog();
                                        if (dialog == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        dialog.dismiss();
                                        // This paid path calls unlockPhotoThree directly, without
                                        // the diamond confirmation or pendingAction.
                                        MineMainActivity.this.unlockPhotoThree();
                                    }
                                }));
                    }
                } else if (availableCount.element >= 1) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context = MineMainActivity.this.context;
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                    MineMainActivity.this.showDialog(dialogHelper.createTextDialog(context,
                            "恭喜您获得免费解锁机会，本次解锁对方免费！"));

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            Dialog dialog = MineMainActivity.this.getDialog();
                            if (dialog == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            dialog.dismiss();
                            MineMainActivity.this.unlockPhotoTwo();
                        }
                    }, 3000L);
                } else {
                    // Non-VIP without chances. The first button opens the member screen and the
                    // second starts the paid flow.
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context = MineMainActivity.this.context;
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                    MineMainActivity.this.showDialog(dialogHelper.createOkCancelDialog(context,
                            "您还不是会员，需要付费才能解锁她的相册，解锁后可发起私聊哦。",
                            "开通会员免费解锁",
                            "付费解锁",
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Dialog dialog = MineMainActivity.this.getDialog();
                                    if (dialog == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    dialog.dismiss();
                                    Context context = MineMainActivity.this.context;
                                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                                    AnkoInternals.internalStartActivity(context,
                                            MineMemberActivity.class, new Pair[0]);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Dialog dialog = MineMainActivity.this.getDialog();
                                    if (dialog == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    dialog.dismiss();
                                    if (availableCount.element >= 1) {
                                        MineMainActivity.this.unlockPhotoTwo();
                                    } else {
                                        // Set before the diamond dialog so that onBalanceEnough
                                        // runs unlockPhotoThree once the balance is confirmed.
                                        MineMainActivity.this.setPendingAction(1);
                                        PersionMainBean.DataBean.UserDetailVoBean detail = MineMainActivity.this.getUserDetailVo();
                                        if (detail == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        int payMoney = detail.getPayMoney();
                                        Context context = MineMainActivity.this.context;
                                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                                        MineMainActivity.this.showDiamondConfirmDialog(payMoney, context);
                                    }
                                }
                            }));
                }
            }
        });
    }

    /**
     * Uses a chance to unlock the album. On success it removes the lock, shows the grid, and sets
     * isPhoto to 2 so the lock test in renderProfile and in the album click fails from then on.
     */
    public final void unlockPhotoTwo() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.unLockTwoOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                Toast toast = Toast.makeText(MineMainActivity.this, "解锁成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                LinearLayout lockLayout = (LinearLayout) MineMainActivity.this.findViewCached(R.id.ll_lock);
                Intrinsics.checkExpressionValueIsNotNull((Object) lockLayout, "ll_lock");
                lockLayout.setVisibility(8);
                RecyclerView phoneRecycler = (RecyclerView) MineMainActivity.this.findViewCached(R.id.rcy_phone);
                Intrinsics.checkExpressionValueIsNotNull((Object) phoneRecycler, "rcy_phone");
                phoneRecycler.setVisibility(0);

                PersionMainBean bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                // Only the cached flag changes; the grid already holds the photos from the last
                // render.
                detail.setIsPhoto(2);
            }
        });
    }

    /**
     * Paid album unlock, with the same success handling as unlockPhotoTwo. It is reached from the
     * VIP pay dialog and from onBalanceEnough with pendingAction 1.
     */
    public final void unlockPhotoThree() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.unLockThreeOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                Toast toast = Toast.makeText(MineMainActivity.this, "解锁成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                LinearLayout lockLayout = (LinearLayout) MineMainActivity.this.findViewCached(R.id.ll_lock);
                Intrinsics.checkExpressionValueIsNotNull((Object) lockLayout, "ll_lock");
                lockLayout.setVisibility(8);
                RecyclerView phoneRecycler = (RecyclerView) MineMainActivity.this.findViewCached(R.id.rcy_phone);
                Intrinsics.checkExpressionValueIsNotNull((Object) phoneRecycler, "rcy_phone");
                phoneRecycler.setVisibility(0);

                PersionMainBean bean = MineMainActivity.this.getMainBean();
                if (bean == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                detail.setIsPhoto(2);
            }
        });
    }

    /**
     * Intentionally empty; renderProfile calls it after the header icons are set.
     */
    public final void onProfileBound() {
    }

    /**
     * Asks the server for the viewer's chat chances and price, then branches as follows: with
     * chances, a non-VIP (isVip 1) gets an automatic free unlock and a VIP confirms using one;
     * without chances, both pay, and only the non-VIP is offered membership. Paid paths go through
     * pendingAction 2.
     */
    public final void requestChatOne() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        PersionMainBean bean = this.mainBean;
        if (bean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        PersionMainBean.DataBean.UserDetailVoBean detail = bean.getData().getUserDetailVo();
        Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
        map.put("beUserId", detail.getId());

        HttpManager.getInstance().post(Api.chatOneOpt, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.hideLoading();
                // Held in an ObjectRef so the nested dialog listeners share the parsed response.
                Ref.ObjectRef<ChatOneBean> chatRef = new Ref.ObjectRef<>();
                chatRef.element = MineMainActivity.this.gson.fromJson(response, ChatOneBean.class);
                Intrinsics.checkExpressionValueIsNotNull((Object) chatRef.element, "gson.fromJson(responseSt… ChatOneBean::class.java)");
                ChatOneBean.DataBean data = ((ChatOneBean) chatRef.element).getData();
                Intrinsics.checkExpressionValueIsNotNull((Object) data, "data.data");

                // Example: canNum 3 with isVip 1 shows the free-unlock notice and runs
                // unlockChatTwo after 3000 ms; with isVip 2 it asks to use one of the 3 chances.
                if (((ChatOneBean) chatRef.element).getData().getCanNum() > 0) {
                    Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                    if (((ChatOneBean) chatRef.element).getData().getIsVip() == 1) {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context context = MineMainActivity.this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                        MineMainActivity.this.showDialog(dialogHelper.createTextDialog(context,
                                "恭喜您获得免费解锁机会，本次解锁对方免费！"));

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                Dialog dialog = MineMainActivity.this.getDialog();
                                if (dialog == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                dialog.dismiss();
                                MineMainActivity.this.unlockChatTwo();
                            }
                        }, 3000L);
                    } else {
                        DialogHelper dialogHelper = DialogHelper.INSTANCE;
                        Context context = MineMainActivity.this.context;
                        Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                        StringBuilder sb = new StringBuilder();
                        sb.append("您今日还剩（");
                        Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                        sb.append(((ChatOneBean) chatRef.element).getData().getCanNum());
                        sb.append("次）发起私聊的机会，确认使用一次机会吗？");
                        MineMainActivity.this.showDialog(dialogHelper.createOkDialog(context, sb.toString(),
                                "确认发起私聊",
                                new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        MineMainActivity.this.unlockChatTwo();
                                        Dialog dialog = MineMainActivity.this.getDialog();
                                        if (dialog == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        dialog.dismiss();
                                    }
                                }));
                    }
                } else if (((ChatOneBean) chatRef.element).getData().getIsVip() == 1) {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context = MineMainActivity.this.context;
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                    StringBuilder sb = new StringBuilder();
                    sb.append("您还不是会员，需要付费才能发起私聊，同时解锁他的全部资料哦！");
                    Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                    MineMainActivity.this.showDialog(dialogHelper.createOkCancelDialog(context, sb.toString(),
                            "开通会员免费私聊",
                            "单次付费(" + ((ChatOneBean) chatRef.element).getData().getMoney() + "钻石)",
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    MineMainActivity.this.getDialog().dismiss();
                                    AnkoInternals.internalStartActivity(MineMainActivity.this,
                                            MineMemberActivity.class, new Pair[0]);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    Dialog dialog = MineMainActivity.this.getDialog();
                                    if (dialog == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    dialog.dismiss();
                                    // Queued before the diamond dialog so onBalanceEnough calls
                                    // unlockChatThree. The price is getMoney from this response,
                                    // not payMoney.
                                    MineMainActivity.this.setPendingAction(2);
                                    BaseActivity2 baseActivity = MineMainActivity.this;
                                    Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                                    baseActivity.showDiamondConfirmDialog(((ChatOneBean) chatRef.element).getData().getMoney(),
                                            MineMainActivity.this);
                                }
                            }));
                } else {
                    DialogHelper dialogHelper = DialogHelper.INSTANCE;
                    Context context = MineMainActivity.this.context;
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                    StringBuilder sb = new StringBuilder();
                    sb.append("您今日免费发起私聊的次数已用完，需要付费才能发起私聊哦！");
                    Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                    MineMainActivity.this.showDialog(dialogHelper.createOkDialog(context, sb.toString(),
                            "支付（" + ((ChatOneBean) chatRef.element).getData().getMoney() + ")钻石",
                            new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Same queuing as in the non-VIP branch; here the pending
                                    // action is set before the dialog is dismissed.
                                    MineMainActivity.this.setPendingAction(2);
                                    Dialog dialog = MineMainActivity.this.getDialog();
                                    if (dialog == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    dialog.dismiss();
                                    BaseActivity2 baseActivity = MineMainActivity.this;
                                    Intrinsics.checkExpressionValueIsNotNull((Object) ((ChatOneBean) chatRef.element).getData(), "data.data");
                                    int money = ((ChatOneBean) chatRef.element).getData().getMoney();
                                    Context context = MineMainActivity.this.context;
                                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                                    baseActivity.showDiamondConfirmDialog(money, context);
                                }
                            }));
                }
            }
        });
    }

    @Override
    public void initLayout() {
        // Inflates activity_mine_main; findViewCached looks up all of its ids.
        setContentView(R.layout.activity_mine_main);
    }

    /**
     * Order matters: pageType must be set before any render, the listeners are attached before
     * data arrives, and loadHomeData runs last and renders on success. Example: a userId of "42"
     * and a "userId" extra of 42 give pageType 1 whatever "type" says.
     */
    @Override
    public void initView() {
        TextView infoText = this.tv_Right;
        Intrinsics.checkExpressionValueIsNotNull((Object) infoText, "tv_Right");
        infoText.setText("历史访客");
        // -1 when launched without a "type" extra; unless the ids match below, this is treated as
        // another user's page.
        this.pageType = getIntent().getIntExtra("type", -1);
        if (Intrinsics.areEqual((Object) String.valueOf(getUserId()),
                (Object) this.userId)) {
            this.pageType = 1;
        }
        initListener();
        // The right icon starts hidden with the overflow image; renderProfile shows it only on
        // other users' pages.
        setRightVisible(false);
        getIvRight().setImageResource(R.mipmap.ic_more_title);
        loadHomeData();
    }

    /**
     * Attaches every click handler once. Most handlers read mainBean.data directly, so they rely
     * on a load having succeeded before the tap.
     */
    @Override
    public void initListener() {
        getIvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showItemRightDialog();
            }
        });
        this.tv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(MineMainActivity.this,
                        HistoryFriendActivity.class, new Pair[0]);
            }
        });
        ((TextView) findViewCached(R.id.tv_eidt_info)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AnkoInternals.internalStartActivity(MineMainActivity.this,
                                PersionInfoActivity.class, new Pair[]{TuplesKt.to("typeBy", 2)});
                    }
                });
        ((LinearLayout) findViewCached(R.id.ll_dyn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Own page opens the viewer's own dynamics. Otherwise the user's dynamics open,
                // keyed by the intent id, with the nickname from userDetailVo.
                if (getPageType() == 1) {
                    Context context = MineMainActivity.this.context;
                    Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                    AnkoInternals.internalStartActivity(context, MineDynActivity.class, new Pair[0]);
                } else {
                    Pair[] params = new Pair[2];
                    params[0] = TuplesKt.to("id", getUserId());
                    PersionMainBean.DataBean.UserDetailVoBean userDetail = getUserDetailVo();
                    if (userDetail == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    params[1] = TuplesKt.to("name", userDetail.getNickname());
                    AnkoInternals.internalStartActivity(MineMainActivity.this,
                            HerDynActivity.class, params);
                }
            }
        });
        ((LinearLayout) findViewCached(R.id.ll_mine_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersionMainBean.DataBean.UserDetailVoBean det = getUserDetailVo();
                if (det != null) {
                    // Same five-term lock test as renderProfile, so a locked album cannot be
                    // opened from this row either.
                    if (getPageType() == 2 && det.getIsPay() == 2 && det.getIsChat() == 1 &&
                            det.getIsPhoto() == 1 && det.getSex() == 2) {
                        Toast toast = Toast.makeText(MineMainActivity.this, "对方相册已上锁", 0);
                        toast.show();
                        Intrinsics.checkExpressionValueIsNotNull((Object) toast, "Toast\n        .makeText(…         show()\n        }");
                        return;
                    }
                    PersionMainBean.DataBean.UserDetailVoBean detail = getUserDetailVo();
                    if (detail == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The album screen is keyed by the id in the loaded bean.
                    AnkoInternals.internalStartActivity(MineMainActivity.this,
                            MineAlbumActivity.class, new Pair[]{TuplesKt.to("id", detail.getId())});
                }
            }
        });
        ((TextView) findViewCached(R.id.tv_del_block)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersionMainBean.DataBean.UserDetailVoBean detail2 = mainBean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail2, "mainBean!!.data.userDetailVo");
                // Acts only on another user's profile whose sex is 2, where it starts the unlock
                // flow. On the viewer's own profile the tap does nothing.
                if (!Intrinsics.areEqual((Object) String.valueOf(detail2.getId()),
                        (Object) userId)) {
                    PersionMainBean.DataBean.UserDetailVoBean detail3 = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) detail3, "mainBean!!.data.userDetailVo");
                    if (detail3.getSex() == 2) {
                        unlockPhotoOne();
                    }
                }
            }
        });
        ((TextView) findViewCached(R.id.tv_eval)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersionMainBean.DataBean.UserDetailVoBean detail = mainBean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                // The evaluation dialog opens only for another user who has not been evaluated yet
                // (isEvaluate not 2).
                if (!Intrinsics.areEqual((Object) String.valueOf(detail.getId()),
                        (Object) userId)) {
                    detail = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                    if (detail.getIsEvaluate() == 2) {
                        return;
                    }
                    showCommentDialog();
                }
            }
        });
        ((RelativeLayout) findViewCached(R.id.rl_chat)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Chat needs real-person auth (authType 2). An authenticated viewer with
                        // sex 1 chats directly only when getIsChatAndIsPhoto is true, and
                        // otherwise goes through requestChatOne; other authenticated viewers chat
                        // directly.
                        if (UserManager.getUserInfo().getAuthType() == 2) {
                            if (UserManager.getUserInfo().getSex() == 1) {
                                PersionMainBean.DataBean.UserDetailVoBean detail2 = mainBean.getData().getUserDetailVo();
                                Intrinsics.checkExpressionValueIsNotNull((Object) detail2, "mainBean!!.data.userDetailVo");
                                if (detail2.getIsChatAndIsPhoto()) {
                                    startChat();
                                } else {
                                    requestChatOne();
                                }
                            } else {
                                startChat();
                            }
                        } else {
                            // Unauthenticated viewers get a dialog whose button opens the
                            // certification screen.
                            DialogHelper dialogHelper = DialogHelper.INSTANCE;
                            Context context = MineMainActivity.this.context;
                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                            showDialog(dialogHelper.createOkDialog(context,
                                    "您还未真人认证，暂不可发起私聊。",
                                    "马上去认证（10秒完成）",
                                    new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            Dialog dialog = getDialog();
                                            if (dialog == null) {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                            dialog.dismiss();
                                            Context context = MineMainActivity.this.context;
                                            Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                                            AnkoInternals.internalStartActivity(context,
                                                    CertifacationCenterActivity.class,
                                                    new Pair[0]);
                                        }
                                    }));
                        }
                    }
                });
        ((ImageView) findViewCached(R.id.iv_head)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = MineMainActivity.this.context;
                Intrinsics.checkExpressionValueIsNotNull((Object) context, "mContext");
                PersionMainBean.DataBean.UserDetailVoBean detail = mainBean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                // Opens the full avatar, passing its URL.
                AnkoInternals.internalStartActivity(context, HeadActivity.class, new Pair[]{TuplesKt.to("url",
                        detail.getAvatar())});
            }
        });
        ((ImageView) findViewCached(R.id.iv_love)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PersionMainBean.DataBean.UserDetailVoBean detail2 = mainBean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail2, "mainBean!!.data.userDetailVo");
                // isBeckoning 1 sends a like (optType 1); any other value sends an unlike (optType
                // 2).
                if (detail2.getIsBeckoning() == 1) {
                    PersionMainBean.DataBean.UserDetailVoBean detail = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                    toggleLike(detail.getId(), 1);
                } else {
                    PersionMainBean.DataBean.UserDetailVoBean detail = mainBean.getData().getUserDetailVo();
                    Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                    toggleLike(detail.getId(), 2);
                }
            }
        });
    }


    @Override
    public void onRestart() {
        // Only defers to the superclass; the refresh happens in onResume.
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Re-renders from cached data when returning from another screen, so local flag changes
        // such as isPhoto 2 show up. On the first resume both fields are still null, and
        // loadHomeData's success does the first render.
        super.onResume();
        if (this.mainBean == null) {
            return;
        }
        if (this.userDetailVo == null) {
            return;
        }
        renderProfile();
    }

    /**
     * Fetches the first page (current 1, size 10) of the profile for the intent's user id, sending
     * the app's current latitude and longitude. Success replaces mainBean and userDetailVo,
     * renders, and only then hides the loading indicator.
     */
    public final void loadHomeData() {
        showLoading();
        Map map = new HashMap();
        String userId = this.userId;
        Intrinsics.checkExpressionValueIsNotNull((Object) userId, "userId");
        map.put("userId", userId);

        map.put("beUserId", getUserId());
        map.put("nowLat", MyApplication.latitude);
        map.put("nowLon", MyApplication.longitude);
        map.put("size", 10);
        map.put("current", 1);

        HttpManager.getInstance().post(Api.lookPersonalHome, map, new MyObserver(this) {
            @Override
            public void success(String response) {
                MineMainActivity.this.setMainBean(MineMainActivity.this.gson.fromJson(response, PersionMainBean.class));
                // userDetailVo is taken from the new bean so both fields point to the same detail
                // object.
                MineMainActivity.this.setUserDetailVo(MineMainActivity.this.getMainBean().getData().getUserDetailVo());
                MineMainActivity.this.renderProfile();
                MineMainActivity.this.hideLoading();
            }
        });
    }

    /**
     * Code 10013 writes the event content into the cached nickname and the title, then posts
     * 10014; code 10017 reloads the profile. Any other code is left to the superclass.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        super.onEventMainThread(event);
        if (event == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        switch (event.getCode()) {
            case 10013:
                // Requires a loaded mainBean; this path has no null check.
                PersionMainBean.DataBean.UserDetailVoBean detail = mainBean.getData().getUserDetailVo();
                Intrinsics.checkExpressionValueIsNotNull((Object) detail, "mainBean!!.data.userDetailVo");
                detail.setNickname(event.getContent());
                setTitle(event.getContent());
                EventBus.getDefault().post(new EventMessage(10014));
                break;
            case 10017:
                loadHomeData();
                break;
        }
    }

    // Runs the unlock that was queued before the payment, then clears it
    @Override
    public void onBalanceEnough(int result) {
        // The superclass runs first, then the queued unlock. Example: pendingAction 2 calls
        // unlockChatThree, and pendingAction 1 calls unlockPhotoThree.
        super.onBalanceEnough(result);
        if (pendingAction == 2) {
            unlockChatThree();
        }
        if (pendingAction == 1) {
            unlockPhotoThree();
        }
        // Cleared so that a later balance callback does not repeat the same paid unlock.
        pendingAction = 0;
    }


    /**
     * Looks up views by id and caches them. A null result is cached too, but because get then
     * returns null, the next call runs findViewById again. Example: the first call for
     * R.id.tv_online runs findViewById, and later calls return the cached view.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Used by loadHomeData; it does not touch userDetailVo, which is set separately.
     */
    public final void setMainBean(PersionMainBean mainBean){
        this.mainBean = mainBean;
    }
    /**
     * The detail shown by renderProfile; kept in step with mainBean by loadHomeData.
     */
    public final void setUserDetailVo(PersionMainBean.DataBean.UserDetailVoBean detailVoBean){
        this.userDetailVo = detailVoBean;
    }
    /**
     * 1 queues the paid album unlock and 2 the paid chat unlock; onBalanceEnough reads the value
     * and resets it.
     */
    public final void setPendingAction(int action){
        this.pendingAction = action;
    }

    /**
     * Returns null before the first successful load.
     */
    public final PersionMainBean getMainBean(){
        return mainBean;
    }
    /**
     * Read by the dynamics click handler to choose between the viewer's own dynamics and the other
     * user's.
     */
    public final int getPageType(){
        return pageType;
    }

    /**
     * Also null before the first successful load; onResume and some click handlers check it.
     */
    public final PersionMainBean.DataBean.UserDetailVoBean getUserDetailVo(){
        return userDetailVo;
    }

    /**
     * Closes the overflow menu from its close item. It reads the dialog from the shared ref at
     * click time.
     */
    public static final class CloseAlbumDialogListener
        implements View.OnClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onClick(View view)
        {
            ((Dialog)ref.element).dismiss();
        }

        public CloseAlbumDialogListener(Ref.ObjectRef objectref)
        {
            ref = objectref;
        }
    }

    /**
     * Closes the evaluation dialog from its close icon.
     */
    public static final class CloseDialogListener
        implements View.OnClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onClick(View view)
        {
            ((Dialog)ref.element).dismiss();
        }

        public CloseDialogListener(Ref.ObjectRef objectref)
        {
            ref = objectref;
        }
    }

    /**
     * Closes the overflow menu when the view_close area is tapped.
     */
    public static final class CloseRightDialogListener
        implements View.OnClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onClick(View view)
        {
            ((Dialog)ref.element).dismiss();
        }

        public CloseRightDialogListener(Ref.ObjectRef objectref)
        {
            ref = objectref;
        }
    }

    /**
     * Handles taps in the album grid. Position 5 opens the full album screen when the list has
     * more than 6 items; any other tap opens the image viewer at that position.
     */
    public static final class ImageItemClickListener
        implements BaseRecyclerAdapter.OnItemClickListener
    {

        public final Ref.ObjectRef ref;
        public final PersionMainBean.DataBean.UserDetailVoBean userDetail;
        public final MineMainActivity activity;

        @Override
        public final void onItemClick(View view, int position)
        {
            // Example: with 8 photos, tapping position 5 opens the album; with exactly 6 photos
            // the same tap opens the viewer.
            if (position == 5 && ((AlbumAdapter)ref.element).getData().size() > 6)
            {
                AnkoInternals.internalStartActivity(activity, MineAlbumActivity.class, new Pair[] {
                    TuplesKt.to("id", userDetail.getId())
                });
            } else
            {
                Context context = MineMainActivity.getContextOf(activity);
                Intrinsics.checkExpressionValueIsNotNull(context, "mContext");
                // Passes the whole loaded bean and the tapped position, so the viewer can start at
                // that photo.
                AnkoInternals.internalStartActivity(context, ImageLookActivity.class, new Pair[] {
                    TuplesKt.to("data", activity.getMainBean()), TuplesKt.to("num", position)
                });
            }
        }

        /**
         * Keeps the adapter ref, the detail and the activity from the render that created this
         * listener.
         */
        public ImageItemClickListener(Ref.ObjectRef objectref, PersionMainBean.DataBean.UserDetailVoBean userDetail, MineMainActivity activity)
        {
            ref = objectref;
            this.userDetail = userDetail;
            this.activity = activity;
        }
    }

    /**
     * Toggles a label index in the adapter's selected ids, then refreshes the adapter so the
     * selection shows.
     */
    public static final class ToggleSelectionListener
        implements BaseRecyclerAdapter.OnItemClickListener
    {

        public final Ref.ObjectRef ref;

        @Override
        public final void onItemClick(View view, int i)
        {
            // The index is boxed with Integer.valueOf, so if selectedIds is a List, remove drops
            // the matching value rather than the element at that index.
            if (((LabelAdapter)ref.element).getSelectedIds().contains(Integer.valueOf(i)))
            {
                ((LabelAdapter)ref.element).getSelectedIds().remove(Integer.valueOf(i));
            } else
            {
                ((LabelAdapter)ref.element).getSelectedIds().add(Integer.valueOf(i));
            }
            ((LabelAdapter)ref.element).refresh();
        }

        public ToggleSelectionListener(Ref.ObjectRef objectref)
        {
            // Shares the adapter ref with showCommentDialog, whose confirm button reads the same
            // selection.
            ref = objectref;
        }
    }
}
