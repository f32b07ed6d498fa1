/* Stand-in for the RongCloud CallKit SDK (io.rong.callkit, not served): only the members this app calls. No calls can be made. */
package io.rong.callkit;

import io.rong.imkit.plugin.IPluginModule;

/** The "voice call" item of the chat input bar (unusable here: no call service). */
public class AudioPlugin implements IPluginModule {
}
