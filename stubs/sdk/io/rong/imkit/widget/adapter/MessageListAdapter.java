/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ImageMessage;

/**
 * Adapter of a chat's message list: each message is drawn by the template registered for its
 * content class (RongIM.registerMessageTemplate); a picture without one shows as "[图片]".
 */
public class MessageListAdapter extends BaseAdapter<UIMessage> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return new FrameLayout(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
        FrameLayout container = (FrameLayout) v;
        container.removeAllViews();
        RongContext rongContext = RongContext.getInstance();
        IContainerItemProvider.MessageProvider provider = rongContext == null ? null
                : rongContext.getMessageTemplate(data.getContent().getClass());
        if (provider != null) {
            View item = provider.newView(mContext, container);
            container.addView(item);
            provider.bindView(item, position, data);
        } else {
            TextView item = new TextView(mContext);
            item.setText(data.getContent() instanceof ImageMessage ? "[图片]" : "[消息]");
            container.addView(item);
        }
    }
}
