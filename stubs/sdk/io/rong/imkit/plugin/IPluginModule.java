/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see RongIMClient). */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

/** An item of the chat input bar's "+" panel. */
public interface IPluginModule {
    /** The item's label in the panel. */
    String obtainTitle(Context context);

    /** The item was tapped in the chat shown by currentFragment. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** The result of an activity the item started through RongExtension.startActivityForPluginResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
