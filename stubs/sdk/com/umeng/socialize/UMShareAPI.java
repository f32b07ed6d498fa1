/* Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize, not served): only the members this app calls. No network; sign-in hands over the identity the system properties signin.uid and signin.name give, and reports cancel without them. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Entry point for platform sign-in. */
public class UMShareAPI {
    /** The action code the SDK passes for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Would open the platform's sign-in and fetch the profile. No platform is reachable here: the
     * listener gets onStart and then, on the main looper, onComplete with the profile ("uid",
     * "name") from the system properties signin.uid and signin.name and no avatar ("iconurl"
     * empty), or onCancel without them.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String uid = System.getProperty("signin.uid");
                String name = System.getProperty("signin.name");
                if (uid == null || uid.isEmpty() || name == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                    return;
                }
                Map<String, String> profile = new HashMap<>();
                profile.put("uid", uid);
                profile.put("name", name);
                profile.put("iconurl", "");
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    /** Platform apps never return results here, so there is nothing to forward. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
