/*
 * Shows a ranking of users as a paged list and loads the next page when the list is scrolled to
 * its end. getLevelList sends only the page number, with no token or user id, and every reply's
 * rows are appended. isLoading, hasMore and pageNum are shared between the scroll listener and the
 * reply handler to avoid overlapping or pointless requests.
 */
package com.taltanix.qianxun.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.UserLevelAdapter;
import com.taltanix.qianxun.domain.User;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心排行：按爱心值从高到低
 */
public class MyLevelActivity extends BaseActivity {
	public static MyLevelActivity instance = null;
	private ListView mListView;
	private UserLevelAdapter mAdapter;
	private List<User> userList = new ArrayList<User>();
	/**
	 * Last page received; scrolling to the end asks for pageNum + 1.
	 */
	private int pageNum = 1;
	private boolean isLoading = false, hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.em_activity_mylevel);
		findViewById(R.id.level_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.list);
		mAdapter = new UserLevelAdapter(instance, userList);
		mListView.setAdapter(mAdapter);
		// 滑到底部加载下一页
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requests more only when scrolling has stopped at the last row, nothing is
				// loading and the last page had items.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& !isLoading && hasMore) {
					getLevelList(pageNum + 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		getLevelList(1);
	}

	/**
	 * 获取排行
	 */
	private void getLevelList(final int page) {
		// Blocks further scroll-triggered requests until a callback clears it.
		isLoading = true;
		String urlString = "http://www.app-server.example:2012/userLevel.php";
		RequestParams params = new RequestParams();
		params.put("page", "" + page);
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
					List<User> items = JSONHelper.parseList(listStr, List.class,
							User.class);
					// Rows are always appended and never cleared, since page 1 is requested only
					// once, from onCreate.
					userList.addAll(items);
					pageNum = page;
					// An empty page stops further loading; a failed or unparsable reply leaves
					// pageNum and hasMore unchanged, so the next scroll retries the same page.
					hasMore = items.size() > 0;
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
