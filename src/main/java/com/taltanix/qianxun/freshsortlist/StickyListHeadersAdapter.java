package com.taltanix.qianxun.freshsortlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Extends ListAdapter, so one object supplies both the list items and, through the two methods
 * below, the header shown for each item.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * Return the {@link android.view.View} that represents the header for a
     * particular item.
     *
     * @param position      {@link StickyListHeadersListView} item position to get the header
     *                      for
     * @param convertView   Header that was previously returned for this item
     *                      (may be null) {@link StickyListHeadersListView}. You may create a
     *                      new one if none exist
     * @param parent        The parent {@link android.view.ViewGroup}. Useful for inflating
     *                      the header {@link android.view.View}
     * @return The header {@link android.view.View} for the supplied item
     * position
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Returns a {@link String} unique for every header in
     * {@link StickyListHeadersAdapter}. Two items should never share the same header id
     * unless they are capable of having the same {@link android.view.View} as their
     * header.
     *
     * @param position the position of the item to return the header id for
     * @return the header ID for the item at the specified position.
     */
    String getHeaderId(int position);

}
