package com.taltanix.qianxun.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：共用一个AsyncHttpClient
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
