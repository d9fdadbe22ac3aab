/*
 * Shows the logged-in user's favourite events as a paged list that loads the next page when the
 * list is scrolled to the bottom. getFavorList sends the page number with the stored token and
 * user id, and its reply either replaces the list (page 1) or appends to it. isLoading, hasMore
 * and pageNum are shared between the scroll listener and the reply handler to stop overlapping or
 * pointless requests. Tapping a row opens that event's detail screen.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.NewsAdapter;
import com.taltanix.qianxun.domain.News;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyFavoeActivity extends BaseActivity {
	public static MyFavoeActivity instance = null;
	private ListView mListView;
	private NewsAdapter mNewsAdapter;
	private List<News> newsList = new ArrayList<News>();
	/**
	 * Last page received; the next request asks for pageNum + 1.
	 */
	private int pageNum = 1;
	// 正在加载，最后一页是否还有数据
	private boolean isLoading = false, hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.myfoveevent_activity);
		findViewById(R.id.favor_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.list);
		mNewsAdapter = new NewsAdapter(instance, newsList);
		mListView.setAdapter(mNewsAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(instance, NewsShowActivity.class);
				intent.putExtra("eId", newsList.get(position).eId);
				// Passes the login flag along with the event id, so the detail screen gets the
				// session state.
				intent.putExtra("isLogon", MainActivity.isLoginedStatus);
				startActivity(intent);
			}
		});
		// 滑到底部加载下一页
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible, no request is in
				// flight and the last page had items.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !isLoading && hasMore) {
					getFavorList(pageNum + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		getFavorList(1);
	}

	/**
	 * 获取收藏列表
	 */
	private void getFavorList(final int page) {
		// Set before the request and cleared in both callbacks, so the scroll listener starts no
		// new request while one is outstanding.
		isLoading = true;
		String urlString = "http://www.app-server.example:2012/myFavor.php";
		RequestParams params = new RequestParams();
		params.put("page", "" + page);
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				isLoading = false;
				Toast.makeText(instance, "网络异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				isLoading = false;
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					String listStr = object.getJSONObject("data")
							.getJSONArray("listData").toString();
					List<News> items = JSONHelper.parseList(listStr, List.class,
							News.class);
					// Page 1 replaces the list; the empty view is attached only now, so it does
					// not appear while the first page is still loading.
					if (page == 1) {
						newsList.clear();
						mListView.setEmptyView(findViewById(R.id.empty));
					}
					newsList.addAll(items);
					// pageNum advances only on a parsed reply, so after a failure the next scroll
					// asks for the same page again.
					pageNum = page;
					// An empty page ends paging: for example, pages 1 and 2 with 10 items each and
					// an empty page 3 leave pageNum at 3 and hasMore false.
					hasMore = items.size() > 0;
					mNewsAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
