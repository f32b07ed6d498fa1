/* Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize, not served): only the members this app calls. No network; sign-in hands over the identity the system properties signin.uid and signin.name give, and reports cancel without them. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result of a sign-in or profile request on a platform. */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
