/*
 * Shows a web page inside the app. onCreate reads the url and title extras, appends the url extra
 * to a fixed base address and hands the result to init. init loads the page in a WebView with
 * JavaScript enabled. Links followed inside the page load in the same WebView, and the back button
 * simply finishes the activity.
 */
package com.taltanix.qianxun.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.qianxun.R;

public class AdvActivity extends BaseActivity {
	private WebView webView;
	/**
	 * Set to the running activity in onCreate.
	 */
	public static AdvActivity instance = null;
	private Button back,artice_send;
	private TextView title;
	private String UrlStr = "";
	private String titleStr = "";
	@SuppressLint("SetJavaScriptEnabled")
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adv_activity);
		
		back = (Button) findViewById(R.id.artice_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		Intent intent = getIntent();
		UrlStr = intent.getStringExtra("url");
		titleStr = intent.getStringExtra("title");
		init("http://www.app-host.example:2012/"+UrlStr);

	}

	/**
	 * 初始化网页视图
	 */
	private void init(String pageUrl) {
		// 实例化webview
		 webView = (WebView) findViewById(R.id.webView);
		// 设置要加载的页面
		webView.loadUrl(pageUrl);
		//获取webview设置属性 
        WebSettings webSettings = webView.getSettings();  
        //使能JavaScript  
        webSettings.setJavaScriptEnabled(true);  
        
		// Without this client, tapped links could be handed to another app instead of staying in
		// this view.
		webView.setWebViewClient(new WebViewClient() { 
		      @Override
		      public boolean shouldOverrideUrlLoading(WebView view, String url) {
		         view.loadUrl(url);
		         // Loading the URL here and returning true keeps navigation inside this WebView.
		         return true;
		      }
		   });
	}

}
