/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The kit's context: holds the registered conversation and message templates. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new HashMap<>();
    private final Map<String, ConversationProviderTag> conversationTags = new HashMap<>();
    private final List<IContainerItemProvider.MessageProvider> messageTemplates = new ArrayList<>();

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new RongContext(app != null ? app : context);
        }
    }

    /** The context, or null before RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    /** The template registered for a conversation type name ("private", ...), or null. */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    /** The tag of the template registered for a conversation type name, or null. */
    public ConversationProviderTag getConversationProviderTag(String conversationType) {
        return conversationTags.get(conversationType);
    }

    /** The template drawing messages of contentClass (a MessageProvider<contentClass>), or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> contentClass) {
        for (IContainerItemProvider.MessageProvider provider : messageTemplates) {
            Type type = provider.getClass().getGenericSuperclass();
            // Matched by the provider's direct generic superclass, not by its ProviderTag as in
            // IMKit, so a subclass of a subclass never matches.
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getActualTypeArguments()[0] == contentClass) {
                return provider;
            }
        }
        return null;
    }

    /** The provider's class must carry a ConversationProviderTag naming its conversation type. */
    void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no ConversationProviderTag");
        }
        conversationTemplates.put(tag.conversationType(), provider);
        conversationTags.put(tag.conversationType(), tag);
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        messageTemplates.add(provider);
    }
}
