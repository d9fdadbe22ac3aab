/*
 * Adapts a list of maps to rows of the item_two layout, showing each map's friend_name and
 * friend_id as text. The adapter holds the caller's list itself, not a copy, and getItem returns
 * the whole map so callers can read the raw values.
 */
package com.taltanix.qianxun.utils.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.qianxun.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 短信收件人：姓名（friend_name）和号码（friend_id）
 */
public class TwoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> list;

	public TwoAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	// SMS 从这里读 friend_id
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its two texts are rewritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_two, parent, false);
		}
		// String.valueOf turns a missing key's null into the visible text "null".
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.friend_username)).setText(String.valueOf(item.get("friend_name")));
		((TextView) convertView.findViewById(R.id.friend_id)).setText(String.valueOf(item.get("friend_id")));
		return convertView;
	}
}
