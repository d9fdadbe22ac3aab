/*
 * List adapter for the love ranking: each row shows a rank derived from its position, a round
 * avatar, the nickname and the love value. Row views are cached in a UserLevelDTO tag, and the
 * inflater is created once in the constructor.
 */
package com.taltanix.qianxun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.domain.User;
import com.taltanix.qianxun.domain.DTO.UserLevelDTO;
import com.taltanix.qianxun.utils.CircleDisplayer;

import java.util.List;

/**
 * 爱心排行：名次、头像、昵称、爱心值
 */
public class UserLevelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<User> list;

	// 圆形头像
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error)
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleDisplayer())
			.build();

	public UserLevelAdapter(Context context, List<User> list) {
		this.inflater = LayoutInflater.from(context);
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
		UserLevelDTO dto;
		if (convertView == null) {
			// Inflated against parent but not attached, so the list adds and lays out the row
			// itself.
			convertView = inflater.inflate(R.layout.user_level_item, parent, false);
			dto = new UserLevelDTO();
			dto.No = (TextView) convertView.findViewById(R.id.No);
			dto.SmallImage = (ImageView) convertView.findViewById(R.id.avatar);
			dto.UserName = (TextView) convertView.findViewById(R.id.UserName);
			dto.love = (TextView) convertView.findViewById(R.id.Love);
			convertView.setTag(dto);
		} else {
			dto = (UserLevelDTO) convertView.getTag();
		}
		User user = list.get(position);
		// Rank is position plus one, so the list must already be in ranking order; the first user
		// shows "1".
		dto.No.setText("" + (position + 1));
		dto.UserName.setText(user.nickName);
		// loveNum is followed by the label text, so "12" shows as "12爱心值".
		dto.love.setText(user.loveNum + "爱心值");
		// headPic is a relative path appended to a fixed server prefix; a failed load shows
		// icon_error from options.
		String head = "http://www.app-server.example:2012/" + user.headPic;
		ImageLoader.getInstance().displayImage(head, dto.SmallImage, options);
		return convertView;
	}
}
