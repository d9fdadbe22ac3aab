/*
 * Shows one missing-person event: its details, the publisher, a photo pager, a map of where the
 * person was lost, and a list of comments. onCreate reads the event id and login flag, builds the
 * views and map, then starts two independent GET requests, one for the details and one for page 1
 * of the comments. Their callbacks fill the views, the pager and the map markers, and store the
 * share extras. Button clicks either call the chat, edit, comment, delete and share flows, or open
 * the login screen when not logged in. onRestart runs the map setup and both requests again, so
 * the screen is reloaded after another activity returns to it.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.CommentAdapter;
import com.taltanix.qianxun.domain.ADInfo;
import com.taltanix.qianxun.domain.Comment;
import com.taltanix.qianxun.domain.User;
import com.taltanix.qianxun.utils.AdapterUtil;
import com.taltanix.qianxun.utils.CircleDisplayer;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;
import com.taltanix.qianxun.utils.ProgressDialog;
import com.taltanix.qianxun.utils.StringUtil;
import com.taltanix.qianxun.utils.flash.AsyncBitmapLoader;
import com.taltanix.qianxun.utils.flash.getPicList;
import com.taltanix.qianxun.video.util.ImageCycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsShowActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and used as the Context for toasts, dialogs, the comment adapter and the
	 * edit and chat intents; it holds whichever instance was created last.
	 */
	public static MyNewsShowActivity instance = null;
	private String eId;
	private Button back;
	private ImageView faceImg;  
	private TextView lostName,lostSex,lostAge,lostTel,lostAddress,lostUserInfo,addName,addInfo,loveNum;

	private MapView mapView;
	private BaiduMap baiduMap;
	private Button call,edite,pinlun,delete;
	/**
	 * These stay null until the details response arrives, except isLogon, which onCreate takes
	 * from the intent with false as the default.
	 */
	private Boolean isPublishMan,isLogon,isCollect;
	private ScrollView scrollView;
	/**
	 * Chat account of the publisher, filled from the details response; while it is empty, Call()
	 * starts nothing.
	 */
	private String hxUserName="";
	private CommentAdapter commentsAdapter; 
	/**
	 * Kept index-aligned with usersList: entry i of each belongs to the same comment row.
	 */
	List<Comment> commentsList;
	List<User> usersList;
	private ListView mListView;
	private Button sendtowei;
	private String currentUId ;
	public com.taltanix.qianxun.utils.ProgressDialog mProgressDia;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before any request starts, because the network callbacks use instance as their
		// Context.
		instance = this;
		// The map SDK is initialised before setContentView, because the layout inflates the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.en_activity_my_news_show);	
		Intent intent = getIntent();
		eId = intent.getStringExtra("eId");
		isLogon = intent.getBooleanExtra("isLogon", false);
		currentUId = DemoHelper.getInstance().getQianxunUserID();
		initView();		
		initBaidu();
		// Both requests run at the same time and either may finish first; they share no state
		// apart from the activity's views.
		initInfo(eId, currentUId); //获取详情
		initCommentList(eId, 1); //获取评论列表
	}
	
	private void initView(){
		back = (Button)findViewById(R.id.info_back);
		back.setOnClickListener(this);
		lostName = (TextView)findViewById(R.id.lostName);
		lostAge = (TextView)findViewById(R.id.lostAge);
		lostSex = (TextView)findViewById(R.id.lostSex);
		lostAddress = (TextView)findViewById(R.id.lostAddress);
		lostUserInfo = (TextView)findViewById(R.id.lostUserInfo);
		loveNum = (TextView)findViewById(R.id.loveNum);
		lostTel = (TextView)findViewById(R.id.lostTel);
		addName = (TextView)findViewById(R.id.addName);
		addInfo = (TextView)findViewById(R.id.addInfo);
		faceImg = (ImageView)findViewById(R.id.faceAddUserImg);
		
		mapView = (MapView)findViewById(R.id.mapView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		((Button)findViewById(R.id.edite)).setOnClickListener(this);
		((Button)findViewById(R.id.call)).setOnClickListener(this);
		((Button)findViewById(R.id.pinlun)).setOnClickListener(this);
		((Button)findViewById(R.id.delete)).setOnClickListener(this);
		((Button)findViewById(R.id.sendtowei)).setOnClickListener(this);
		
		mListView = (ListView)findViewById(R.id.comment_list);
		call = (Button)findViewById(R.id.call);
		edite = (Button)findViewById(R.id.edite);
		pinlun = (Button)findViewById(R.id.pinlun);
		delete = (Button)findViewById(R.id.delete);
		sendtowei = (Button)findViewById(R.id.sendtowei);
	}
	/**
	 * Default centre used by initBaidu; field initialisers run before onCreate, so hmPos is
	 * already built when initBaidu reads it.
	 */
	private double latitude = 40.050966, longitude = 116.303128;
	private LatLng hmPos = new LatLng(latitude, longitude);
	/**
	 * 初始化百度地图
	 */
	private void initBaidu(){
		
		baiduMap = mapView.getMap();
		// While a finger drags on the map, the parents, including the ScrollView, are told not to
		// intercept the touch, so the drag pans the map instead of scrolling the page; any other
		// action releases this again.
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			public void onTouch( MotionEvent ev ){
				switch(ev.getAction()){
				case MotionEvent.ACTION_MOVE:
					mapView.requestDisallowInterceptTouchEvent(true);
					break;
				default:
					mapView.requestDisallowInterceptTouchEvent(false);
					break;
				}
			}
		});
	    // Zoom is set first and the centre second, as two separate status updates; the centre is
	    // moved again to the lost position once markers are placed.
	    MapStatusUpdate mapstatusUpdate=MapStatusUpdateFactory.zoomTo(14); 
	    baiduMap.setMapStatus(mapstatusUpdate);
		MapStatusUpdate mapstatusUpdateP=MapStatusUpdateFactory.newLatLng(hmPos);
		baiduMap.setMapStatus(mapstatusUpdateP);
		
	}
	
	/**
	 * 获取详情，如果登录了则一同返回是否收藏
	 * @param eId 信息id
	 * @param currentUId 可空
	 */	
	public void initInfo(String eId,String currentUId){
		// currentUId is sent along so the response can include the favourite flag for that user.
		String urlString = "http://www.findpeople.example:2012/eEvent.php";
		RequestParams params = new RequestParams();
		params.put("eId", eId);
		params.put("currentUId", currentUId);
		HttpUtil.get(urlString,params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On network failure the views keep their layout defaults, and the share extras
				// stay null.
				Toast.makeText(instance, "网络异常", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {	
				
				try {		
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject data = object.getJSONObject("data");
					JSONObject userInfo = data.getJSONObject("userInfo");
					if(userInfo.getString("useName")!=null){
						// Used by Call() as the chat partner id.
						hxUserName = userInfo.getString("useName");//环信
					}
					String userStr = userInfo.getString("nickName");
					if (userInfo.getString("headPic").toString() != null) {
						// The head picture path is relative, so the server root is put in front;
						// it is loaded through ImageLoader with the circular options declared
						// below.
						mAdCycleViewListener.displayImage("http://www.findpeople.example:2012/" + userInfo.getString("headPic").toString() ,faceImg);
					}
					// Any isFavor value other than "0" counts as collected.
					isCollect = data.getString("isFavor").equals("0") ? false : true;
					isPublishMan = userInfo.getString("userid").equals(DemoHelper.getInstance().getQianxunUserID()) ? true : false;
					// The edit button replaces the chat button only when the viewer is logged in
					// and is also the publisher; in every other case chat is shown and edit is
					// hidden.
					if(isPublishMan && isLogon){
						call.setVisibility(View.GONE);
						edite.setVisibility(View.VISIBLE);
					}else {
						call.setVisibility(View.VISIBLE);
						edite.setVisibility(View.GONE);
					}
					JSONObject eventDetail = data.getJSONObject("eventDetail");
					String pic = eventDetail.getString("ePic");
					String pName = eventDetail.getString("pName");
					String age = eventDetail.getString("pAge");
					
					// Any pSex other than "1" is shown as male; "1" also tints the sex and age
					// labels pink below.
					String sex="男";
					if(eventDetail.getString("pSex").equals("1")){
						sex="女";
					}
					String pAddress = eventDetail.getString("pAddress");
					String pFeatures = eventDetail.getString("pFeatures");
					String pMoney = eventDetail.getString("pMoney");
					String pTel = eventDetail.getString("pTel");
					// Only the part before the first dot goes to the formatter, e.g. "123.45"
					// becomes "123", and it is formatted as month-day hour:minute.
					String addTimeStr = StringUtil.timeStamp2Date(eventDetail.getString("eCreatTime").toString().split("\\.")[0],"MM-dd HH:mm");
					String lostTimeStr = StringUtil.timeStamp2Date(eventDetail.getString("pDate").toString().split("\\.")[0],"MM-dd HH:mm");
					String lostLat = eventDetail.getString("lostLat");
					String lostLongi = eventDetail.getString("lostLongi");
					String lat = eventDetail.getString("lat");
					String longi = eventDetail.getString("longi");
					
					// These four values are what the share button passes on; they are set only
					// after a successful details parse.
					eIdIntent=eId.toString();
					titleIntent=pName;
					// The share text joins age, sex, lost time, place and features with commas,
					// e.g. "5岁,男,<time>丢失于<place>,<features>".
					desIntent=age+"岁"+","+sex+","+lostTimeStr+"丢失于"+pAddress+","+pFeatures;	
					urlIntent="http://findpeople.example:2012/e.php?e="+eIdIntent;
					
					lostName.setText(pName);
					lostAge.setText(age + "岁");
					lostSex.setText(sex);
					if(eventDetail.getString("pSex").equals("1")){
						lostSex.setBackgroundColor(Color.parseColor("#eb6877"));
						lostAge.setBackgroundColor(Color.parseColor("#eb6877"));
					}
					lostAddress.setText(lostTimeStr + "丢失于\n" + pAddress);
					lostUserInfo.setText(pFeatures);
					loveNum.setText(pMoney + "爱心值");
					lostTel.setText( pTel );
					addName.setText(userStr);
					addInfo.setText(addTimeStr + " 发布于" + pAddress );

					// ePic holds several picture paths joined by "@". The break runs after the
					// add, so at most 11 paths are kept: indexes 0 to 10, with index 10 added
					// before i>9 stops the loop.
					String picArr[] = pic.split("@");
					url = new ArrayList<String>();
					for(int i = 0;i<picArr.length;i++){
						url.add(picArr[i]);
						if(i>9){
							break;
						}
					}
					InitInfoData(url);//初始化图片
					// Runs last, after all the text views are filled.
					updateBaiduMapMarker(lostLat, lostLongi, lat, longi);//更新百度地图marker
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});						
	}
	
    /**
     * 获取评论列表
     */
	public void initCommentList(String eId,int page){
		String urlString = "http://www.findpeople.example:2012/cList.php";
		RequestParams params = new RequestParams();
		params.put("eId", eId);
		// page is passed as given; both callers ask for page 1 and the list is rebuilt, not
		// appended.
		params.put("page", page);
		HttpUtil.get(urlString,params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(instance, "网络异常", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {	
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject result =object.getJSONObject("data");			
					// Fresh lists on each response, so a reload replaces the comments rather than
					// adding to them.
					usersList =  new ArrayList<User>();
					commentsList =  new ArrayList<Comment>();
					JSONArray listData = result.getJSONArray("listData");
					for (int i = 0; i < listData.length(); i++) {
						JSONObject ob = (JSONObject) listData.get(i);
						Comment comment = null;
						User user = null;
						String commentStr = ob.getString("comment");
						String userStr = ob.getString("userInfor");
						if(commentStr!=null ){
							// Each comment is a single JSON object string; wrapping it in brackets
							// turns it into a one-element array, so the list parser can be used
							// and its first item taken.
							comment = JSONHelper.parseList("[" + commentStr + "]", List.class, Comment.class).get(0);
						}
						if(userStr!=null){
							user = JSONHelper.parseList("[" + userStr + "]", List.class, User.class).get(0);
						}
						// A pair is stored only when both sides parsed, so the two lists always
						// have equal length and matching positions for CommentAdapter.
						if(comment!=null && user!=null){
							usersList.add(user);
							commentsList.add(comment);
						}
					}
					// With zero comments the adapter is not replaced, so any list already shown
					// stays on screen.
					if(commentsList.size()>0){
						commentsAdapter = new CommentAdapter(instance, commentsList, usersList,isLogon);
						mListView.setAdapter(commentsAdapter);
						// Called after setAdapter because it works on the adapter that was just
						// set.
						AdapterUtil.setListViewHeightBasedOnChildren(mListView);
					}
					
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
		});				
	}
	
	/**
	 * 百度地图更新Marker点
	 * lostLat, lostLongi, lat, longi
	 */
	private void updateBaiduMapMarker(String lostLat, String lostLongi, String lat, String longi){
		//丢失位置
		LatLng llA = new LatLng(Double.valueOf(lostLat),  Double.valueOf(lostLongi));
		//当前位置
		LatLng llB = new LatLng(Double.valueOf(DemoHelper.getInstance().getLocalLanBuffer()),  Double.valueOf(DemoHelper.getInstance().getLocalLlongBuffer()));
		// Old markers are cleared first, so a reload from onRestart does not stack duplicate
		// markers.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(llA).icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via_2)));
		// The second marker is the device position that DemoHelper buffers; the lat and longi
		// arguments are not read here.
		baiduMap.addOverlay(new MarkerOptions().position(llB).icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_turn_via_1)));
		// The map is then centred on the lost position, replacing the default centre from
		// initBaidu.
		MapStatusUpdate mapstatusUpdateP=MapStatusUpdateFactory.newLatLng(llA);
		baiduMap.setMapStatus(mapstatusUpdateP);
	}

	// 轮播控件
	private ViewPager viewPager;
	// 装ImageView数组
	private List<ImageView> imageViews;
	// 装点点的ImageView数组
	private List<View> dots;
	/**
	 * Index of the pager page; changed by the page listener and by ScrollTask, and read by the
	 * handler.
	 */
	private int currentItem = 0;
	private List<Integer> imageResId;
	/**
	 * The picture paths from the last details response, in server order; InitInfoData reads this
	 * field.
	 */
	private List<String> url = null;
	private List<String> file = null;
	private ScheduledExecutorService scheduledExecutorService;
	/*
	 * 初始化Pager
	 */
	@SuppressWarnings("deprecation")
	private void InitInfoData(List<String> urlArr) {
		int len = urlArr.size();
		// One placeholder resource per picture; its only use is as the page count in
		// MyAdapter.getCount.
		imageResId = new ArrayList<Integer>();
		for(int i=0;i<len;i++){
			imageResId.add(R.drawable.a);
		}
		getPicList gp= new getPicList();
		file = gp.getFilePathList(urlArr);
		imageViews = new ArrayList<ImageView>();
		 WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		 
		 int widthPm=wm.getDefaultDisplay().getWidth();
		// Fallback size of 270 by 300 for the frame height formula, used when no bitmap comes back
		// from the loader at once.
		int width = 270;
		int height = 300;
		boolean isFirst = false;
		for (int i = 0; i <url.size() ; i++) {
			ImageView image = new ImageView(this);
			AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
			String[] urlArrNow = url.get(i).toString().split("\\.");
			// Asks for the thumbnail by inserting "_thumb" before the extension, e.g. "p/a.jpg"
			// becomes "p/a_thumb.jpg"; a path with no dot is used unchanged.
			String picStr = urlArrNow.length > 1 ? urlArrNow[0]+"_thumb."+urlArrNow[1] : url.get(i);
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(image,
					"http://www.findpeople.example:2012/" + picStr,
					new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			// A null return shows a white placeholder; the callback sets the bitmap on the same
			// ImageView if it is called later.
			if(bitmap==null){
				image.setImageResource(R.drawable.bg_white);
			}else{
				image.setImageBitmap(bitmap);
				// Only the first bitmap with a positive width and height sets the size used for
				// the frame below.
				if(!isFirst){
					if(bitmap.getWidth()>0&&bitmap.getHeight()>0){
						width = bitmap.getWidth();
						height = bitmap.getHeight();
						isFirst = true;
					}
				}
			}
			
			
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(image);

		}
		// 点点
		 dots = new ArrayList<View>();
		// Dot views are found by the ids v_dot1 to v_dotN and made visible, one per picture, in
		// order, so dots.get(i) matches page i.
		for (int i = 1; i <=len ; i++) {
			String buttonID="v_dot"+i;
			int resID=getResources().getIdentifier(buttonID, "id","com.taltanix.qianxun");
			findViewById(resID).setVisibility(View.VISIBLE);
			dots.add(findViewById(resID));
		}
		FrameLayout img_frag = (FrameLayout)findViewById(R.id.img_frag);
		// Minimum height is width times screen width divided by height, e.g. 270 * 1080 / 300 =
		// 972 with the fallback size on a 1080-pixel screen.
		img_frag.setMinimumHeight(width * widthPm / height);
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	 }
	
	/**
	 * 通过Path得到Bitmap
	 * @param path
	 * @return
	 */	
	private Bitmap getBitmap(String path){
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // A sample size of 2 decodes every other pixel in each direction, e.g. an 800x600 file
		    // becomes 400x300, a quarter of the memory; decodeFile returns null when the file
		    // cannot be decoded.
		    options.inSampleSize = 2;
		    Bitmap bm = BitmapFactory.decodeFile(path, options);
		    return bm;
	}
	
	
	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count equals the number of picture paths, the same count as imageViews.
			return imageResId.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0 to match the pager's first page, so the first selection resets dot 0.
		 */
		private int oldPosition = 0;
		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			// The old dot goes back to normal before the new one is focused, so exactly one dot is
			// focused after each change.
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}
	/**
	 * 
	 * 换图
	 * 
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// Moves to the next page and wraps to 0 after the last, e.g. with 3 images the
				// order is 1, 2, 0; the page itself is changed on the main thread through the
				// handler.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * 接收子线程传递过来的数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Message 0 is the only case handled; it shows the page that ScrollTask chose.
				viewPager.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 加载图片
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error)
			.resetViewBeforeLoading(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleDisplayer())
			.build();
	/********************* 广告栏 ********************************/
	/**
	 * 加载图片事件监听器
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Used by initInfo for the publisher head image.
			ImageLoader.getInstance().displayImage(imageURL, imageView,options);
		}
	};
	
	/**
	 * Extras for the share screen; they are null until a details response has parsed.
	 */
	private String desIntent,titleIntent,urlIntent,eIdIntent;
	
	protected void onRestart(){
		// Runs the map setup and both requests again, so changes made while the screen was
		// stopped, such as through EditNewsActivity, are fetched again.
		initBaidu();
		initInfo(eId, currentUId); //获取详情
		initCommentList(eId, 1); //获取评论列表
		super.onRestart();
	}
	protected void onStart() {
		super.onStart();
	}
	protected void onStop() {
		super.onStop();
	}
	protected void onDestroy() {
		// The map view is destroyed before the activity finishes its own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		// Every action except back checks isLogon first and, when it is false, opens LoginActivity
		// with MainActivity.instance as the context.
		switch (view.getId()) {
		case R.id.edite: 
			if(isLogon){
				edite();
			} else {
				startActivity(new Intent(MainActivity.instance, LoginActivity.class));	
			}
			break;
		case R.id.call: 
			if(isLogon){
				Call();
			} else {
				startActivity(new Intent(MainActivity.instance, LoginActivity.class));	
			}
			break;	
		case R.id.pinlun: 
			if(isLogon){
				final EditText inputServer = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("评论").setView(inputServer)
				.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Input that is blank after trimming is rejected with a toast; otherwise
						// the untrimmed text is sent.
						if(inputServer.getText().toString().trim().equals("")){
							Toast.makeText(instance, "评论内容不能为空", Toast.LENGTH_SHORT).show();
						} else {
							addComment(inputServer.getText().toString());
						}
					}
				});
				builder.show();
			} else {
				startActivity(new Intent(MainActivity.instance, LoginActivity.class));	
			}
			break;	
		case R.id.delete: 
			if(isLogon){
				delete();
			} else {
				startActivity(new Intent(MainActivity.instance, LoginActivity.class));	
			}
			break;	
		case R.id.sendtowei: 
			if(isLogon){
				// Passes the share values that the last details response stored.
				Intent intentFx=new Intent(MainActivity.instance,WechatShareNewsSelectPicPopupWindow.class);
				intentFx.putExtra("eId", eIdIntent);
				intentFx.putExtra("title", titleIntent);
				intentFx.putExtra("des",desIntent);
				intentFx.putExtra("url", urlIntent);
				startActivity(intentFx);	
			} else {
				startActivity(new Intent(MainActivity.instance, LoginActivity.class));
			}
			break;
		case R.id.info_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 编辑
	 */
	private void  edite(){
		// Passes only the event id; the edit screen works from that id.
		startActivity(new Intent(instance, EditNewsActivity.class).putExtra("eId", eId));
	}
	/**
	 * 与发布者聊天
	 */
	private void  Call(){
		// Does nothing until the details response has set the publisher's chat account.
		if(!hxUserName.equals("")){
			startActivity(new Intent(instance, ChatActivity.class).putExtra("userId", hxUserName));
		}
	}
	/**
	 * 删除
	 */
	private void  delete(){
 		// No confirmation is asked; the delete request starts at once.
 		toDelete();
	}
	
	/**
	 * 弹出等待框
	 */
	public void showMyDialog(boolean isCancelable) {
		// Stores the dialog in mProgressDia, which every callback of toDelete cancels.
		mProgressDia =
				com.taltanix.qianxun.utils.ProgressDialog.show(instance, "处理中", true,
						isCancelable, null);
	}

	/**
	 * 发表评论
	 */
	private void addComment(String content){
		String urlString = "http://www.findpeople.example:2012/addComment.php";
		RequestParams params = new RequestParams();
		// Sends the stored login token and user id along with the event and the text.
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);
		params.put("content", content);
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {	
				try {
					String resultStr = new String(responseBody);
					JSONObject object = new JSONObject(resultStr);
					final String ret_code =object.getString("ret_code");
					String msg =object.getString("msg");
					// The server's message is shown in every parsed response, whether the comment
					// was accepted or not.
					AlertDialog.Builder dialog = new AlertDialog.Builder(MyNewsShowActivity.this)
					.setTitle("提示 ")
					.setMessage(msg)
							.setPositiveButton("确定", null);
					dialog.show();
					// Only code "200" reloads page 1 of the comments, so the new comment appears.
					if(ret_code.equals("200")){
						initCommentList(eId, 1); //获取评论列表
					}
				} catch (JSONException e) {
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});	
	}
	
	/**
	 * 删除
	 */
	private void toDelete() {
		// The dialog is shown before the request because each outcome below cancels mProgressDia,
		// which must not be null at that point.
		showMyDialog(true);
		String urlString = "http://www.findpeople.example:2012/deleteEvent.php";
		RequestParams params = new RequestParams();
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		// The current user id is sent as the event's publisher id.
		params.put("eAddUserId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);

		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String resultStr = new String(responseBody);
					JSONObject object = new JSONObject(resultStr);
					String ret_code = object.getString("ret_code");
					String msg = object.getString("msg");
					Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
					mProgressDia.cancel();
					// On code "200" the screen closes; any other code leaves it open after the
					// server message is shown.
					if (ret_code.equals("200")) {
						finish();
					}
				} catch (JSONException e) {
					mProgressDia.cancel();
					Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				mProgressDia.cancel();
				Toast.makeText(instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});
	}

}
