/*
 * Sends GET and POST requests through one static AsyncHttpClient shared by every caller. The
 * client is subclassed so that each request it builds runs with a fresh BasicHttpContext whose
 * parent is the shared context, and both static methods simply forward to that client.
 */
package com.taltanix.qianxun.utils;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求：共用一个AsyncHttpClient，每个请求用自己的HttpContext
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// A BasicHttpContext built with a parent reads missing attributes from the shared
			// context but keeps its own writes locally, so attributes set during one request do
			// not show up in the next.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
