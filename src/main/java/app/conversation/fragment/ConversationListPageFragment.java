/*
 * Customizes the Rong IM conversation list: it supplies the app's own row adapter, and once the
 * view exists it points the list at a conversation-list URI built from the app's package name,
 * with the private conversation type as a query key set to false.
 */
package app.conversation.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.example.red_flower.base.MyApplication;

import app.chat.conversation.list.PortraitConversationAdapter;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListPageFragment extends ConversationListFragment {

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The base fragment calls this to get its adapter, so every row is drawn by
        // PortraitConversationAdapter rather than the library default.
        return new PortraitConversationAdapter(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class builds its views first, and the list URI is applied only after that.
        super.onViewCreated(view, savedInstanceState);
        // Private conversations are listed one by one, not grouped
        setUri(Uri.parse("rong://" + MyApplication.getInstance().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName().toLowerCase(), "false").build());
    }

}
