/*
 * Searches events by name for the keyword in the "keywords" extra and shows the first page of
 * matches. A progress dialog is shown before the single request and cancelled in either callback.
 * A successful reply replaces newsList and sets a new adapter, and row taps read newsList to open
 * the matching event.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.NewsAdapter;
import com.taltanix.qianxun.domain.News;
import com.taltanix.qianxun.freshsortlist.StickyListHeadersListView;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;
import com.taltanix.qianxun.utils.ProgressDialog;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页搜索的结果：名字含关键字(extra "keywords")的事件，点一行打开事件详情
 */
public class SearchNewsActivity extends BaseActivity {
	private StickyListHeadersListView mListView;
	/**
	 * Null until the first successful reply; rows can only be tapped once the adapter built from
	 * this list is set.
	 */
	private List<News> newsList;
	private ProgressDialog mProgressDia;
	private String keywords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_news_activity);
		keywords = getIntent().getStringExtra("keywords");
		((TextView) findViewById(R.id.search_title)).setText("搜索：" + keywords);
		findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (StickyListHeadersListView) findViewById(R.id.search_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchNewsActivity.this, NewsShowActivity.class);
				intent.putExtra("eId", newsList.get(position).eId);
				intent.putExtra("isLogon", MainActivity.isLoginedStatus);
				startActivity(intent);
			}
		});
		// Shown before the request, so the dialog already exists when a callback cancels it.
		mProgressDia = ProgressDialog.show(this, "加载中", true, true, null);
		searchEventList();
	}

	private void searchEventList() {
		String urlString = "http://www.app-server.example:2012/eList.php";
		RequestParams params = new RequestParams();
		// Only the first page is requested and no more are loaded; the key, order, type and choose
		// values are fixed filters sent with every search.
		params.put("page", "1");
		params.put("key", "pName");
		params.put("orderby", "eCreatTime");
		params.put("isDesc", "1");
		params.put("keyword", keywords);
		params.put("eType", "-1");
		params.put("choose", "{\"city\":\"全国\",\"age\":\"0,0\",\"times\":\"0,0\",\"sex\":\"-1\"}");
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				mProgressDia.cancel();
				Toast.makeText(SearchNewsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mProgressDia.cancel();
				try {
					JSONObject data = new JSONObject(new String(responseBody)).getJSONObject("data");
					// A null listData becomes an empty list instead of a JSONException, so no
					// matches shows an empty list rather than an error.
					newsList = JSONHelper.parseList(data.isNull("listData") ? "[]" : data.optJSONArray("listData").toString(),
							List.class, News.class);
					// A new adapter is set per reply; row positions index into this same newsList.
					mListView.setAdapter(new NewsAdapter(SearchNewsActivity.this, newsList));
				} catch (JSONException e) {
					Toast.makeText(SearchNewsActivity.this, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
