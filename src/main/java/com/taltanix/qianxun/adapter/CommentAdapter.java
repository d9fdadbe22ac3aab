/*
 * List adapter that pairs each comment with the user at the same index and binds avatar, nickname,
 * text and time into a reused row. The avatar is loaded with shared options that draw it round,
 * and the delete icon is hidden on every bind.
 */
package com.taltanix.qianxun.adapter;

import java.util.List;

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
import com.taltanix.qianxun.domain.Comment;
import com.taltanix.qianxun.domain.User;
import com.taltanix.qianxun.domain.DTO.CommentDTO;
import com.taltanix.qianxun.utils.CircleDisplayer;
import com.taltanix.qianxun.utils.StringUtil;

/**
 * 评论列表：头像、昵称、内容、时间
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> comments;
	private List<User> users;

	/**
	 * Shared by every row: shows fallback drawables for an empty or failed URL, clears a recycled
	 * view before loading so an old avatar does not linger, caches to disk, scales exactly to the
	 * view, decodes in RGB_565 at two bytes per pixel and draws through CircleDisplayer.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error)
			.resetViewBeforeLoading(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleDisplayer()).build();

	public CommentAdapter(Context context, List<Comment> comments,
			List<User> users, Boolean isLogon) {
		this.context = context;
		this.comments = comments;
		this.users = users;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentDTO dto;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_item, parent, false);
			dto = new CommentDTO();
			dto.headPic = (ImageView) convertView.findViewById(R.id.avatar);
			dto.Name = (TextView) convertView.findViewById(R.id.name);
			dto.Content = (TextView) convertView.findViewById(R.id.content);
			dto.Time = (TextView) convertView.findViewById(R.id.time);
			dto.Delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(dto);
		} else {
			dto = (CommentDTO) convertView.getTag();
		}
		Comment comment = comments.get(position);
		// users is read at the comment's index, so the two lists must be parallel and users at
		// least as long as comments.
		User user = users.get(position);

		ImageLoader.getInstance().displayImage(
				"http://www.lostpeople.example:2012/" + user.headPic,
				dto.headPic, options);
		dto.Name.setText(user.nickName);
		dto.Content.setText(comment.content);
		// Keeps only the text before the first dot, so "123.45" becomes "123", before it is
		// formatted with the pattern MM-dd HH:mm.
		dto.Time.setText(StringUtil.timeStamp2Date(
				comment.creattime.split("\\.")[0], "MM-dd HH:mm"));
		// 删除评论暂不开放
		dto.Delete.setVisibility(View.GONE);
		return convertView;
	}
}
