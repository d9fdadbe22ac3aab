package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

/**
 * A callback interface that is invoked when list reach the end and request load more.
 */
public interface OnLoadMoreListener {
	/**
	 * Called with no arguments, so the listener must track its own loading state.
	 */
	void onLoadMore();
}
