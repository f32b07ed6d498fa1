/* Stand-in for MZBanner (com.zhouwei.mzbanner, not served): only the members this app calls. */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/** Builds a banner page's view and binds one data item to it. */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
