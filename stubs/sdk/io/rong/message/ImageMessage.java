/* Stand-in for the RongCloud IMLib SDK (io.rong.message, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/** A picture message: the picture's Uri on this device. */
public class ImageMessage extends MessageContent {
    private Uri localUri;

    /**
     * Unlike the SDK, thumbUri is dropped.
     */
    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }
}
