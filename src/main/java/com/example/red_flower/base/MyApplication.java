package com.example.red_flower.base;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.example.red_flower.bean.UserInfoBean;
import com.example.red_flower.rong.provider.MaskPrivateConversationProvider;
import com.example.red_flower.rong.provider.PrivateTextMessageItemProvider;
import com.example.red_flower.rong.provider.UserInfoProvider;
import com.example.red_flower.rong.receiver.RongOnReceiveMessageListener;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.PlatformConfig;

import lib.common.base.BaseApplication;

import app.core.base.utils.LogConfig;
import com.example.red_flower.utils.user.UserManager;
import f.s.a.b_2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    public static double latitude = -1;
    public static double longitude = -1;
    public static String locatingText = "定位中...";
    public static String address = "";
    // Pause before the chat connection is tried again after a failure; doubles after each failure,
    // up to a minute, and starts over once it connects
    public long reconnectDelay = 1000L;


    //获取设备 id 和 mac 地址
    public static String[] getDeviceIds(Context context) {
        String deviceId = null;
        String mac = null;
        try {
            if (context != null) {
                deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                mac = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
            //ignore
        }
        return new String[]{deviceId, mac};

    }


    public static MyApplication getInstance() {
        return instance;
    }


    // 使用系统默认的证书校验初始化 https 连接
    public static void initDefaultSsl() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public final String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        /**
         * Returns a list of application processes that are running on the device.
         *
         * <p><b>Note: this method is only intended for debugging or building
         * a user-facing process management UI.</b>  In particular, the results
         * returned by this method are <b>not</b> guaranteed to have a long lifetime;
         * depending on how the system is behaving, various identifying fields of
         * the returned objects may change.  Do not use these in any situation
         * where these identifying fields may be used to distinguish between processes,
         * it is less error-prone and more efficient to use {@link PackageManager}
         * to query information about the packages that make up a process.</p>
         *
         * <p class="note">As of {@link android.os.Build.VERSION_CODES#LOLLIPOP},
         * if the calling application does not have the
         * {@link android.Manifest.permission#REAL_GET_TASKS} or
         * {@link android.Manifest.permission#GET_TASKS} permission, this method
         * is still guaranteed to return the caller's own process plus any other processes
         * it is responsible for.</p>
         *
         * @return Returns a list of {@link ActivityManager# RunningAppProcessInfo} records, or
         * null if there are no running processes (it will not return an empty list).  This list
         * ordering is not specified.
         */
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = manager.getRunningAppProcesses();
        if (runningAppProcessesList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessesList) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set before any SDK starts, so HttpsURLConnection instances created afterwards get this
        // default factory.
        initDefaultSsl();
        b_2.a(this);

        //第二个参数为从友盟后台自己去申请的id
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "huawei-m", UMConfigure.DEVICE_TYPE_PHONE, "");
        //微信分享注册
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "");
        //友盟相关配置
        UMConfigure.setLogEnabled(true);

        /**
         * 用于在主进程中加载X5内核
         */

        if (getProcessName(this).equals(getApplicationInfo().packageName)) {
            QbSdk.initX5Environment(this, null);
        }

        getDeviceIds(this);
        LogConfig.setDebug(true);
        initRongIM();
    }

    //初始化极光推送和融云, 并用当前登录用户连接融云
    public void initRongIM() {
        // JPush init runs on every call, including each retry scheduled from onError. When the
        // chat client is already connected, the rest is skipped so providers and listeners are not
        // registered again.
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            return;
        }
        RongIM.init(this);

        RongIM.getInstance().registerConversationTemplate(new MaskPrivateConversationProvider());
        RongIM.getInstance().registerMessageTemplate(new PrivateTextMessageItemProvider());
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT is acted on, by posting EventMessage 10022 to
        // EventBus. All other statuses are ignored.
        RongIM.setConnectionStatusListener(status -> {

            switch (status) {
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    EventBus.getDefault().post(new EventMessage(10022));
                    break;
            }
        });

        UserInfoBean userInfoBean = UserManager.getUserInfo();

        // With no stored user, or id -1, there is no alias and no connect, and therefore no retry
        // until this is called again.
        if (userInfoBean == null || userInfoBean.getId() == -1) {
            return;
        }
        final String userid = "" + userInfoBean.getId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        JPushInterface.setAlias(getInstance(), userInfoBean.getId(), userid);

        // A null avatar becomes an empty Uri rather than failing.
        UserInfo userInfo = new UserInfo(userid, userInfoBean.getNickname(), Uri.parse(userInfoBean.getAvatar() != null ? userInfoBean.getAvatar() : ""));
        // The extra is "<authType>,<isGoddess>", joined with one comma.
        userInfo.setExtra(userInfoBean.getAuthType() + "," + userInfoBean.getIsGoddess());
        RongIM.getInstance().setCurrentUserInfo(userInfo);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIMClient.setOnReceiveMessageListener(new RongOnReceiveMessageListener());
        RongIM.setUserInfoProvider(new UserInfoProvider(), true); //设置用户信息提供者。


        RongIM.connect(userInfoBean.getRongToken(), new RongIMClient.ConnectCallbackEx() {
            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Log.i("MyApplication", "onError: databaseOpenStatus");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("MyApplication", "onError: errorCode==" + errorCode);
                // A retry is scheduled after the current delay, then the delay doubles up to 60000
                // ms. For example, failures wait 1000, 2000, 4000, 8000, 16000, 32000, then 60000
                // ms each time after that.
                new Handler(Looper.getMainLooper()).postDelayed(() -> initRongIM(), reconnectDelay);
                reconnectDelay = Math.min(reconnectDelay * 2, 60000L);
            }

            @Override
            public void onTokenIncorrect() {
                // A bad token schedules no retry and leaves reconnectDelay unchanged.
                Log.i("MyApplication", "onError: onTokenIncorrect==");
            }

            @Override
            public void onSuccess(String s) {
                // A successful connect resets the backoff, so the next failure waits 1 second
                // again.
                reconnectDelay = 1000L;
                Log.i("MyApplication", "onSuccess: s==" + s);
            }
        });
    }

    @Override
    public String getDefaultKey() {
        return null;
    }
}
