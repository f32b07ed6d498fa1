/* Stand-in for MZBanner (com.zhouwei.mzbanner, not served): only the members this app calls. */
package com.zhouwei.mzbanner.holder;

/** Makes one page holder per banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
