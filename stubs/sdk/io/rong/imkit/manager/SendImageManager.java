/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.List;

/** Sends pictures into a chat, one ImageMessage each. */
public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    /** isFull: send the original picture rather than a compressed one (both the same here); isDestruct: burn after reading. */
    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> imageList, boolean isFull, boolean isDestruct) {
        for (Uri uri : imageList) {
            // Sent at once, unlike the real manager, which uploads each picture first.
            ImageMessage image = ImageMessage.obtain(uri, uri);
            image.setDestruct(isDestruct);
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, image), null);
        }
    }
}
