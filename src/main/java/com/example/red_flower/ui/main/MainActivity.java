/*
 * Runs the app's main screen: four bottom tab labels swap one container, fra_main, between home,
 * activity, message and profile fragments, each built once on first use, and restyle the labels so
 * only the chosen one is black with its selected icon. Setup checks permissions, starts periodic
 * location fixes when allowed, checks the version and starts a repeating upload of coordinates and
 * ids. The first good fix saves city and province in MyApplication and shows the home fragment;
 * later fixes only refresh coordinates. Event code 10018 shares a fixed web link to one of four
 * platforms.
 */
package com.example.red_flower.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.red_flower.R;
import com.example.red_flower.base.MyApplication;
import com.example.red_flower.bean.UserBean;
import com.example.red_flower.bean.UserInfoBean;
import app.recharge.BaseActivity2;
import com.example.red_flower.base.EventMessage;
import com.example.red_flower.netUtls.Api;
import com.example.red_flower.netUtls.HttpManager;
import com.example.red_flower.netUtls.MyObserver;
import app.act.list.ActListFragment;
import com.example.red_flower.ui.main.fragment.MainFragment;
import app.mine.profile.MineFragment;
import app.message.MessageTabsFragment;
import com.example.red_flower.utils.user.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public final class MainActivity extends BaseActivity2 implements AMapLocationListener {

    /**
     * Text, title and link sent with every share from onEventMainThread; only the target platform
     * differs between its four cases.
     */
    public String shareText = "高端真实社交神器，快速寻找男神女神";

    public String shareTitle = "开启一段全新的社交旅程";

    public String shareUrl = "http://social-app.example/share.html";
    /**
     * Set by the first successful location fix and never cleared, so hiding the loading indicator,
     * the city check and showing the home fragment happen once per screen.
     */
    public boolean locationStarted;
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 makes the
     * first press always show it.
     */
    public long lastBackPressTime;
    /**
     * Map from view id to view, created on the first findCachedView call and filled as each id is
     * looked up.
     */
    public HashMap viewCache;

    /**
     * Each fragment is built once, on its first getter call, by its singleton factory, so tab
     * switches and location fixes reuse the same instance.
     */
    public final Lazy mainFragment$delegate = LazyKt.lazy((Function0) MainFragmentFactory.INSTANCE);
    public final Lazy actFragment$delegate = LazyKt.lazy((Function0) ActFragmentFactory.INSTANCE);
    public final Lazy msgFragment$delegate = LazyKt.lazy((Function0) MsgFragmentFactory.INSTANCE);
    public final Lazy mineFragment$delegate = LazyKt.lazy((Function0) MineFragmentFactory.INSTANCE);

    {
        LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                return getIntent().getStringExtra("type");
            }
        });
    }

    /**
     * The location client is built on first use from the activity's context field, so that field
     * must be set before startLocation runs.
     */
    public final Lazy mlocationClient$delegate = LazyKt.lazy(new Function0<AMapLocationClient>() {
        @Override
        public final AMapLocationClient invoke() {
            return new AMapLocationClient(MainActivity.this.context);
        }
    });

    /**
     * This and the getters below read the lazy value and cast it; the first call creates the
     * object, later calls return the same one.
     */
    public final ActListFragment getActFragment() {
        Lazy lazy = this.actFragment$delegate;
        return (ActListFragment) lazy.getValue();
    }

    public final MainFragment getMainFragment() {
        Lazy lazy = this.mainFragment$delegate;
        return (MainFragment) lazy.getValue();
    }

    public final MineFragment getMineFragment() {
        Lazy lazy = this.mineFragment$delegate;
        return (MineFragment) lazy.getValue();
    }

    public final AMapLocationClient getMlocationClient() {
        Lazy lazy = this.mlocationClient$delegate;
        return (AMapLocationClient) lazy.getValue();
    }

    public final MessageTabsFragment getMsgFragment() {
        Lazy lazy = this.msgFragment$delegate;
        return (MessageTabsFragment) lazy.getValue();
    }

    /**
     * Highlights the home tab but shows no fragment yet; the home fragment appears when the first
     * location fix arrives or a tab is tapped. checkVersion shows the loading indicator, and
     * checkPermissions does too when it starts location.
     */
    @Override
    public void initView() {
        this.setTitleVisible(false);
        this.setBackVisible(false);
        this.selectMainTab();
        this.checkPermissions();
        this.checkVersion();
        // RongIM setup runs here and again each time fetchUserBasics saves a fresh profile.
        MyApplication.getInstance().initRongIM();
        // Starts a self-repeating upload loop: every reply, success or error, schedules another
        // call five seconds later, until the screen is destroyed.
        this.uploadAddress();
    }

    @Override
    public void initLayout() {
        this.setContentView(R.layout.act_main);
    }

    /**
     * Every tab click first restyles the labels, then swaps fra_main to that tab's fragment,
     * creating it if this is its first use.
     */
    @Override
    public void initListener() {
        ((TextView) this.findCachedView(R.id.tv_main)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.selectMainTab();
                MainActivity.this.switchFragment(getMainFragment(), R.id.fra_main);
            }
        }));
        ((TextView) this.findCachedView(R.id.tv_act)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.selectActTab();
                MainActivity.this.switchFragment(getActFragment(), R.id.fra_main);
            }
        }));
        ((TextView) this.findCachedView(R.id.tv_msg)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.selectMsgTab();
                MainActivity.this.switchFragment(getMsgFragment(), R.id.fra_main);
            }
        }));
        ((TextView) this.findCachedView(R.id.tv_mine)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.selectMineTab();
                MainActivity.this.switchFragment(getMineFragment(), R.id.fra_main);
            }
        }));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish shares that return
        // through an activity result and to report their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A press at time T shows the toast and stores T; a second press at T+1500 ms gives 1500,
        // not above 2000, and posts the event, while one at T+2500 ms shows the toast again and
        // stores the new time.
        if(System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Only posts EventMessage code 10000 on the default bus; this method does not finish
            // the activity itself.
            EventBus.getDefault().post(new EventMessage(10000));
        }

    }

    @Override
    public void onEventMainThread(EventMessage message) {
        super.onEventMainThread(message);
        // The superclass has already handled the event, so a null message still reaches super
        // before this throws.
        if (message == null) {
            Intrinsics.throwNpe();
        }

        EventMessage event = message;
        // Code 10018 carries a choice from 1 to 4 picking WeChat, WeChat Moments, QQ or Sina
        // Weibo; any other value does nothing.
        if (event.getCode() == 10018) {
            switch ((int) event.getData()) {
                case 1:
                    this.shareWeb(this, this.shareText, this.shareTitle, this.shareUrl, new UMImage(this, R.drawable.share_thumb), SHARE_MEDIA.WEIXIN);
                    break;
                case 2:
                    this.shareWeb(this, this.shareText, this.shareTitle, this.shareUrl, new UMImage(this, R.drawable.share_thumb), SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 3:
                    this.shareWeb(this, this.shareText, this.shareTitle, this.shareUrl, new UMImage(this, R.drawable.share_thumb), SHARE_MEDIA.QQ);
                    break;
                case 4:
                    this.shareWeb(this, this.shareText, this.shareTitle, this.shareUrl, new UMImage(this, R.drawable.share_thumb), SHARE_MEDIA.SINA);
            }

        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes and fixes with a non-zero error code are ignored, so the loading indicator
        // from startLocation stays up until a good fix.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            if (!locationStarted) {
                locationStarted = true;
                this.hideLoading();
                // Refreshes the city only when the stored text is a real earlier city: not the
                // "定位中..." text, not empty, and not equal to the new city. Stored "A" with new "B"
                // refreshes; stored "定位中..." does not. The refresh runs before locatingText is
                // overwritten.
                if (!Intrinsics.areEqual((Object) MyApplication.locatingText, (Object) "定位中...") && MyApplication.locatingText.length() > 0 && !Intrinsics.areEqual((Object) MyApplication.locatingText, (Object) aMapLocation.getCity())) {
                    this.updateCity();
                }

                // The province is kept in MyApplication.address, beside the city in locatingText.
                MyApplication.locatingText = aMapLocation.getCity();
                MyApplication.address = aMapLocation.getProvince();
                this.switchFragment(getMainFragment(), R.id.fra_main);
            }

            // Every good fix, including the later ones about every 10 s, updates the coordinates
            // that uploadAddress sends.
            MyApplication.latitude = aMapLocation.getLatitude();
            MyApplication.longitude = aMapLocation.getLongitude();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Returns to the home tab, reloads the profile for the stored userId and refreshes the
        // home list; any exception from refreshList is dropped.
        selectMainTab();
        MainActivity.this.fetchUserBasics(this.userId);
        switchFragment(getMainFragment(), R.id.fra_main);
        try {
            MainActivity.this.getMainFragment().refreshList();
        } catch (final Exception e) {
        }
    }

    /**
     * Posts the user id to getUserBasics; on success parses the reply as UserBean, marks the
     * profile registered, saves it through UserManager, then reruns RongIM setup and resets the
     * message tab's first page.
     */
    public void fetchUserBasics(final String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        this.showLoading();
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        HttpManager.getInstance().post(Api.getUserBasics, map, new MyObserver(this.context) { //获取个人资料
            @Override
            public void success(final String responseStr) {
                MainActivity.this.hideLoading();
                final UserBean bean = MainActivity.this.gson.fromJson(responseStr, UserBean.class);
                Intrinsics.checkExpressionValueIsNotNull(bean, "gson.fromJson(responseSt…ng, UserBean::class.java)");
                // The register flag is set before saving, so the stored profile always records it
                // as true.
                bean.getData().setRegister(true);
                final UserManager userManager = UserManager.INSTANCE;
                final UserInfoBean userInfo = bean.getData();
                Intrinsics.checkExpressionValueIsNotNull(userInfo, "bean.data");
                userManager.saveUserInfo(userInfo);
                MyApplication.getInstance().initRongIM();
                MainActivity.this.getMsgFragment().replaceFirstPage();
                MainActivity.this.hideLoading();
            }
        });
    }

    /**
     * Puts all four labels back to normal colour and unselected icon; each select method calls
     * this first and then highlights its own label, so exactly one tab looks selected.
     */
    public final void resetTabColors() {
        ((TextView) this.findCachedView(R.id.tv_mine)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal));
        ((TextView) this.findCachedView(R.id.tv_msg)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal));
        ((TextView) this.findCachedView(R.id.tv_act)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal));
        ((TextView) this.findCachedView(R.id.tv_main)).setTextColor(ContextCompat.getColor(this, R.color.tab_text_normal));
        // Icons are fetched first, then each is set as its label's top drawable, the second
        // argument of setCompoundDrawablesWithIntrinsicBounds.
        Drawable mineIcon = this.getResources().getDrawable(R.mipmap.icon_tab_user);
        Intrinsics.checkExpressionValueIsNotNull((Object) mineIcon, "resources.getDrawable(R.mipmap.icon_tab_user)");
        Drawable msgIcon = this.getResources().getDrawable(R.mipmap.icon_tab_news);
        Intrinsics.checkExpressionValueIsNotNull((Object) msgIcon, "resources.getDrawable(R.mipmap.icon_tab_news)");
        Drawable actIcon = this.getResources().getDrawable(R.mipmap.icon_tab_act);
        Intrinsics.checkExpressionValueIsNotNull((Object) actIcon, "resources.getDrawable(R.mipmap.icon_tab_act)");
        Drawable mainIcon = this.getResources().getDrawable(R.mipmap.icon_tab_home);
        Intrinsics.checkExpressionValueIsNotNull((Object) mainIcon, "resources.getDrawable(R.mipmap.icon_tab_home)");
        ((TextView) this.findCachedView(R.id.tv_mine)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, mineIcon, (Drawable) null, (Drawable) null);
        ((TextView) this.findCachedView(R.id.tv_msg)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, msgIcon, (Drawable) null, (Drawable) null);
        ((TextView) this.findCachedView(R.id.tv_act)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, actIcon, (Drawable) null, (Drawable) null);
        ((TextView) this.findCachedView(R.id.tv_main)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, mainIcon, (Drawable) null, (Drawable) null);
    }


    /**
     * Highlights the activity tab: black text and its selected icon, applied after the reset.
     */
    public final void selectActTab() {
        this.resetTabColors();
        ((TextView) this.findCachedView(R.id.tv_act)).setTextColor(ContextCompat.getColor(this, R.color.black));
        final Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_tab_act_selected);
        Intrinsics.checkExpressionValueIsNotNull((Object) drawable, "resources.getDrawable(R.…ap.icon_tab_act_selected)");
        ((TextView) this.findCachedView(R.id.tv_act)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Same pattern for the home tab; called at setup, on new intents and on home clicks.
     */
    public final void selectMainTab() {
        this.resetTabColors();
        ((TextView) this.findCachedView(R.id.tv_main)).setTextColor(ContextCompat.getColor(this, R.color.black));
        final Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_tab_home_selected);
        Intrinsics.checkExpressionValueIsNotNull((Object) drawable, "resources.getDrawable(R.…p.icon_tab_home_selected)");
        ((TextView) this.findCachedView(R.id.tv_main)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Same pattern for the profile tab.
     */
    public final void selectMineTab() {
        this.resetTabColors();
        ((TextView) this.findCachedView(R.id.tv_mine)).setTextColor(ContextCompat.getColor(this, R.color.black));
        final Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_tab_user_selected);
        Intrinsics.checkExpressionValueIsNotNull((Object) drawable, "resources.getDrawable(R.…p.icon_tab_user_selected)");
        ((TextView) this.findCachedView(R.id.tv_mine)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Same pattern for the message tab.
     */
    public final void selectMsgTab() {
        this.resetTabColors();
        ((TextView) this.findCachedView(R.id.tv_msg)).setTextColor(ContextCompat.getColor(this, R.color.black));
        final Drawable drawable = this.getResources().getDrawable(R.mipmap.icon_tab_news_selected);
        Intrinsics.checkExpressionValueIsNotNull((Object) drawable, "resources.getDrawable(R.…p.icon_tab_news_selected)");
        ((TextView) this.findCachedView(R.id.tv_msg)).setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Sends the user id, MyApplication's latitude and longitude and UserManager's province and
     * city ids; each run reads the current values, so before the first fix it sends whatever
     * MyApplication already held.
     */
    public final void uploadAddress() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", this.userId);
        map.put("lat", MyApplication.latitude);
        map.put("lon", MyApplication.longitude);
        map.put("provinceId", UserManager.INSTANCE.getProvinceId());
        map.put("cityId", UserManager.INSTANCE.getCityId());
        //更新信息
        HttpManager.getInstance().post(Api.uploadAddress, map, new MyObserver(this) {
            @Override
            public void onError(final int code, final String errorMsg, final String errorEvent) {
                // Retries every five seconds on error with no limit or backoff, while the screen
                // lives.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The destroyed check ends the loop; a post still pending at destruction
                        // runs once, up to five seconds later, but does nothing.
                        if (!MainActivity.this.isDestroyed()) MainActivity.this.uploadAddress();
                    }
                }, 5000L);
            }

            @Override
            public void success(final String responseStr) {
                // Also reschedules after success, so uploads repeat every five seconds for as long
                // as the screen lives.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (!MainActivity.this.isDestroyed()) MainActivity.this.uploadAddress();
                    }
                }, 5000L);
            }
        });
    }

    /**
     * Sends the user id with type 1 to getNewVersion; the reply is not read and only serves to
     * hide the loading indicator.
     */
    public final void checkVersion() {
        this.showLoading();
        final Map<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("userId", this.userId);
        cmd.put("type", 1);
        HttpManager.getInstance().post(Api.getNewVersion, cmd, new MyObserver(this) {
            @Override
            public void success(final String responseStr) {
                MainActivity.this.hideLoading();
            }
        });
    }

    /**
     * Lets the home fragment reload its city; called from onLocationChanged when the city changed.
     */
    public final void updateCity() {
        this.getMainFragment().refreshCity();
    }

    // 权限检查方法
    public final void checkPermissions() {
        // Location starts here only when hasPermissions returns true for this list; otherwise
        // onPermissionsGranted starts it later.
        if (this.hasPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            this.startLocation();
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> perms) {
        Intrinsics.checkParameterIsNotNull(perms, "perms");
        super.onPermissionsGranted(requestCode, perms);
        // Posting with a 1 ms delay runs startLocation on the main thread after this callback and
        // the superclass handling have returned.
        new Handler(this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                MainActivity.this.startLocation();
            }
        }, 1L);
    }

    /**
     * Looks each id up once with findViewById and returns the stored view afterwards; a null
     * result is stored too, but get then returns null again, so that id is looked up anew on every
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shows the loading indicator, hidden by the first good fix in onLocationChanged. The listener
     * is attached before starting; the options ask for address data so getCity and getProvince are
     * filled, battery-saving mode, a fix every 10 s and a 20 s network timeout. Calling it again
     * reuses the same lazily built client.
     */
    public final void startLocation() {
        this.showLoading();
        final AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        this.getMlocationClient().setLocationListener(this);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(10000L);
        mLocationOption.setHttpTimeOut(20000L);
        this.getMlocationClient().setLocationOption(mLocationOption);
        this.getMlocationClient().startLocation();
    }

    @Override
    public void onDestroy() {
        // Location ends with the screen: no more fixes, and the client lets go of it as listener.
        if (mlocationClient$delegate.isInitialized()) {
            getMlocationClient().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a web card from the link, title, text and thumbnail, wraps it in ShareContent and
     * sends it to one platform with a new ShareListener, which logs the outcome. The context
     * parameter hides the activity's own context field.
     */
    public void shareWeb(final Activity context, final String shareText, final String shareTitle, final String shareUrl, final UMImage imageUrl, final SHARE_MEDIA platform) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        final UMWeb web = new UMWeb(shareUrl, shareTitle, shareText, imageUrl);
        final ShareContent content = new ShareContent();
        content.mMedia = web;
        new ShareAction(context).setPlatform(platform).setShareContent(content).setCallback(new ShareListener()).share();
    }
}
