/*
 * When tapped, saves the conversation type and target from the extension and opens
 * MsgAlbumActivity. When that screen returns OK, the picked images go to SendImageManager for the
 * same conversation. The fields carry this state across, since onActivityResult receives only the
 * result Intent.
 */
package com.example.red_flower.rong.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.example.red_flower.ui.msg.MsgAlbumActivity;
import com.ypx.imagepicker.bean.ImageItem;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * "相册" in the chat's "+" panel: the pictures chosen in MsgAlbumActivity are sent into the chat,
 * burning after reading when 阅后即焚 was ticked there.
 */
public class AlbumPlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public String obtainTitle(Context context) {
        return "相册";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), MsgAlbumActivity.class), 23, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing Intent sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> images = new ArrayList<>();
        // Expects a List of ImageItem under "images"; each item's Uri is sent in list order.
        for (ImageItem item : (List<ImageItem>) data.getSerializableExtra("images")) {
            images.add(item.getUri());
        }
        // "destruct" defaults to false, so images are sent normally unless the album screen set
        // it.
        SendImageManager.getInstance().sendImages(conversationType, targetId, images, false, data.getBooleanExtra("destruct", false));
    }
}
