/*
 * A vertical picker that lays every item out in one LinearLayout and shifts that layout vertically
 * so the current item sits in a highlighted band at the middle. setViewAdapter creates all item
 * views at once; onMeasure takes the row height from the first item, and rows are placed at index
 * times that height, so all rows are expected to share one height. A drag moves the rows by a
 * clamped offset, and lifting the finger snaps to the nearest row and tells the listeners.
 */
package com.taltanix.qianxun.view.wheelcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltanix.qianxun.view.wheelcity.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮选择器。所有条目排在一个竖直的 LinearLayout 里，
 * 通过平移使当前条目位于中间；上下拖动后停在最近的条目上。
 * 高度由布局给定时按给定的高度，否则为 visibleItems 个条目的高度。
 */
public class WheelView extends ViewGroup {

	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	private int visibleItems = 5;
	private int currentItem = 0;
	private int itemHeight = 0;
	/**
	 * Finger travel since the press, in pixels, positive when dragging down; it is zero outside a
	 * drag.
	 */
	private float dragOffset = 0;
	private float downY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint linePaint;
	private Paint bandPaint;

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(itemsLayout);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#3F9FE0"));
		linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		bandPaint = new Paint();
		bandPaint.setColor(Color.parseColor("#223F9FE0"));
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		itemsLayout.removeAllViews();
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			View item = adapter.getItem(i, null, itemsLayout);
			itemsLayout.addView(item, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 序号不在条目范围内时不变 */
	public void setCurrentItem(int index) {
		// Requires an adapter to be set. Listeners hear only real changes, so setting the current
		// index again does nothing.
		if (index < 0 || index >= viewAdapter.getItemsCount()
				|| index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		updateTranslation();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} else {
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		// Row height comes from the first item only; with no items it is 0, which gives a zero
		// default height and turns touch handling off.
		itemHeight = itemsLayout.getChildCount() > 0
				? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
		int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
		// E.g. 40 px rows and 5 visible items ask for 200 px unless the parent fixes the height.
		int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// When the width was not fixed, the items are measured again at the resolved width so
		// full-width rows fill the wheel.
		if (widthMode != MeasureSpec.EXACTLY) {
			itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The layout is placed at the top at its full height; updateTranslation then shifts it
		// into place, which is why layout calls it.
		itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
		updateTranslation();
	}

	// 当前条目居中，再加上拖动的距离
	private void updateTranslation() {
		// With a 200 px view and 40 px rows the band starts at 80, so item 0 gives offset 80 and
		// item 3 gives 80 - 120 = -40, which again puts row 3's top at 80.
		itemsLayout.setTranslationY(getHeight() / 2 - itemHeight / 2
				- currentItem * itemHeight + dragOffset);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The translated layout reaches past the view's bounds, so drawing is clipped to the view.
		canvas.clipRect(0, 0, getWidth(), getHeight());
		int top = getHeight() / 2 - itemHeight / 2;
		int bottom = top + itemHeight;
		// The band is drawn before the items and the two lines after, so text shows over the band
		// and the lines over the text.
		canvas.drawRect(0, top, getWidth(), bottom, bandPaint);
		super.dispatchDraw(canvas);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || itemHeight == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// 不超过第一个和最后一个条目
			float max = currentItem * itemHeight;
			float min = -(viewAdapter.getItemsCount() - 1 - currentItem) * itemHeight;
			dragOffset = Math.max(min, Math.min(max, event.getY() - downY));
			updateTranslation();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds the offset to whole rows and moves the opposite way, since dragging down
			// shows earlier items: 50 px down with 40 px rows rounds 1.25 to 1 and selects
			// currentItem - 1.
			int steps = Math.round(dragOffset / itemHeight);
			dragOffset = 0;
			// The offset is cleared and the rows repositioned first, so the wheel snaps back even
			// when setCurrentItem leaves the index unchanged.
			updateTranslation();
			setCurrentItem(currentItem - steps);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
