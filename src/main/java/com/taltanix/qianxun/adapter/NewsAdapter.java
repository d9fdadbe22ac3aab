/*
 * List adapter for lost-person events that also supplies section headers to the sticky list. Each
 * row shows the first picture, name, sex, follow and comment counts, lost date, distance and
 * address; getDistance compares the event's coordinates with the location last saved in
 * DemoHelper. getHeaderId and getHeaderView both use eCreatTime, so consecutive events with the
 * same value share one header.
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
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.domain.News;
import com.taltanix.qianxun.domain.DTO.NewsDTO;
import com.taltanix.qianxun.freshsortlist.StickyListHeadersAdapter;

import java.util.List;

/**
 * 事件列表的适配器：图片、名字、性别、关注数、评论数、走失日期、距离、地址；
 * 按发布日期(eCreatTime，已是 "MM-dd")分组。
 */
public class NewsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private Context context;
	private List<News> list;

	public NewsAdapter(Context context, List<News> list) {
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
		NewsDTO dto;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
			dto = new NewsDTO();
			dto.SmallImage = (ImageView) convertView.findViewById(R.id.news_pic);
			dto.Name = (TextView) convertView.findViewById(R.id.news_name);
			dto.Sex = (TextView) convertView.findViewById(R.id.news_sex);
			dto.Collect = (TextView) convertView.findViewById(R.id.news_collect);
			dto.Comment = (TextView) convertView.findViewById(R.id.news_comment);
			dto.LostDate = (TextView) convertView.findViewById(R.id.news_date);
			dto.LostDistance = (TextView) convertView.findViewById(R.id.news_distance);
			dto.LostAddress = (TextView) convertView.findViewById(R.id.news_address);
			convertView.setTag(dto);
		} else {
			dto = (NewsDTO) convertView.getTag();
		}
		News news = list.get(position);
		// 第一张图片
		String pic = news.ePic.split("@")[0];
		ImageLoader.getInstance().displayImage("http://www.lostpeople.example:2012/" + pic, dto.SmallImage);
		dto.Name.setText(news.pName);
		// Only "1" maps to female; any other value, including null, shows male.
		dto.Sex.setText("1".equals(news.pSex) ? "女" : "男");
		dto.Collect.setText(news.eCollectionNum);
		dto.Comment.setText(news.eCommentNum);
		dto.LostDate.setText(news.pDate);
		dto.LostDistance.setText(getDistance(news) + "km");
		dto.LostAddress.setText(news.pAddress);
		return convertView;
	}

	// 手机位置到走失地点的距离(公里)
	private String getDistance(News news) {
		// An unsaved location reads as "0", so distance is then measured from latitude 0,
		// longitude 0; a non-numeric coordinate throws NumberFormatException.
		double lat1 = Double.valueOf(DemoHelper.getInstance().getLocalLanBuffer());
		double lng1 = Double.valueOf(DemoHelper.getInstance().getLocalLlongBuffer());
		double lat2 = Double.valueOf(news.lostlat);
		double lng2 = Double.valueOf(news.lostlongi);
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = Math.sin((radLat2 - radLat1) / 2);
		double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		// Haversine formula on a sphere of radius 6371 km: two points one degree of latitude apart
		// give a = sin(0.5°) ≈ 0.008727 and b = 0, so d = 2·6371·asin(0.008727) ≈ 111.19,
		// formatted as "111.2".
		double d = 2 * 6371.0 * Math.asin(Math.sqrt(a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b));
		return String.format("%.1f", d);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header view is inflated once and reused; only the date text is rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
		}
		((TextView) convertView.findViewById(R.id.news_header_day)).setText(list.get(position).eCreatTime);
		return convertView;
	}

	// 发布日期
	@Override
	public String getHeaderId(int position) {
		return list.get(position).eCreatTime;
	}
}
