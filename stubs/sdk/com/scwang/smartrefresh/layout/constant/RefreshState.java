/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): only the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** What the refresh layout is doing. */
public enum RefreshState {
    /** Idle. */
    None,
    /** A refresh is running (listener called, finishRefresh not yet). */
    Refreshing,
    /** A load-more is running (listener called, finishLoadMore not yet). */
    Loading
}
