/*
 * Customizes a Rong IM conversation screen. It swaps in the app's message adapter and replaces the
 * input extension's plugins with album, camera, audio and location plugins. It also sets the host
 * activity's title to the other user's name. The title is set from cached user info when the view
 * is created, and again whenever a user info event for the target arrives, so a name that loads
 * later still shows.
 */
package app.conversation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.red_flower.rong.adapter.MaskMessageListAdapter;
import com.example.red_flower.rong.plugin.AlbumPlugin;
import com.example.red_flower.rong.plugin.CameraPlugin;

import app.recharge.BaseActivity2;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.UserInfo;

import java.util.Iterator;

public class MaskConversationFragment extends ConversationFragment {
    public MaskConversationFragment() {
    }

    @Override
    public void onEventMainThread(UserInfo userInfo) {
        // The base handling of the event runs first; the title update follows it.
        super.onEventMainThread(userInfo);
        // The host activity must be a BaseActivity2; any other host fails on this cast. Only the
        // other party's details name the chat.
        if (userInfo != null && userInfo.getUserId().equals(getTargetId())) {
            ((BaseActivity2) getActivity()).setTitleText(userInfo.getName());
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MaskMessageListAdapter(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id comes from the callkit R class. If the view has no extension, the default plugins
        // stay as they are.
        RongExtension rongExtension = findViewById(view, R.id.rc_extension);
        if (rongExtension != null) {
            // Replace the default plugins with the app's own set
            Iterator<IPluginModule> iterator = rongExtension.getPluginModules().iterator();
            // Removing through the iterator empties the live plugin list while walking it, which a
            // plain for-each with remove would not allow.
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            // CameraPlugin is the only one given the target id.
            rongExtension.addPlugin(new AlbumPlugin());
            rongExtension.addPlugin(new CameraPlugin(getTargetId()));
            rongExtension.addPlugin(new AudioPlugin());
            rongExtension.addPlugin(new DefaultLocationPlugin());
        }
        // If the other user's info is not cached yet, the title stays unset until
        // onEventMainThread receives it.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(getTargetId());
        if (userInfo != null) {
            ((BaseActivity2) getActivity()).setTitleText(userInfo.getName());
        }

    }

}
