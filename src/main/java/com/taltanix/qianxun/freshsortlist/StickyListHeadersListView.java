/*
 * Wraps a ListView in a FrameLayout and feeds it a wrapper adapter whose rows stack an optional
 * header over the client's item view. A group is a run of consecutive items with equal header ids,
 * and only its first item shows the header inline. A second holder drawn above the list shows the
 * header of the group at the top, rebuilt when that group changes and shifted up as the next group
 * arrives. Client data changes reach the wrapper through an observer, and both scrolling and data
 * changes call updateSticky.
 */
package com.taltanix.qianxun.freshsortlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带分组头的列表：一个 FrameLayout 包着 ListView。
 * 每一行 = 头部容器(该行开始新的分组时显示头) + 条目容器(适配器的条目)；
 * 列表上方另有一个固定头，滚动时显示当前分组的头。
 * 行的位置就是适配器条目的位置。
 */
public class StickyListHeadersListView extends FrameLayout {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header,
				int itemPosition, String headerId, boolean currentlySticky);
	}

	protected ListView mList;
	protected StickyListHeadersAdapter mAdapter;
	private WrapperAdapter mWrapper;
	private FrameLayout mStickyHolder;
	private View mStickyHeader;
	/**
	 * Id of the header now in the sticky holder; null forces the next updateSticky to rebind it.
	 */
	private String mStickyHeaderId;
	/**
	 * Position of the first item of the sticky group, reported on sticky header clicks; -1 before
	 * any header is shown.
	 */
	private int mStickyPosition = -1;
	private OnHeaderClickListener mOnHeaderClickListener;
	private AbsListView.OnScrollListener mOnScrollListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mWrapper.notifyDataSetChanged();
			// Cleared so the sticky header is rebound even when its id is unchanged.
			mStickyHeaderId = null;
			updateSticky();
		}

		@Override
		public void onInvalidated() {
			mWrapper.notifyDataSetInvalidated();
		}
	};

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mList = new ListView(context);
		mList.setDivider(null);
		mList.setDividerHeight(0);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mStickyHolder = new FrameLayout(context);
		mStickyHolder.setVisibility(View.GONE);
		mStickyHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnHeaderClickListener != null && mStickyHeader != null) {
					mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this,
							mStickyHeader, mStickyPosition, mStickyHeaderId, true);
				}
			}
		});
		// Added after the list, so FrameLayout draws it on top of the rows.
		addView(mStickyHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				updateSticky();
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			// Detaches from the previous adapter so its changes stop reaching this view.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// A fresh wrapper and cleared sticky state make the first updateSticky bind the new
		// adapter's header; adapter must not be null.
		mWrapper = new WrapperAdapter();
		adapter.registerDataSetObserver(mObserver);
		mStickyHeader = null;
		mStickyHeaderId = null;
		mStickyHolder.removeAllViews();
		mList.setAdapter(mWrapper);
		updateSticky();
	}

	public StickyListHeadersAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	// 下拉刷新的容器据此判断列表是否已到顶
	@Override
	public boolean canScrollVertically(int direction) {
		// The FrameLayout itself does not scroll, so the answer comes from the inner list.
		return mList.canScrollVertically(direction);
	}

	/** 该位置的条目是否开始一个新分组 */
	protected boolean startsGroup(int position) {
		// equals is called on the current item's id, so getHeaderId must not return null; the same
		// id in two separate runs forms two groups with two headers.
		return position == 0
				|| !mAdapter.getHeaderId(position).equals(mAdapter.getHeaderId(position - 1));
	}

	/** 条目显示时调用，子类据此设置条目容器的状态 */
	protected void onBindItem(View itemHolder, int position) {
	}

	/** 当前在屏幕上的行中属于该分组的条目容器 */
	protected void collectItemHolders(String headerId, java.util.List<View> out) {
		int first = mList.getFirstVisiblePosition();
		for (int i = 0; i < mList.getChildCount(); i++) {
			// Child i of the list is the row at adapter position first + i.
			int position = first + i;
			if (position < mAdapter.getCount()
					&& headerId.equals(mAdapter.getHeaderId(position))) {
				// Child 1 of each row is the item holder, not the header holder.
				out.add(((ViewGroup) mList.getChildAt(i)).getChildAt(1));
			}
		}
	}

	// 固定头：显示第一行所在分组的头，下一个分组的头到达时把它顶上去
	private void updateSticky() {
		// The list has no children before its first layout, so the sticky header stays hidden
		// until rows exist.
		if (mAdapter == null || mAdapter.getCount() == 0 || mList.getChildCount() == 0) {
			mStickyHolder.setVisibility(View.GONE);
			return;
		}
		int first = mList.getFirstVisiblePosition();
		String headerId = mAdapter.getHeaderId(first);
		if (!headerId.equals(mStickyHeaderId)) {
			int groupStart = first;
			// Walks back to the group's first item so the header is built from the same position
			// the inline header uses.
			while (groupStart > 0 && !startsGroup(groupStart)) {
				groupStart--;
			}
			View header = mAdapter.getHeaderView(groupStart, mStickyHeader, mStickyHolder);
			if (header != mStickyHeader) {
				mStickyHolder.removeAllViews();
				mStickyHolder.addView(header);
			}
			mStickyHeader = header;
			mStickyHeaderId = headerId;
			mStickyPosition = groupStart;
		}
		mStickyHolder.setVisibility(View.VISIBLE);
		int offset = 0;
		int stickyHeight = mStickyHolder.getHeight();
		// Push-up: only rows overlapping the sticky holder matter. With sticky height 40 and child
		// 2 starting a new group at top 25, offset is 25 - 40 = -15 and the holder moves 15 px up;
		// a row at 40 or below leaves offset 0.
		for (int i = 1; i < mList.getChildCount(); i++) {
			View child = mList.getChildAt(i);
			if (child.getTop() >= stickyHeight) {
				break;
			}
			if (startsGroup(first + i)) {
				offset = child.getTop() - stickyHeight;
				break;
			}
		}
		mStickyHolder.setTranslationY(offset);
	}

	/** 行 = 竖直的 LinearLayout：子 0 是头部容器，子 1 是条目容器 */
	private class WrapperAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			FrameLayout headerHolder;
			FrameLayout itemHolder;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				headerHolder = new FrameLayout(getContext());
				itemHolder = new FrameLayout(getContext());
				row.addView(headerHolder, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				row.addView(itemHolder, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			} else {
				headerHolder = (FrameLayout) row.getChildAt(0);
				itemHolder = (FrameLayout) row.getChildAt(1);
			}

			View oldItem = itemHolder.getChildCount() > 0 ? itemHolder.getChildAt(0) : null;
			// The previous item view is handed back as convertView and is re-added only if the
			// adapter returns a different view.
			View item = mAdapter.getView(position, oldItem, itemHolder);
			if (item != oldItem) {
				itemHolder.removeAllViews();
				itemHolder.addView(item);
			}

			if (startsGroup(position)) {
				View oldHeader = headerHolder.getChildCount() > 0 ? headerHolder.getChildAt(0) : null;
				final View header = mAdapter.getHeaderView(position, oldHeader, headerHolder);
				if (header != oldHeader) {
					headerHolder.removeAllViews();
					headerHolder.addView(header);
				}
				headerHolder.setVisibility(View.VISIBLE);
				// The listener captures this position and header, so it is replaced on each bind;
				// rows that do not start a group get their header hidden and listener removed.
				headerHolder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnHeaderClickListener != null) {
							mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this,
									header, position, mAdapter.getHeaderId(position), false);
						}
					}
				});
			} else {
				headerHolder.setVisibility(View.GONE);
				headerHolder.setOnClickListener(null);
			}
			// Called after the item is bound, so subclasses act on the final holder.
			onBindItem(itemHolder, position);
			return row;
		}
	}
}
