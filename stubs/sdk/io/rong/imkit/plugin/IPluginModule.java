/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. No IM server: nothing connects, no conversation or message ever exists. */
package io.rong.imkit.plugin;

/** An item of the chat input bar's "+" panel. */
public interface IPluginModule {
}
