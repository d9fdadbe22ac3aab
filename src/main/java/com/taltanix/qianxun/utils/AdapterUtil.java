/*
 * Sizes a ListView to the summed height of all its rows plus its dividers.
 */
package com.taltanix.qianxun.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView 里的 ListView 按所有行的高度撑开
 */
public class AdapterUtil {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// An adapter must already be set on the list.
		ListAdapter adapter = listView.getAdapter();
		// Rows are measured no wider than the list's current width, with unbounded height.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: for example, three rows of 50px with a 2px divider give
		// 150 + 2*2 = 154, and an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}
}
