/*
 * Wheel adapter over an array: the count is the array length and each item's text is the element's
 * toString; it keeps the caller's array without copying.
 */
package com.taltanix.qianxun.view.wheelcity.adapters;

import android.content.Context;

/**
 * 数组的滚轮适配器，条目文字为元素的 toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
