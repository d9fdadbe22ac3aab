/*
 * Shows one web article in a WebView, with a bar of three category buttons and a button that
 * shares the article. onCreate reads the relative article path, title and category id from the
 * starting Intent. It fills the button fields, greys all three buttons, then highlights the button
 * that matches the category. It then loads the fixed server base plus the path into the WebView.
 * The share button builds its link from the same base and path, so the shared link and the loaded
 * page always match.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 显示网页文章
 */
   public class ArticeActivity extends BaseActivity
{	
	private WebView webView;
	/**
	 * Relative article path taken from the Intent extra "url". It is appended to the fixed server
	 * base both for the page load and for the share link.
	 */
	private String UrlStr="";
	private String titleStr="";
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static ArticeActivity instance=null; 
	private TextView title;
	
	private Button artice_send;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.artice_activity);
        artice_send=(Button)findViewById(R.id.artice_send);
        artice_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Opens the share popup activity with the article's title and full link as extras.
				Intent intentFx = new Intent(MainActivity.instance,WechatShareNewsSelectPicPopupWindow.class);//分享
				intentFx.putExtra("title",titleStr);
				// The title is sent as the description too, since no separate summary is read from
				// the Intent.
				intentFx.putExtra("des",titleStr);
				intentFx.putExtra("url", "http://www.sample-host.example:2012/"+UrlStr);
				startActivity(intentFx);
			}
		});
        
        back=(Button)findViewById(R.id.artice_back);
        title=(TextView)findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {  
        	public void onClick(View v) {  
        		ArticeActivity.this.finish();
        	}  
        	
        }); 
        
        Intent intent=this.getIntent();
        UrlStr=intent.getStringExtra("url");
        titleStr=intent.getStringExtra("title");
        String typeId=intent.getStringExtra("typeId");
        // The Intent must carry "typeId" as a decimal string, or parseInt throws. Only 1, 2 and 3
        // highlight a button; any other number leaves all three greyed.
        int inttypeId=Integer.parseInt(typeId);
        // Must run before SetBottonImg and SetBottonActiveImg, which use the button fields this
        // assigns.
        init(); 
        // 设置三个按钮
    	SetBottonImg();
    	// 为当前类别的按钮设置选中图标和颜色
    	switch (inttypeId)
    	{
    		 case 1:
    					SetBottonActiveImg(1);
    					break;
    		 case 2:
    					SetBottonActiveImg(2);
    					break;
    		 case 3:
    					SetBottonActiveImg(3);
    					break;
    	}
	    title.setText("文章详情");
		init("http://www.sample-host.example:2012/"+UrlStr);
    }
    /*----------------  ------------界面itembutton *---------------------------------- - */
   	Button newsBtnHot, newsBtnSkill,newsBtnSuccess;
   	private Button back;
   	/**
   	 * Looks up the three category buttons into fields that the two icon methods below use.
   	 */
   	private void init() 
   	{
   		newsBtnHot = (Button) findViewById(R.id.btn_hot);
   		newsBtnSkill = (Button) findViewById(R.id.btn_skill);
   		newsBtnSuccess = (Button) findViewById(R.id.btn_success);
   	}
   	/**
   	 * Resets all three buttons to their normal icon and grey text. setCompoundDrawables draws each
   	 * icon with the bounds it already has, so setBounds to the minimum size is required, or the
   	 * icon would have no size.
   	 */
   	private void SetBottonImg() 
   	{
   		// 将Drawable对象赋给Drawable类型的变量mImage
   		Drawable mImage = getResources().getDrawable(R.drawable.news_hot_normal);
   		// 设置mImage的边框(setBounds()实现对图像大小类型的设置)
   		mImage.setBounds(0, 0, mImage.getMinimumWidth(), mImage.getMinimumHeight());
   		// 在textView的Left位置显示设置了大小类型的图像
   		newsBtnHot.setCompoundDrawables(mImage, null, null, null);
   		newsBtnHot.setTextColor(Color.parseColor("#b7b7b7"));
   		mImage = getResources().getDrawable(R.drawable.news_skill_normal);
   		mImage.setBounds(0, 0, mImage.getMinimumWidth(), mImage.getMinimumHeight());
   		newsBtnSkill.setCompoundDrawables(mImage, null, null, null);
   		newsBtnSkill.setTextColor(Color.parseColor("#b7b7b7"));
   		mImage = getResources().getDrawable(R.drawable.news_success);
   		mImage.setBounds(0, 0, mImage.getMinimumWidth(), mImage.getMinimumHeight());
   		newsBtnSuccess.setCompoundDrawables(mImage, null, null, null);
   		newsBtnSuccess.setTextColor(Color.parseColor("#b7b7b7"));
   	}

   	/**
   	 * Swaps one button to its active icon and black text, selected by 1 hot, 2 skill, 3 success.
   	 * Other ids change nothing, so calling SetBottonImg first leaves exactly one highlighted
   	 * button.
   	 */
   	private void SetBottonActiveImg(int id)
   	{
   		switch (id)
   		{
   				case 1:
   								Drawable hotActive = getResources().getDrawable(R.drawable.news_hot_activity);
   								hotActive.setBounds(0, 0, hotActive.getMinimumWidth(), hotActive.getMinimumHeight());
   								newsBtnHot.setCompoundDrawables(hotActive, null, null, null);
   								newsBtnHot.setTextColor(Color.parseColor("#000000"));
   							break;
   				case 2:
   								Drawable skillActive = getResources().getDrawable(R.drawable.news_skill_active);
   								skillActive.setBounds(0, 0, skillActive.getMinimumWidth(), skillActive.getMinimumHeight());
   								newsBtnSkill.setCompoundDrawables(skillActive, null, null, null);
   								newsBtnSkill.setTextColor(Color.parseColor("#000000"));
   							break;
   				case 3:
   								Drawable successActive = getResources().getDrawable(R.drawable.news_success_active);
   								successActive.setBounds(0, 0, successActive.getMinimumWidth(), successActive.getMinimumHeight());
   								newsBtnSuccess.setCompoundDrawables(successActive, null, null, null);
   								newsBtnSuccess.setTextColor(Color.parseColor("#000000"));
   								break;
   		}
   	}
    /**
     * Loads pageUrl into the layout's WebView with JavaScript enabled. Links tapped inside the
     * page are kept in this same view.
     */
    private void init(String pageUrl) 
    {
    	webView =(WebView)findViewById(R.id.webView);
    	webView.loadUrl(pageUrl);
    	WebSettings webSettings = webView.getSettings();  
    	webSettings.setJavaScriptEnabled(true);  
    	// 页面内的链接继续在本WebView中打开
    	webView.setWebViewClient(new WebViewClient() { 
    		  @Override
    		  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			    // Returning true after loading the link ourselves stops the system from
    			    // handing it to an external browser.
    			    view.loadUrl(url);
    			    return true;
    			}
		});
    }
}
