/*
 * Shows a home screen with a news list that switches among three article types, a search box, and
 * an ad carousel above the list. onCreateView builds a pull-to-refresh list, wires the type
 * buttons and search box, loads type "1" page 1, then starts the carousel fetch. Refresh and
 * load-more both wait 2 seconds on the main-thread handler, send an HTTP GET, and parse the
 * "data.listData" array into Article objects. Paging state lives in the static fields currentType,
 * currentPage and pageNum, so every instance of the fragment shares it. The carousel runs a
 * background thread that posts the index held in what to viewHandler and then sleeps 5 seconds;
 * page changes write the index back.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.AdvAdapter;
import com.taltanix.qianxun.adapter.ArticeAdapter;
import com.taltanix.qianxun.domain.ADInfo;
import com.taltanix.qianxun.domain.Article;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;
import com.taltanix.qianxun.utils.ProgressDialog;
import com.taltanix.qianxun.video.util.ImageCycleView;
import com.taltanix.qianxun.widget.refresh.widget.SimpleFooter;
import com.taltanix.qianxun.widget.refresh.widget.SimpleHeader;
import com.taltanix.qianxun.widget.refresh.widget.TaltanixListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment{

	private Handler handler;
	private TaltanixListView articeListView;
	/**
	 * Static, so the selected type and page outlive the fragment instance and are shared across
	 * instances; the buttons set currentType to "1", "2" or "3".
	 */
	private static String currentType = "1";
	/**
	 * Every assignment in this class sets this to 1, so load-more page numbers always count up
	 * from 1.
	 */
	private static int currentPage = 1;
	/**
	 * Counts pages loaded past currentPage; refresh and initViewPager reset it to 0, and loadMore
	 * increments it before each request and decrements it on network failure.
	 */
	private static int pageNum = 0;
	private Button newsBtnHot;
	private Button newsBtnSkill;
	private Button newsBtnSuccess;
	/**
	 * Replaced on each showMyDialog call; the refresh callbacks cancel whichever dialog is current
	 * at that moment.
	 */
	public ProgressDialog mProgressDia;
	private List<Article> articeList;
	private ArticeAdapter articeAdapter;
	private EditText msg;
	
	/**
	 * One dot per carousel page, created once the ads arrive; null until then.
	 */
	private ImageView[] imageViews = null; 
	private ImageView imageView = null;
	private ViewPager advPager = null; 
	/**
	 * Index of the carousel page to show next, shared by the rotation thread and onPageSelected on
	 * the main thread.
	 */
	private AtomicInteger what = new AtomicInteger(0); 
	/**
	 * Cleared while the pager is being touched so the rotation thread stops posting; volatile
	 * because that thread reads it in its loop.
	 */
	private volatile boolean isContinue = true; 
	/** The rotation thread, ended when the view is destroyed. */
	private Thread advThread;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;
		view = inflater.inflate(R.layout.em_fragment_home, container, false);
		articeListView = (TaltanixListView) view.findViewById(R.id.articeList);
		// Created on the main thread, so the delayed refresh and loadMore runnables run there.
		handler = new Handler();
		
		//初始化下拉刷新和自动加载更多事件
		SimpleHeader header = new SimpleHeader(MainActivity.instance);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        articeListView.setHeadable(header);
        
        SimpleFooter footer = new SimpleFooter(MainActivity.instance);
        footer.setCircleColor(0xff33bbee);
        articeListView.setFootable(footer);

        articeListView.setItemAnimForTopIn(R.anim.topitem_in);
        articeListView.setItemAnimForBottomIn(R.anim.bottomitem_in);
        
        articeListView.setOnRefreshStartListener(new TaltanixListView.OnStartListener() {
            @Override
            public void onStart() {
            	// Uses the static type and page, so a pull reloads the first page of whichever
            	// type is currently selected.
            	refresh(view, currentType, currentPage);
            }
        });

        articeListView.setOnLoadMoreStartListener(new TaltanixListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore(view);
            }
        });
        
        //初始化控件和控件事件
        initView(view);
        initListner(view);
        
        //刷新界面
        showMyDialog(true);
        // Always loads type "1" page 1, whatever the static fields hold; the next two calls
        // highlight the first button to match.
        refresh(view, "1", 1);
        SetBottonImg();
    	SetBottonActiveImg(1);
    	
    	//图片轮播
    	initViewPager(view);
        return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (advThread != null) {
			// Interrupting ends the rotation loop, which checks the interrupt flag on each pass;
			// an interrupt during its sleep is re-flagged by whatOption.
			advThread.interrupt();
		}
		super.onDestroyView();
	}
	
	private void initView(final View view){
		newsBtnHot = (Button) view.findViewById(R.id.btn_hot);
		newsBtnSkill = (Button) view.findViewById(R.id.btn_skill);
		newsBtnSuccess = (Button) view.findViewById(R.id.btn_success);
		msg = (EditText) view.findViewById(R.id.msg);
		
		//搜索之前文字框为空要有提示
		msg.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Accepts the Send or Done IME actions, or an Enter key press on key down only, so
				// a hardware Enter key also triggers the search.
				if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE 
						|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() 
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					String msgStr = msg.getText().toString().trim();
						// Blank or whitespace-only input shows a toast and starts nothing.
						if(msgStr.equals("")){
							Toast.makeText(MainActivity.instance, "请输入关键字", Toast.LENGTH_LONG).show();
						}else{
							// Clears the box before launching SearchNewsActivity with the trimmed
							// text under "keywords".
							msg.setText("");
							msg.clearFocus();
							Intent intent = new Intent(MainActivity.instance,SearchNewsActivity.class);
							intent.putExtra("keywords", msgStr);
							startActivity(intent);
						}
					}
				// Returns false in every case, so the editor's default handling of the action
				// still runs.
				return false;
			}
		});
	}
	
	private void initListner(final View view){
		//获取新闻列表
		newsBtnHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each button resets all three icons, highlights its own, sets the static type,
            	// returns to page 1 and refreshes; the three listeners differ only in the number.
            	SetBottonImg();
            	SetBottonActiveImg(1);
            	currentType = "1";
            	currentPage = 1;
            	showMyDialog(true);
            	refresh(view, currentType, currentPage);
            }
        });
		newsBtnSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SetBottonImg();
            	SetBottonActiveImg(2);
            	currentType = "2";
            	currentPage = 1;
            	showMyDialog(true);
            	refresh(view, currentType, currentPage);
            }
        });
		newsBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SetBottonImg();
            	SetBottonActiveImg(3);
            	currentType = "3";
            	currentPage = 1;
            	showMyDialog(true);
            	refresh(view, currentType, currentPage);
            }
        });
	}
	
	//三个按钮的未选中状态设置
	private void SetBottonImg(){
		// Bounds must be set here because setCompoundDrawables draws nothing without them; the
		// drawable's minimum size is used.
		Drawable drawableHot = getResources().getDrawable(R.drawable.news_hot_normal);
		drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
		newsBtnHot.setCompoundDrawables(drawableHot, null, null, null);
		newsBtnHot.setTextColor(Color.parseColor("#b7b7b7"));
		Drawable drawableSkill = getResources().getDrawable(R.drawable.news_skill_normal);
		drawableSkill.setBounds(0, 0, drawableSkill.getMinimumWidth(), drawableSkill.getMinimumHeight());
		newsBtnSkill.setCompoundDrawables(drawableSkill, null, null, null);
		newsBtnSkill.setTextColor(Color.parseColor("#b7b7b7"));
		Drawable drawableSuccess = getResources().getDrawable(R.drawable.news_success);
		drawableSuccess.setBounds(0, 0, drawableSuccess.getMinimumWidth(), drawableSuccess.getMinimumHeight());
		newsBtnSuccess.setCompoundDrawables(drawableSuccess, null, null, null);
		newsBtnSuccess.setTextColor(Color.parseColor("#b7b7b7"));
	}
	//每个按钮选中状态
	private void SetBottonActiveImg(int id){
		// Ids 1 to 3 match types "1" to "3"; any other id leaves every button in the normal state,
		// so SetBottonImg must run first.
		switch (id) {
		case 1:
			Drawable drawableHot = getResources().getDrawable(R.drawable.news_hot_activity);
			drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
			newsBtnHot.setCompoundDrawables(drawableHot, null, null, null);
			newsBtnHot.setTextColor(Color.parseColor("#000000"));
			break;
		case 2:
			Drawable drawableSkill = getResources().getDrawable(R.drawable.news_skill_active);
			drawableSkill.setBounds(0, 0, drawableSkill.getMinimumWidth(), drawableSkill.getMinimumHeight());
			newsBtnSkill.setCompoundDrawables(drawableSkill, null, null, null);
			newsBtnSkill.setTextColor(Color.parseColor("#000000"));
			break;
		case 3:
			Drawable drawableSuccess = getResources().getDrawable(R.drawable.news_success_active);
			drawableSuccess.setBounds(0, 0, drawableSuccess.getMinimumWidth(), drawableSuccess.getMinimumHeight());
			newsBtnSuccess.setCompoundDrawables(drawableSuccess, null, null, null);
			newsBtnSuccess.setTextColor(Color.parseColor("#000000"));
			break;
		default:
			break;
		}
	}

	/**
	 * 显示加载进度条
	 * 
	 * @param isCancelable
	 *            设置进度条是否可以按退回键取消
	 */
	public void showMyDialog(boolean isCancelable) {
		mProgressDia = ProgressDialog
				.show(MainActivity.instance, "加载中", true,
						isCancelable, null);
	}
	
	//刷新，从0开始
	private void refresh(final View view, final String currentType,final int currentPage) {
	        // Waits 2 seconds before the request; the type and page come from the parameters,
	        // which shadow the static fields.
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	// Resets load-more paging so the next loadMore asks for currentPage + 1.
	            	pageNum = 0;
	    			final String urlString = "http://app.example:2012/newsList.php";
	    			String strCurrentPage = currentPage + "";
	    			String strCurrentType = currentType + "";
    				RequestParams params = new RequestParams();
    				params.put("typeId", strCurrentType);   
    				params.put("page", strCurrentPage);
    				HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
    					@Override
    					public void onFailure(int statusCode, Header[] headers,
    							byte[] responseBody, Throwable error) {
    						// On network failure the list shows a refresh error and the dialog
    						// closes.
    						articeListView.setRefreshFail("网络连接异常");
    						mProgressDia.cancel();
    					}
    					@Override
    					public void onSuccess(int statusCode, Header[] headers,
    							byte[] responseBody) {
    						try {
    							JSONObject object = new JSONObject(new String(responseBody));
    							// Only data.listData is read; a missing "data" object throws
    							// JSONException and is reported as a failed refresh.
    							updateNews(object.getJSONObject("data"), view);
    							articeListView.setRefreshSuccess("更新成功！");
				            	articeListView.startLoadMore();
    						} catch (JSONException e) {
    							articeListView.setRefreshFail("连接异常");
    						}
    						// Closes the dialog after both a successful parse and a parse error.
    						mProgressDia.cancel();
    					}
    				});
	            }
	        }, 2000);
	}
	//上拉加载更多
	private void loadMore(final View view) {
		handler.postDelayed(new Runnable() {
            @Override
            public void run() {
    			final String urlString = "http://app.example:2012/newsList.php";
    			// Incremented before the request so the page asked for is currentPage + pageNum;
    			// for example, after a refresh with currentPage 1, the first load-more asks for
    			// page 2 and the next for page 3.
    			pageNum ++;
    			String strCurrentPage = (currentPage + pageNum) + "";
    			String strCurrentType = currentType + "";
				RequestParams params = new RequestParams();
				params.put("typeId", strCurrentType);   
				params.put("page", strCurrentPage);
				HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Undoes the increment so the same page is asked for on the next try.
						pageNum --;
						articeListView.setRefreshFail("网络连接异常");
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							JSONObject object = new JSONObject(new String(responseBody));
							// Requires that updateNews has already created articeList and
							// articeAdapter.
							loadMoreNews(object.getJSONObject("data"), view);
						} catch (JSONException e) {
							articeListView.setRefreshFail("连接异常");
						}
					}
				});
            }
        }, 2000);
	}
	//解析返回的newslist并刷新进ListView
	private void updateNews(JSONObject result, View view) {
		try {
			// A null or absent listData becomes an empty array, which gives an empty list.
			String articeListStr =  result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			// Both branches build a new list and a new adapter; only a later refresh also reports
			// success through setRefreshSuccess.
			if(articeAdapter == null){
				articeList = JSONHelper.parseList(articeListStr, List.class, Article.class);
				articeAdapter = new ArticeAdapter(MainActivity.instance, articeList);
				articeListView.setAdapter(articeAdapter);
			}else{
				articeList = JSONHelper.parseList(articeListStr, List.class, Article.class);
				articeAdapter = new ArticeAdapter(MainActivity.instance, articeList);
				articeListView.setAdapter(articeAdapter);
				articeAdapter.notifyDataSetChanged();
				articeListView.setRefreshSuccess("加载成功");
			}
			//ListView子项点击事件
			articeListView.setOnItemClickListener(new TaltanixListView.OnItemClickListener() {
				@Override
				public void onItemClick(TaltanixListView parent,
						View view, int position, long id) {
					Intent intent = new Intent();
					// Passes the clicked article's url, newsId, title and typeId to
					// ArticeActivity.
					intent.putExtra("url", articeList.get(position).url);
					intent.putExtra("newsId", articeList.get(position).newsId);
					intent.putExtra("title", articeList.get(position).title);
					intent.putExtra("typeId", articeList.get(position).typeId);
					intent.setClass(MainActivity.instance, ArticeActivity.class);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//加载更多解析返回的JSON数据
	private void loadMoreNews(JSONObject result, View view){
		try {
			String articeListStr =  result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			// Appends the parsed articles to articeList before notifying the adapter.
			articeList.addAll(JSONHelper.parseList(articeListStr, List.class, Article.class));
			articeAdapter.notifyDataSetChanged();
			articeListView.setLoadMoreSuccess();
			articeListView.stopLoadMore();
		} catch (JSONException e) {
			// A parse error only ends the load-more state; pageNum stays incremented.
			articeListView.stopLoadMore();
		}
	}
	
	//初始化轮播
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}
	};
	
	/**
	 * Fetches type "4" page 1 once. If the request fails or brings fewer than four ads, the pager
	 * and dots stay empty.
	 */
	private  void initViewPager(final View view){
		// Resets the same static pageNum that the news list paging uses.
		pageNum = 0;
		final String urlString = "http://app.example:2012/newsList.php";
		final RequestParams params = new RequestParams();
		params.put("typeId", "4");   
		params.put("page", "1");
		// Failure is ignored, which leaves the carousel empty.
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject subObject = object.getJSONObject("data");
					String articeListStr =  subObject.isNull("listData") ? "[]" : subObject.optJSONArray("listData").toString();
					List<Article> advList = JSONHelper.parseList(articeListStr, List.class, Article.class);
					advPager = (ViewPager) view.findViewById(R.id.adv_pager);
					ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
					//载入广告图片 
					List<View> advPics = new ArrayList<View>();  
					// Exactly the first four entries are used; with fewer, the carousel stays
					// empty. Each image URL is the server root followed by litPic.
					ImageView img1 =  new ImageView(MainActivity.instance);
					mAdCycleViewListener.displayImage("http://app.example:2012/" + advList.get(0).litPic, img1);
					advPics.add(img1);
					ImageView img2 =  new ImageView(MainActivity.instance);
					mAdCycleViewListener.displayImage("http://app.example:2012/" + advList.get(1).litPic, img2);
					advPics.add(img2);
					ImageView img3 =  new ImageView(MainActivity.instance);
					mAdCycleViewListener.displayImage("http://app.example:2012/" + advList.get(2).litPic, img3);
					advPics.add(img3);
					ImageView img4 =  new ImageView(MainActivity.instance);
					mAdCycleViewListener.displayImage("http://app.example:2012/" + advList.get(3).litPic, img4);
					advPics.add(img4);
					//初始化点  
					imageViews = new ImageView[advPics.size()];  
					for(int i = 0; i < advPics.size(); i ++){  
						imageView = new ImageView(MainActivity.instance);  
						imageView.setLayoutParams(new ViewGroup.LayoutParams(20,20));  
						imageView.setPadding(5, 5, 5, 5);  
						imageViews[i] = imageView;  
						if (i == 0){            
							imageViews[i].setBackgroundResource(R.drawable.dot_girdview_selected);  
						}else{  
							imageViews[i].setBackgroundResource(R.drawable.dot_girdview_unselected);  
						}  
						group.addView(imageViews[i]);  
					} 
					advPager.setAdapter(new AdvAdapter(advPics,MainActivity.instance, advList));  
					// Keeps the dots and the what index in step with the visible page.
					advPager.setOnPageChangeListener(new GuidePageChangeListener());
					//点击停止播放
					advPager.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Down and move pause rotation, while up and any other action resume
							// it; returning false still lets the pager handle the swipe.
							switch (event.getAction()) {    
							case MotionEvent.ACTION_DOWN:  
							case MotionEvent.ACTION_MOVE:  
								isContinue = false;  
								break;  
							case MotionEvent.ACTION_UP:  
								isContinue = true;         
								break;  
							default:    
								isContinue = true;           
								break;  
							}   
							return false;
						}
					});
					//自动轮播线程
					advThread = new Thread(new Runnable(){  
						@Override  
						public void run() {  
							// While isContinue is false the loop spins without sleeping until the
							// touch ends or the thread is interrupted.
							while (!Thread.currentThread().isInterrupted()) {  
								if (isContinue) {  
									// Posts the current index to viewHandler, which moves the
									// pager on the main thread, then advances and sleeps.
									viewHandler.sendEmptyMessage(what.get());  
									whatOption();  
								}  
							}  
						}  
					});  
					advThread.start();  
				} catch (JSONException | IndexOutOfBoundsException e) {
				}
			}
		});
	}
	
	//切换到下一张，超出后回到开头，并等待5秒
	private void whatOption() {  
	    // Wraps by subtracting 4, which equals imageViews.length here; for example, from 3 the
	    // increment gives 4, which is above 3, so it becomes 0.
	    what.incrementAndGet();  
	    if (what.get() > imageViews.length -1) {  
	        what.getAndAdd(-4);  
	    }  
	    try {  
	        // The sleep sets the pace of rotation: one page every 5 seconds while it is not
	        // paused.
	        Thread.sleep(5000);  
	    } catch (InterruptedException e) {  
	        // Restores the interrupt flag so the rotation loop sees it and exits.
	        Thread.currentThread().interrupt();  
	    }  
	}  
	
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and can touch
	 * the pager; the message's what field is the page index.
	 */
	private final Handler viewHandler = new Handler() {  
	    @Override  
	    public void handleMessage(Message msg) {  
	        advPager.setCurrentItem(msg.what);  
	        super.handleMessage(msg);  
	    }  
	};
	
	//ViewPager切换实现
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Writing the selected page into what lets rotation continue from a page the user
			// swiped to.
			what.getAndSet(pos);  
	        // Marks pos selected and every other dot unselected.
	        for (int i = 0; i < imageViews.length; i++) {  
	        	imageViews[pos].setBackgroundResource(R.drawable.dot_girdview_selected);
	        	if (pos != i) {  
	        		imageViews[i].setBackgroundResource(R.drawable.dot_girdview_unselected);
	            }  
	        }
		}
	}
}
