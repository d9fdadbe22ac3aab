package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

/**
 * SwipeLoadMoreTrigger could be implemented by a view to indicate the View want to automatic load
 * more data when List to the end.
 */
public interface SwipeLoadMoreTrigger {

    /**
     * Same signature as OnLoadMoreListener, but this one is implemented by the view itself.
     */
    public void onLoadMore();
}
