/* Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize, not served): only the members this app calls. No network; sign-in and share always report cancel. */
package com.umeng.socialize.media;

/** Something that can be shared. */
public interface UMediaObject {
}
