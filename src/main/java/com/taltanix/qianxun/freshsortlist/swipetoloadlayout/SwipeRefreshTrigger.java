package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

/**
 * SwipeRefreshTrigger could be implemented by a view to indicate the View want to automatic
 * refresh when List to the top.
 */

public interface SwipeRefreshTrigger {

    /**
     * Same signature as OnRefreshListener, but this one is implemented by the view itself.
     */
    public void onRefresh();
}
