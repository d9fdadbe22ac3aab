/*
 * Supplies wheel items as text: subclasses give the count and the text for each index, and getItem
 * builds or reuses a view and sets that text. Without a layout resource it makes a centered,
 * single-line black TextView with 8 dp vertical padding; otherwise it inflates the layout and
 * writes into the view whose id is itemTextResourceId.
 */
package com.taltanix.qianxun.view.wheelcity.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字条目的滚轮适配器。条目布局为 TEXT_VIEW_ITEM_RESOURCE 时直接用一个 TextView；
 * 否则加载条目布局，文字放进 itemTextResource 指定的 TextView(为 0 时布局本身就是 TextView)。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textSize = 18; // sp，只用于默认的 TextView 条目

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
				TextView view = new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(Color.BLACK);
				// textSize is applied only when the TextView is created, so changing it later does
				// not resize views that are reused.
				view.setTextSize(textSize);
				view.setSingleLine();
				int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
				view.setPadding(0, padding, 0, padding);
				convertView = view;
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		// An id of 0 means the item view itself must be a TextView, otherwise the cast fails.
		TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
				: convertView.findViewById(itemTextResourceId));
		textView.setText(getItemText(index));
		return convertView;
	}
}
