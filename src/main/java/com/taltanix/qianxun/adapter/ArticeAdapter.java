/*
 * List adapter that binds each Article to a reused row showing a thumbnail loaded from the server,
 * the title, a category label and the click count. Rows are inflated once and their child views
 * cached in an ArticeDTO tag, so later calls only rebind data.
 */
package com.taltanix.qianxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.domain.Article;
import com.taltanix.qianxun.domain.DTO.ArticeDTO;

import java.util.List;

/**
 * 首页文章列表的适配器：缩略图、标题、类别、点击数
 */
public class ArticeAdapter extends BaseAdapter {
	private Context context;
	private List<Article> list;

	public ArticeAdapter(Context context, List<Article> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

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
		ArticeDTO dto;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.artice_item, parent, false);
			dto = new ArticeDTO();
			dto.SmallImage = (ImageView) convertView.findViewById(R.id.artice_pic);
			dto.Name = (TextView) convertView.findViewById(R.id.artice_name);
			dto.TypeName = (TextView) convertView.findViewById(R.id.typename);
			dto.HitNum = (TextView) convertView.findViewById(R.id.artice_hits);
			convertView.setTag(dto);
		} else {
			dto = (ArticeDTO) convertView.getTag();
		}
		Article artice = list.get(position);
		// litPic is a relative path appended to a fixed server prefix; ImageLoader ties each
		// request to its ImageView, so a recycled row's earlier request is superseded.
		ImageLoader.getInstance().displayImage("http://app.example:2012/" + artice.litPic, dto.SmallImage);
		dto.Name.setText(artice.title);
		dto.TypeName.setText(getTypeName(artice.typeId));
		dto.HitNum.setText(artice.clickNum);
		return convertView;
	}

	//类别：1 热门，2 技巧，3 成功
	private String getTypeName(String typeId) {
		// Calling equals on the literal means a null typeId just fails each test and gets an empty
		// label, as does any id other than 1 to 3.
		if ("1".equals(typeId)) {
			return "热门";
		} else if ("2".equals(typeId)) {
			return "技巧";
		} else if ("3".equals(typeId)) {
			return "成功";
		}
		return "";
	}
}
