/*
 * Pager adapter over a fixed list of prebuilt page views: each page is added to the container when
 * the pager asks for it and removed when it is destroyed. A tap on a page opens AdvActivity with
 * the url and title of the article at the same index.
 */
package com.taltanix.qianxun.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltanix.qianxun.domain.Article;
import com.taltanix.qianxun.ui.AdvActivity;

import java.util.List;

/**
 * 首页轮播的适配器：第i页是第i个广告的图片，点击打开AdvActivity显示该广告的网页
 */
public class AdvAdapter extends PagerAdapter {
	private List<View> views;
	private Context context;
	private List<Article> advList;

	public AdvAdapter(List<View> views, Context context, List<Article> advList) {
		this.views = views;
		this.context = context;
		this.advList = advList;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AdvActivity.class);
				// Reads advList at the page's index, so advList needs at least as many entries as
				// views.
				intent.putExtra("url", advList.get(position).url);
				intent.putExtra("title", advList.get(position).title);
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
