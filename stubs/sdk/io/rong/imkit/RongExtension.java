/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see RongIMClient). */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar under a chat: a text box, "+" (opens the panel of plugins) and "发送" (sends the
 * text into the chat). A plugin starts its activities through startActivityForPluginResult and
 * hears their results in onActivityResult.
 */
public class RongExtension extends LinearLayout {
    private final List<IPluginModule> pluginModules = new ArrayList<>();
    private final EditText input;
    private final LinearLayout pluginPanel;
    private ConversationFragment fragment;
    private IPluginModule resultPlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button("+", new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlugins();
            }
        }));
        bar.addView(button("发送", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        }));
        addView(bar);
        pluginPanel = new LinearLayout(context);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel);
    }

    /** Ties the bar to the chat it sends into. */
    public void setFragment(ConversationFragment fragment) {
        this.fragment = fragment;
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

    public Conversation.ConversationType getConversationType() {
        return fragment.getConversationType();
    }

    public String getTargetId() {
        return fragment.getTargetId();
    }

    /** Starts intent from the chat; its result goes to the plugin's onActivityResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Only the last plugin is kept and requestCode passes unchanged; IMKit packs the plugin's
        // index into the code and rejects codes of 256 or more.
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Hands an activity result of the chat to the plugin that asked for it. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            IPluginModule plugin = resultPlugin;
            resultPlugin = null;
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setPadding(24, 16, 24, 16);
        button.setOnClickListener(listener);
        return button;
    }

    private void showPlugins() {
        pluginPanel.removeAllViews();
        for (final IPluginModule plugin : pluginModules) {
            pluginPanel.addView(button(plugin.obtainTitle(getContext()), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick((Fragment) fragment, RongExtension.this);
                }
            }));
        }
        pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        input.setText("");
        RongIMClient.getInstance().sendMessage(Message.obtain(getTargetId(), getConversationType(), TextMessage.obtain(text)), null);
        fragment.refreshMessages();
    }
}
