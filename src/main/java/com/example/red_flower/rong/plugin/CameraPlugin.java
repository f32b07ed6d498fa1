/*
 * Each tap makes a new JPEG path in the cache, hands the camera a FileProvider Uri for it, and
 * remembers that Uri. A successful result sends that file as one image to targetId's private chat.
 */
package com.example.red_flower.rong.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.Collections;

/**
 * "拍照" in the chat's "+" panel: the camera writes its picture to a file of the app's own
 * (EXTRA_OUTPUT, through the app's FileProvider), which is sent to targetId.
 */
public class CameraPlugin implements IPluginModule {
    private final String targetId;
    /**
     * Replaced on every tap, so only the latest capture is sent.
     */
    private Uri output;

    public CameraPlugin(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Context context = currentFragment.requireContext();
        File picture = new File(context.getCacheDir(), "camera/" + System.currentTimeMillis() + ".jpg");
        // Creates cache/camera if it is absent, since the camera app writes the file but not its
        // folder.
        picture.getParentFile().mkdirs();
        // getUriForFile throws unless a provider with the authority "<package>.fileprovider" is
        // declared with a path that covers this cache folder.
        output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", picture);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The write grant lets the camera app write through the content Uri; 24 is the request
        // code.
        extension.startActivityForPluginResult(capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 24, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is not read, because the picture is already in output.
        if (resultCode == Activity.RESULT_OK && output != null) {
            SendImageManager.getInstance().sendImages(Conversation.ConversationType.PRIVATE, targetId,
                    Collections.singletonList(output), false, false);
        }
    }
}
