/*
 * Shows the membership purchase screen. It loads the VIP plan list into a three-column grid, keeps
 * the chosen plan's price and id in selectedPrice and selectedId, and fills the header with the
 * stored user's avatar, nickname and VIP status. Tapping the send button passes the selected price
 * to the base class's diamond confirmation dialog, and the onBalanceEnough hook then posts the
 * open-VIP request. A successful open reloads the user's basics from the server and saves them
 * through UserManager, then redraws the header and closes the screen. Views are looked up through
 * findView, which memoises them per id.
 */
package com.example.red_flower.ui.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.red_flower.R;
import app.base.BaseRecyclerAdapter;
import com.example.red_flower.base.MyApplication;
import app.recharge.BaseActivity2;
import com.example.red_flower.bean.MemberSetMealBean;
import com.example.red_flower.bean.UserBean;
import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import app.ui.picker.SetMealAdapter;
import com.example.red_flower.utils.DateFormatter;
import com.example.red_flower.utils.image.ImageLoader;
import com.example.red_flower.utils.user.UserManager;
import com.google.gson.Gson;

import lib.common.base.util.ScreenUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MineMemberActivity extends BaseActivity2 {
    /**
     * Created lazily by findView. It maps view ids to views already found, so repeated lookups
     * skip findViewById.
     */
    public HashMap viewCache;
    /**
     * Both fields stay -1 until the plan list loads with at least one entry. After that they hold
     * the first plan, then whichever plan was last tapped.
     */
    public int selectedPrice = -1;
    public int selectedId = -1;

    /**
     * Static accessor the anonymous listeners use to reach the base class's mContext.
     */
    public static final Context contextOf(MineMemberActivity activity) {
        return activity.mContext;
    }

    /**
     * Static bridge the request callback uses to redraw the header from the user info it has just
     * saved.
     */
    public static final void refreshProfile(MineMemberActivity activity) {
        activity.showUserInfo();
    }

    /**
     * Starts the plan request and draws the header from UserManager's stored user. The base title
     * bar is hidden, and the layout's own iv_back_member handles back navigation.
     */
    @Override
    public void initView() {
        this.setTitleVisible(false);
        loadMemberList();
        showUserInfo();
    }

    @Override
    public void initLayout() {
        this.setContentView(2131492927);
    }

    @Override
    public void initListener() {
        ((ImageView) this.findView(R.id.iv_back_member)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                MineMemberActivity.this.onBackPressed();
            }
        });
        ((TextView) this.findView(R.id.tv_send)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Toast toast;
                // A user whose sex value is 2 only gets a short toast saying women need not open
                // membership. Everyone else reaches the confirmation dialog with the currently
                // selected price, which is still -1 if the plan list came back empty.
                if (UserManager.getUserInfo().getSex() == 2) {
                    toast = Toast.makeText((Context)MineMemberActivity.this, (CharSequence)"女性不需开通会员", 0);
                    toast.show();
                    Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
                } else {
                    MineMemberActivity.this.showDiamondConfirmDialog(MineMemberActivity.this.getSelectedPrice(), MineMemberActivity.contextOf(MineMemberActivity.this));
                }
            }
        });
    }

    /**
     * Runs the base behaviour first, then opens the VIP using the plan id stored in the selectedId
     * field.
     */
    @Override
    public void onBalanceEnough(int selectedVipId) {
        super.onBalanceEnough(selectedVipId);
        openVip(selectedId);
    }

    /**
     * Posts userId and vipId to Api.openVip while the loading indicator is shown. The response
     * body is not parsed; success only chains into fetchUserBasics, whose callback hides the
     * indicator.
     */
    public final void openVip(int vipId) {
        this.showLoading();
        Map params = new HashMap();
        String id = this.userId;
        Intrinsics.checkExpressionValueIsNotNull(id, "userId");
        params.put("userId", id);
        params.put("vipId", vipId);
        HttpManager.getInstance().post(Api.openVip, params, new MyObserver(this) {
            public void success(final String response) {
                MineMemberActivity activity = MineMemberActivity.this;
                String currentUserId = activity.userId;
                Intrinsics.checkExpressionValueIsNotNull(currentUserId, "userId");
                activity.fetchUserBasics(currentUserId);
            }
        });
    }

    /**
     * Posts an empty parameter map to Api.getVipList and parses the response with Gson into
     * MemberSetMealBean.
     */
    public final void loadMemberList() {
        this.showLoading();
        HashMap params = new HashMap();
        HttpManager.getInstance().post(Api.getVipList, params, new MyObserver(this) {
            public void success(final String response) {
                final MemberSetMealBean memberBean = (MemberSetMealBean) (new Gson()).fromJson(response, MemberSetMealBean.class);
                Intrinsics.checkExpressionValueIsNotNull(memberBean, "Gson().fromJson(response\u2026rSetMealBean::class.java)");
                List data = memberBean.getData();
                boolean isEmpty;
                // A null or empty plan list skips all view setup, so the grid gets no adapter and
                // the selection stays at -1. The loading indicator is still hidden at the end.
                if (data != null && !data.isEmpty()) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (!isEmpty) {
                    TextView numView = (TextView) MineMemberActivity.this.findView(R.id.tv_num);
                    Intrinsics.checkExpressionValueIsNotNull(numView, "tv_num");
                    // The first plan is preselected. If its buyPrice is 300, tv_num reads "300钻石"
                    // and selectedPrice becomes 300.
                    numView.setText((CharSequence) (String.valueOf(memberBean.getData().get(0).getBuyPrice()) + "钻石"));
                    MineMemberActivity.this.setSelectedPrice(memberBean.getData().get(0).getBuyPrice());
                    MineMemberActivity.this.setSelectedId(memberBean.getData().get(0).getId());
                    RecyclerView recyclerView = (RecyclerView) MineMemberActivity.this.findView(R.id.recycler_view);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler_view");
                    recyclerView.setLayoutManager(new GridLayoutManager(MineMemberActivity.contextOf(MineMemberActivity.this), 3));
                    // The adapter is held in a Ref.ObjectRef so the item click listener below can
                    // reach it.
                    final Ref.ObjectRef adapterRef = new Ref.ObjectRef();
                    adapterRef.element = new SetMealAdapter();
                    List adapterData = ((SetMealAdapter) adapterRef.element).getData();
                    List beans = memberBean.getData();
                    Intrinsics.checkExpressionValueIsNotNull(beans, "memberBean.data");
                    // The adapter's list receives the same beans as memberBean.getData(), and the
                    // click listener indexes that list by position.
                    adapterData.addAll(beans);
                    RecyclerView listView = (RecyclerView) MineMemberActivity.this.findView(R.id.recycler_view);
                    Intrinsics.checkExpressionValueIsNotNull(listView, "recycler_view");
                    listView.setAdapter((SetMealAdapter) adapterRef.element);
                    ((SetMealAdapter) adapterRef.element).setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        public final void onItemClick(View itemView, int position) {
                            ((SetMealAdapter) adapterRef.element).setSelectedPosition(position);
                            TextView priceView = (TextView) MineMemberActivity.this.findView(R.id.tv_num);
                            Intrinsics.checkExpressionValueIsNotNull(priceView, "tv_num");
                            priceView.setText((CharSequence) (String.valueOf(memberBean.getData().get(position).getBuyPrice()) + "钻石"));
                            MineMemberActivity.this.setSelectedPrice(memberBean.getData().get(position).getBuyPrice());
                            MineMemberActivity.this.setSelectedId(memberBean.getData().get(position).getId());
                            ((SetMealAdapter) adapterRef.element).refresh();
                        }
                    });
                }

                MineMemberActivity.this.hideLoading();
            }
        });
    }

    /**
     * Rebuilds the header from UserManager's stored user without any request.
     */
    public final void showUserInfo() {
        RequestOptions baseOptions = (new RequestOptions()).placeholder(2131558446).error(2131558446);
        ImageView headView = (ImageView) this.findView(R.id.iv_head);
        Intrinsics.checkExpressionValueIsNotNull(headView, "iv_head");
        int width = headView.getWidth();
        ImageView sizeView = (ImageView) this.findView(R.id.iv_head);
        Intrinsics.checkExpressionValueIsNotNull(sizeView, "iv_head");
        // The avatar request is sized to iv_head's current width and height, which read as 0
        // before the view is laid out. It caches the transformed resource on disk and is
        // centre-cropped, then rounded with a 10 dp radius converted to pixels.
        RequestOptions sizedOptions = (RequestOptions) ((RequestOptions) baseOptions.override(width, sizeView.getHeight())).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        RequestOptions transformedOptions = sizedOptions.apply((BaseRequestOptions) (new RequestOptions()).transform(new Transformation[]{(Transformation) (new CenterCrop()), (Transformation) (new RoundedCorners(ScreenUtil.dp2px((Context) MyApplication.getInstance(), 10.0F)))}));
        Intrinsics.checkExpressionValueIsNotNull(transformedOptions, "RequestOptions()\n       \u2026ion.getInstance(),10f))))");
        RequestOptions options = transformedOptions;
        UserInfoBean userInfo = UserManager.getUserInfo();
        ImageView avatarView = (ImageView) this.findView(R.id.iv_head);
        Glide.with(this.mContext).load(userInfo.getAvatar()).apply(options).into(avatarView);
        // iv_head_back also shows the avatar, loaded through ImageLoader.
        ImageLoader.loadImage(this.mContext, userInfo.getAvatar(), (ImageView) this.findView(R.id.iv_head_back), 0, 2131099831);
        TextView nameView = (TextView) this.findView(R.id.tv_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_name");
        nameView.setText((CharSequence) userInfo.getNickname());
        TextView hiddenView;
        // VIP users see the expiry from getVipTime formatted as yyyy/MM/dd, and tv_hint is hidden
        // (8 is View.GONE). Other users see a not-a-VIP notice, and tv_vip is hidden instead.
        // Neither branch makes a view visible again.
        if (userInfo.getIsMineVip()) {
            nameView = (TextView) this.findView(R.id.tv_hint_member);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_hint_member");
            nameView.setText((CharSequence) ("您的会员将于：" + DateFormatter.format("yyyy/MM/dd", userInfo.getVipTime()) + "到期"));
            hiddenView = (TextView) this.findView(R.id.tv_hint);
            Intrinsics.checkExpressionValueIsNotNull(hiddenView, "tv_hint");
            hiddenView.setVisibility(8);
        } else {
            nameView = (TextView) this.findView(R.id.tv_hint_member);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_hint_member");
            nameView.setText((CharSequence) "您不是VIP会员");
            hiddenView = (TextView) this.findView(R.id.tv_vip);
            Intrinsics.checkExpressionValueIsNotNull(hiddenView, "tv_vip");
            hiddenView.setVisibility(8);
        }

    }

    /**
     * Returns the cached view for an id and falls back to findViewById on a miss. A null result is
     * stored as well, and since get then returns null, that id is looked up again on the next
     * call.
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

    /**
     * Reloads the user's basics after a VIP purchase. userId must be non-null, or the Kotlin
     * parameter check throws.
     */
    public final void fetchUserBasics(String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Map params = new HashMap();
        params.put("userId", userId);
        HttpManager.getInstance().post(Api.getUserBasics, params, new MyObserver(this) {
            @Override
            public void success(final String response) {
                MineMemberActivity.this.hideLoading();
                UserBean bean = (UserBean) MineMemberActivity.this.gson.fromJson(response, UserBean.class);
                Intrinsics.checkExpressionValueIsNotNull(bean, "gson.fromJson(responseSt\u2026ng, UserBean::class.java)");
                // Marks the returned user as registered before saving it, so the stored user,
                // including the new VIP state, replaces the old one. A success toast, a header
                // redraw and finish then close the screen.
                bean.getData().setRegister(true);
                UserManager.saveUserInfo(bean.getData());
                Toast toast = Toast.makeText(MineMemberActivity.this, (CharSequence)"开通成功", 0);
                toast.show();
                Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
                MineMemberActivity.this.hideLoading();
                MineMemberActivity.refreshProfile(MineMemberActivity.this);
                MineMemberActivity.this.finish();
            }
        });
    }

    /**
     * Plain accessors over the selection fields, written by the plan grid and read by the send
     * button.
     */
    public final void setSelectedId(int selectedMemberId) {
        selectedId = selectedMemberId;
    }

    public final int getSelectedPrice() {
        return selectedPrice;
    }

    public final void setSelectedPrice(int selectedMemberPrice) {
        selectedPrice = selectedMemberPrice;
    }
}
