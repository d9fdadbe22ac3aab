package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

/**
* A callback interface that is invoked when a swipe gesture triggers a refresh.
*/
public interface OnRefreshListener {
	/**
	 * Called with no arguments, so the listener decides by itself what to reload.
	 */
	void onRefresh();
}
