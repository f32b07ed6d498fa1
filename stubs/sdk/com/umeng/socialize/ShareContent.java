/* Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize, not served): only the members this app calls. No network; sign-in and share always report cancel. */
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

/** What a share sends. */
public class ShareContent {
    /** The shared media, e.g. a UMWeb link card. */
    public UMediaObject mMedia;
}
