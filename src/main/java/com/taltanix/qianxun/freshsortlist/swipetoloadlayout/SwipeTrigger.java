package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

/**
 * SwipeTrigger is a callback interface
 * between the swipe layout and a Header/Footer view
 */
public interface SwipeTrigger {

    /**
     * The header or footer view gets one callback for each phase of a swipe, from prepare through
     * reset.
     */
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
