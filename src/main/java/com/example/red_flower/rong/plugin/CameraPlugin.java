package com.example.red_flower.rong.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.Collections;

/**
 * "拍照" in the chat's "+" panel: a picture taken with the camera is sent to targetId.
 */
public class CameraPlugin implements IPluginModule {
    private final String targetId;

    public CameraPlugin(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        extension.startActivityForPluginResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 24, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            SendImageManager.getInstance().sendImages(Conversation.ConversationType.PRIVATE, targetId,
                    Collections.singletonList(data.getData()), false);
        }
    }
}
