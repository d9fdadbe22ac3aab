/*
 * Keeps the set of collapsed group ids and applies it to item holders in two ways: rows on screen
 * when collapse or expand is called are handed to the animation executor, and rows bound later
 * through onBindItem are hidden or shown directly. An executor must be set before collapse or
 * expand finds any visible holder.
 */
package com.taltanix.qianxun.freshsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可折叠分组的列表：折叠一个分组时隐藏它的条目(头保留)，展开时再显示。
 * 屏幕上的条目交给动画执行者，其余的条目在显示时直接按状态设置。
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {

	/** animType: 0 展开, 1 折叠 */
	public interface IAnimationExecutor {
		void executeAnim(View target, int animType);
	}

	// 条目容器被绑定时直接隐藏(未经动画)的标记
	private static final String HIDDEN_BY_BIND = "hiddenByBind";

	private IAnimationExecutor mAnimExecutor;
	private final Set<String> mCollapsedHeaderIds = new HashSet<String>();

	public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimExecutor(IAnimationExecutor executor) {
		mAnimExecutor = executor;
	}

	public boolean isHeaderCollapsed(String headerId) {
		return mCollapsedHeaderIds.contains(headerId);
	}

	public void collapse(String headerId) {
		// add returns false when the id is already collapsed, so repeat calls do nothing.
		if (!mCollapsedHeaderIds.add(headerId)) {
			return;
		}
		List<View> holders = new ArrayList<View>();
		collectItemHolders(headerId, holders);
		for (View holder : holders) {
			mAnimExecutor.executeAnim(holder, 1);
		}
	}

	public void expand(String headerId) {
		// An id that was not collapsed is ignored the same way.
		if (!mCollapsedHeaderIds.remove(headerId)) {
			return;
		}
		List<View> holders = new ArrayList<View>();
		collectItemHolders(headerId, holders);
		for (View holder : holders) {
			if (!HIDDEN_BY_BIND.equals(holder.getTag())) {
				mAnimExecutor.executeAnim(holder, 0);
			} else {
				// 从未显示过的容器没有高度可供动画，直接显示
				showHolder(holder);
			}
		}
	}

	@Override
	protected void onBindItem(View itemHolder, int position) {
		// Runs for every bound row, so holders scrolled in after a collapse take the state without
		// animation.
		if (mCollapsedHeaderIds.contains(mAdapter.getHeaderId(position))) {
			itemHolder.setVisibility(View.GONE);
			itemHolder.setTag(HIDDEN_BY_BIND);
		} else {
			showHolder(itemHolder);
		}
	}

	private void showHolder(View holder) {
		holder.setTag(null);
		// Resets height to WRAP_CONTENT so any fixed height left on the holder is dropped.
		holder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		holder.setVisibility(View.VISIBLE);
		holder.requestLayout();
	}
}
