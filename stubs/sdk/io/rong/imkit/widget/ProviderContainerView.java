/* Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): only the members this app calls. The IM server is replaced by an in-memory store within the process (see io.rong.imlib.RongIMClient). */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;

/** Holds the view a template drew for a list row, one view per template class. */
public class ProviderContainerView extends FrameLayout {
    private final Map<Class<?>, View> viewsByProvider = new HashMap<>();

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the provider's view in this container, making it with newView the first time, and
     * returns it for binding. Views of other providers are hidden.
     */
    public <T extends IContainerItemProvider> View inflate(T provider) {
        View view = viewsByProvider.get(provider.getClass());
        if (view == null) {
            view = provider.newView(getContext(), this);
            viewsByProvider.put(provider.getClass(), view);
            if (view.getParent() == null) {
                addView(view);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
