/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;

import java.util.ArrayList;
import java.util.List;

/** The input bar under a chat; here it only keeps its list of plugins (nothing is drawn). */
public class RongExtension extends LinearLayout {
    private final List<IPluginModule> pluginModules = new ArrayList<>();

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The live plugin list: removing through its iterator removes the plugin. */
    public List<IPluginModule> getPluginModules() {
        return pluginModules;
    }

    public void addPlugin(IPluginModule plugin) {
        if (plugin != null) {
            pluginModules.add(plugin);
        }
    }
}
