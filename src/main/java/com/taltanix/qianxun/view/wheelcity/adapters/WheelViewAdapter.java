package com.taltanix.qianxun.view.wheelcity.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的适配器：条目个数和每个条目的视图
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/**
	 * @param index       条目序号
	 * @param convertView 可重用的旧视图(可为 null)
	 * @param parent      滚轮里放条目的容器
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
