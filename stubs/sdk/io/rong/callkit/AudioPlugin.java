/* Stand-in for the RongCloud CallKit SDK (io.rong.callkit, not served): only the members this app calls. No calls can be made. */
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

/** The "voice call" item of the chat input bar (does nothing here: no call service). */
public class AudioPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
