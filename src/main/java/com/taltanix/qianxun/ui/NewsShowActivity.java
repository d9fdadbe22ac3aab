/*
 * Shows the detail page for one missing-person event, chosen by the "eId" extra. onCreate binds
 * the views and centres the map, then sends two asynchronous GET requests: one for the event and
 * its publisher, one for page 1 of the comments. The event response fills the text views, the
 * collect button, the share texts, the picture pager with its dots, and two map markers. The
 * comment response builds the list adapter. The bottom buttons first check the isLogon extra, and
 * the favour and comment actions post to the server and act on a "200" ret_code.
 */
package com.taltanix.qianxun.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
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

/***
 * 消息内容界面
 */

public class NewsShowActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate; the response handlers and the comment adapter use it as their Context, so
	 * it must be assigned before any request is sent.
	 */
	public static NewsShowActivity instance = null;

	/**
	 * Event id from the launching Intent, sent with every request in this screen.
	 */
	private String eId;
	/**
	 * The share fields are filled only by a successful event response; until then the share button
	 * passes null extras.
	 */
	private String eIdIntent;
	private String titleIntent;
	private String desIntent;
	private String urlIntent;

	/**
	 * Read once from the Intent (false when absent); it gates every bottom-bar action and the
	 * edit/chat button choice.
	 */
	private Boolean isLogon;
	/**
	 * Stays empty until the event response supplies the publisher's "useName", so Call() does
	 * nothing before then.
	 */
	private String hxUserName = "";

	private MapView mapView;
	// 百度地图对象
	private BaiduMap baiduMap;

	/**
	 * One ImageView per picture URL, built by InitInfoData and handed out by MyAdapter in the same
	 * order.
	 */
	private List<ImageView> imageViews;// 滑动的图片集合

	/**
	 * Indicator views v_dot1..v_dotN, index-aligned with imageViews so page i highlights
	 * dots.get(i).
	 */
	private List<View> dots; // 图片标题正文的那些点

	/**
	 * Filled with one placeholder per URL only so that its size gives MyAdapter's page count.
	 */
	private List<Integer> imageResId; // 图片ID

	/**
	 * Index of the page shown; written by MyPageChangeListener and ScrollTask, read by the
	 * handler.
	 */
	private int currentItem = 0; // 当前图片的索引号

	private ScheduledExecutorService scheduledExecutorService;

	private ScrollView scrollView;

	private Button back;

	private Button collect;
	private Button call;
	private Button edite;
	private Button pinlun;
	private Button sendtowei;

	/**
	 * Picture paths parsed from the "ePic" field, at most 11 entries; InitInfoData reads this
	 * field directly as well as its parameter.
	 */
	private List<String> url = null;
	private List<String> file = null;

	/**
	 * Default map centre used by initBaidu until the event response moves the map to the lost
	 * location.
	 */
	private double latitude = 40.050966;
	private double longitude = 116.303128;
	private LatLng hmPos = new LatLng(latitude, longitude); // 当前定位点

	private ImageView faceImg;

	private TextView lostName;

	private TextView lostAge;
	private TextView lostSex;
	private TextView lostAddress;
	private TextView lostUserInfo;
	private TextView loveNum;
	private TextView lostTel;
	private TextView addName;
	private TextView addInfo;

	private CommentAdapter commentsAdapter;
	private ListView mListView;

	// 图片轮播容器
	private ViewPager viewPager;

	// 当前用户信息
	private String currentUId;
	/**
	 * Mirrors the server favour state; collect() reads it to choose add or cancel, and only a
	 * "200" reply flips it.
	 */
	private Boolean isCollect = false;// 是否已收藏
	/**
	 * True when the publisher's userid equals the logged-in user id; combined with isLogon to show
	 * edit instead of chat.
	 */
	private Boolean isPublishMan;// 是否为发布人

	/**
	 * Looks up every widget and registers this activity as click listener; must run before
	 * initBaidu and before any response handler touches the views.
	 */
	private void initView() {
		back = (Button) findViewById(R.id.info_back);
		back.setOnClickListener(this);
		lostName = (TextView) findViewById(R.id.lostName);
		lostAge = (TextView) findViewById(R.id.lostAge);
		lostSex = (TextView) findViewById(R.id.lostSex);
		lostAddress = (TextView) findViewById(R.id.lostAddress);
		lostUserInfo = (TextView) findViewById(R.id.lostUserInfo);
		loveNum = (TextView) findViewById(R.id.loveNum);
		lostTel = (TextView) findViewById(R.id.lostTel);
		addName = (TextView) findViewById(R.id.addName);
		addInfo = (TextView) findViewById(R.id.addInfo);
		faceImg = (ImageView) findViewById(R.id.faceAddUserImg);

		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.mapView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// 下方栏 底部按钮
		edite = (Button) findViewById(R.id.edite);
		edite.setOnClickListener(this);
		call = (Button) findViewById(R.id.call);
		call.setOnClickListener(this);
		pinlun = (Button) findViewById(R.id.pinlun);
		pinlun.setOnClickListener(this);
		collect = (Button) findViewById(R.id.collect);
		collect.setOnClickListener(this);
		sendtowei = (Button) findViewById(R.id.sendtowei);
		sendtowei.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.comment_list);
	}

	// 加载百度地图
	private void initBaidu() {
		baiduMap = mapView.getMap();
		// The page is inside a ScrollView, so during ACTION_MOVE the map asks its parents not to
		// intercept the drag, letting the finger pan the map instead of scrolling; any other
		// action gives control back.
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:// 当手指移动的时候
					mapView.requestDisallowInterceptTouchEvent(true);
					break;
				default:
					mapView.requestDisallowInterceptTouchEvent(false);
					break;
				}

			}
		});
		// 设置缩放比例
		MapStatusUpdate mapstatusUpdate = MapStatusUpdateFactory.zoomTo(14);
		// 设置显示期范围
		baiduMap.setMapStatus(mapstatusUpdate);
		// 移动到定位点

		MapStatusUpdate mapstatusUpdatePoint = MapStatusUpdateFactory
				.newLatLng(hmPos);
		baiduMap.setMapStatus(mapstatusUpdatePoint);
	}

	/**
	 * The map SDK is initialised with the application context before setContentView, because the
	 * layout contains a MapView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.en_activity_news_show);

		Intent intent = getIntent();
		eId = intent.getStringExtra("eId");
		isLogon = intent.getBooleanExtra("isLogon", false);

		// Read once here; onRestart reuses this value rather than fetching the id again.
		currentUId = DemoHelper.getInstance().getQianxunUserID();
		// 绑定对应控件变量
		initView();
		initBaidu();
		// Both requests run asynchronously and may finish in either order; they touch separate
		// views.
		initInfo(eId, currentUId);

		initCommentList(eId, 1);
	}

	// 获取基本信息
	public void initInfo(String eId, String currentUId) {
		String urlString = "http://www.lostpeople.example:2012/eEvent.php";
		RequestParams params = new RequestParams();
		params.put("eId", eId);
		params.put("currentUId", currentUId);
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(NewsShowActivity.instance, "网络异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject data = object.getJSONObject("data");
					JSONObject userInfo = data.getJSONObject("userInfo");

					// Saved for the chat action, which opens ChatActivity with this value as
					// "userId".
					hxUserName = userInfo.getString("useName");
					String userStr = userInfo.getString("nickName");

					// The avatar path is relative and is prefixed with the server root, then
					// loaded through ImageLoader with the shared options.
					if (userInfo.getString("headPic").toString() != null) {
						mAdCycleViewListener
								.displayImage(
										"http://www.lostpeople.example:2012/"
												+ userInfo
														.getString("headPic")
														.toString(), faceImg);
					} // end if

					// Any "isFavor" other than the string "0" counts as already favoured.
					isCollect = !data.getString("isFavor").equals("0");
					isPublishMan = userInfo.getString("userid").equals(
							DemoHelper.getInstance().getQianxunUserID());
					if (isCollect) {
						Drawable topCollectDrawable = getResources()
								.getDrawable(
										R.drawable.event_detail_cancelfavor2x);
						topCollectDrawable.setBounds(0, 0, topCollectDrawable
								.getMinimumWidth(), topCollectDrawable
								.getMinimumHeight());
						collect.setCompoundDrawables(null, topCollectDrawable,
								null, null);
						collect.setText("取消");

					} else {
						Drawable topCollectDrawable = getResources()
								.getDrawable(R.drawable.event_detail_favor2x);
						topCollectDrawable.setBounds(0, 0, topCollectDrawable
								.getMinimumWidth(), topCollectDrawable
								.getMinimumHeight());
						collect.setCompoundDrawables(null, topCollectDrawable,
								null, null);
						collect.setText("收藏");
					} // end if

					// 是本人，可编辑信息
					if (isPublishMan && isLogon) {
						call.setVisibility(View.GONE);
						edite.setVisibility(View.VISIBLE);
					} else {
						call.setVisibility(View.VISIBLE);
						edite.setVisibility(View.GONE);
					}
					// 信息处理
					JSONObject eventDetail = data.getJSONObject("eventDetail");
					String pic = eventDetail.getString("ePic");
					String pName = eventDetail.getString("pName");
					String age = eventDetail.getString("pAge");
					String sex;
					// 性别选择
					if (eventDetail.getString("pSex").equals("1")) {
						sex = "女";
					} else {
						sex = "男";
					}
					String pAddress = eventDetail.getString("pAddress");
					String pFeatures = eventDetail.getString("pFeatures");
					String pMoney = eventDetail.getString("pMoney");
					String pTel = eventDetail.getString("pTel");
					// Timestamps may carry a fractional part; splitting on "." keeps only the
					// integer seconds, e.g. "1500000000.25" becomes "1500000000", before
					// formatting.
					String addTimeStr = StringUtil.timeStamp2Date(eventDetail
							.getString("eCreatTime").toString().split("\\.")[0],
							"MM-dd HH:mm");
					String lostTimeStr = StringUtil.timeStamp2Date(eventDetail
							.getString("pDate").toString().split("\\.")[0],
							"MM-dd HH:mm");
					String lostDateStr = StringUtil.timeStamp2Date(eventDetail
							.getString("pDate").toString().split("\\.")[0],
							"yyyy年MM月dd日");
					String lostLat = eventDetail.getString("lostLat");
					String lostLongi = eventDetail.getString("lostLongi");

					String lat = eventDetail.getString("lat");
					String longi = eventDetail.getString("longi");

					// 微信分享消息
					eIdIntent = eId.toString();
					titleIntent = "紧急求助：" + pName + "，" + sex + "，于" + lostDateStr
							+ "在" + pAddress + "失联，希望好心人转发，谢谢！";

					desIntent = age + "岁" + "," + sex + "," + lostTimeStr + "丢失于"
							+ pAddress + "," + pFeatures;
					urlIntent = "http://lostpeople.example:2012/e.php?e=" + eIdIntent;

					lostName.setText(pName);
					lostAge.setText(age + "岁");
					lostSex.setText(sex);
					// Female entries get the pink background on both the age and the sex labels;
					// others keep the layout's colour.
					if (eventDetail.getString("pSex").equals("1"))

					{
						lostSex.setBackgroundColor(Color.parseColor("#eb6877"));
						lostAge.setBackgroundColor(Color.parseColor("#eb6877"));
					}
					lostAddress.setText(lostTimeStr + "丢失于\n" + pAddress);
					lostUserInfo.setText(pFeatures);
					loveNum.setText(pMoney + "爱心值");
					// Shows only a masked form of the phone number.
					lostTel.setText(TelPwd(pTel));
					addName.setText(userStr);
					addInfo.setText(addTimeStr + " 发布于" + pAddress);

					// Picture paths arrive joined by "@". The loop adds the element and then
					// breaks once i exceeds 9, so indexes 0..10 are kept, at most 11 pictures.
					String[] picArr = pic.split("@");
					url = new ArrayList<String>();
					for (int i = 0; i < picArr.length; i++) {
						url.add(picArr[i]);
						if (i > 9) {
							break;
						}
					} // end for

					// The pager is built before the markers, so a failure inside the map step
					// leaves the pictures already shown.
					InitInfoData(url);

					// 初始化地图
					updateBaiduMapMarker(lostLat, lostLongi, lat, longi);

				} catch (JSONException e) {
					Toast.makeText(NewsShowActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				} // end try.. catch
			}
		});
	} // end init()

	/**
	 * Keeps the first seven characters and appends four asterisks, e.g. "13812345678" becomes
	 * "1381234****"; input shorter than seven characters makes substring throw.
	 */
	private String TelPwd(String pTel) {
		return pTel.substring(0, 7) + "****";
	}

	// 获取评论列表
	public void initCommentList(String eId, int page) {
		String urlString = "http://www.lostpeople.example:2012/cList.php";
		RequestParams params = new RequestParams();
		params.put("eId", eId);
		params.put("page", page);
		HttpUtil.get(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(NewsShowActivity.instance, "网络异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					JSONObject result = object.getJSONObject("data");
					usersList = new ArrayList<User>();
					commentsList = new ArrayList<Comment>();

					JSONArray listData = result.getJSONArray("listData");
					for (int i = 0; i < listData.length(); i++) {
						JSONObject ob = (JSONObject) listData.get(i);
						Comment comment = null;
						User user = null;
						// Each entry holds its comment and its user as separate JSON values;
						// wrapping each in brackets lets JSONHelper.parseList parse a one-element
						// list, and get(0) takes the object.
						String commentStr = ob.getString("comment");
						String userStr = ob.getString("userInfor");
						if (commentStr != null) {
							comment = JSONHelper
									.parseList("[" + commentStr + "]",
											List.class, Comment.class).get(0);
						}
						if (userStr != null) {
							user = JSONHelper.parseList("[" + userStr + "]",
									List.class, User.class).get(0);
						}
						// 数据分析
						if (comment != null && user != null) {
							usersList.add(user);
							commentsList.add(comment);
						}
					} // 分析结束
					// With no comments the adapter is left unchanged, so an earlier list stays on
					// screen.
					if (commentsList.size() > 0) {

						// 初始化评论列表
						commentsAdapter = new CommentAdapter(
								NewsShowActivity.instance, commentsList,
								usersList, isLogon);
						mListView.setAdapter(commentsAdapter);
						// Sizes the ListView to all its rows so it can sit inside the outer
						// ScrollView.
						AdapterUtil.setListViewHeightBasedOnChildren(mListView);
					} // end if
				} catch (JSONException e) {
					Toast.makeText(NewsShowActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				} // end try.. catch
			}
		});
	}// end func initCommentList

	/**
	 * Marker A is the lost location from the event; marker B is the device position read from
	 * DemoHelper's stored strings. Both are parsed with Double.valueOf.
	 */
	private void updateBaiduMapMarker(String lostLat, String lostLongi,
			String lat, String longi) {
		// 定义Maker坐标点
		LatLng pointA = new LatLng(Double.valueOf(lostLat),
				Double.valueOf(lostLongi));
		LatLng pointB = new LatLng(Double.valueOf(DemoHelper.getInstance()
				.getLocalLanBuffer()), Double.valueOf(DemoHelper.getInstance()
				.getLocalLlongBuffer()));
		// 清除地图上所有覆盖物
		baiduMap.clear();

		// 构建Marker图标
		BitmapDescriptor bitmapA = BitmapDescriptorFactory
				.fromResource(R.drawable.nav_turn_via_2);
		// 构建Marker图标
		BitmapDescriptor bitmapB = BitmapDescriptorFactory
				.fromResource(R.drawable.nav_turn_via_1);

		// 构建MarkerOption，用于在地图上添加Marker
		// add overlay
		OverlayOptions overlayOptionsA = new MarkerOptions()
				.position(pointA).icon(bitmapA);
		baiduMap.addOverlay(overlayOptionsA);
		// add overlay
		OverlayOptions overlayOptionsB = new MarkerOptions()
				.position(pointB).icon(bitmapB);
		baiduMap.addOverlay(overlayOptionsB);
		MapStatusUpdate mapstatusUpdatePoint = MapStatusUpdateFactory
				.newLatLng(pointA);
		// The map is recentred on the lost location, replacing the default centre set in
		// initBaidu.
		baiduMap.setMapStatus(mapstatusUpdatePoint);
	}

	// 异步加载图片
	private void InitInfoData(List<String> urlArr) {
		int len = urlArr.size();
		// 初始化静态数据

		imageResId = new ArrayList<Integer>();
		for (int i = 0; i < len; i++) {
			imageResId.add(R.drawable.a);
		}

		getPicList gp = new getPicList();
		file = gp.getFilePathList(urlArr);

		// 初始化图片资源
		imageViews = new ArrayList<ImageView>();
		// 获取当前管理者 (Manager)
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// 获取屏幕 (Screen) 宽度
		int widthPm = wm.getDefaultDisplay().getWidth();
		// Fallback size when no thumbnail bitmap is returned at once; the first bitmap with
		// positive sides replaces it.
		int width = 270;
		int height = 300;
		boolean isFirst = false;

		for (int i = 0; i < url.size(); i++) {
			ImageView image = new ImageView(this);

			// 异步加载
			AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader(); // 创建异步加载类的对象

			// The thumbnail name is built by inserting "_thumb" before the first dot, e.g.
			// "p/a.jpg" becomes "p/a_thumb.jpg". A path without a dot is used unchanged, and with
			// more than one dot only the first two parts are kept.
			String[] urlArrNow = url.get(i).toString().split("\\.");
			String picStr = urlArrNow.length > 1 ? urlArrNow[0] + "_thumb." + urlArrNow[1] : url.get(i);

			Bitmap bitmap = asyncBitmapLoader.loadBitmap(image,
					"http://www.lostpeople.example:2012/" + picStr,
					new AsyncBitmapLoader.ImageCallBack() {
				
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);

				}
			});
			// A null return means the bitmap is still loading; the view shows a blank image until
			// the callback sets the real bitmap.
			if (bitmap == null) {
				image.setImageResource(R.drawable.bg_white);
			} else {
				image.setImageBitmap(bitmap);
				if (!isFirst && bitmap.getWidth()>0
						&& bitmap.getHeight()>0) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					isFirst = true;
				}

			}

			image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(image);
		}
		dots = new ArrayList<View>();

		// 显示与图片数量对应的小点
		for (int i = 1; i <= len; i++) {
			String buttonID = "v_dot" + i;
			int resID = getResources().getIdentifier(buttonID, "id",
					"com.taltanix.qianxun");
			findViewById(resID).setVisibility(View.VISIBLE);
			dots.add(findViewById(resID));
		}

		FrameLayout img_frag = (FrameLayout) findViewById(R.id.img_frag);

		// The frame's minimum height is width * screenWidth / height; with the 270x300 fallback on
		// a 1080-pixel-wide screen that is 270 * 1080 / 300 = 972.
		img_frag.setMinimumHeight(width * widthPm / height);

		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	private Bitmap getBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2; // width，hight设为原来的二分之一
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		return bm;
	}

	List<User> usersList;
	List<Comment> commentsList;

	/**
	 * Coming back to the screen repeats the map setup and reloads the event and comments, so
	 * edits, favour changes and new comments show up.
	 */
	@Override
	protected void onRestart() {
		// 重新加载地图
		initBaidu();
		// 重新加载基本信息
		initInfo(eId, currentUId);
		// 重新加载评论列表
		initCommentList(eId, 1);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, releasing the map's resources with the
		// activity.
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * imageResId, imageViews and dots all have one entry per URL, so any of them gives the
		 * same count.
		 */
		@Override
		public int getCount() {
			return imageResId.size();
		}

		/**
		 * Each page is the prebuilt ImageView itself, which is why isViewFromObject can compare by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));

			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * ViewPager的监听器 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0 to match the pager's initial page, so the first selection clears the first
		 * dot.
		 */
		private int oldPosition = 0;// 记录上一次点的位置

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Shares currentItem with ScrollTask so that an automatic advance continues from the
			// page the user chose.
			currentItem = position;

			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	// 设置图片样式
	{
		// Built in an instance initializer, so the options exist before any response can request
		// the avatar; RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)

				.displayer(new CircleDisplayer())
				.build();
	}

	/**
	 * Only displayImage is used here, to load the publisher avatar; clicks are ignored.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		/**
		 * 单击图片事件
		 */
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

		}

		/**
		 * 加载图片
		 */
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, options); // 使用ImageLoader对图片进行加装！
		}
	};

	/**
	 * Runs on the main thread; message 0 moves the pager to currentItem, since a background
	 * Runnable may not change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Advances currentItem with wrap-around, e.g. with 3 images 2 becomes (2 + 1) % 3 = 0, then
	 * posts message 0 to the handler to show it.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				currentItem = (currentItem + 1) % imageViews.size();
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Every action except back needs isLogon; without it the login screen is opened with
	 * MainActivity.instance as its context.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_back:
			finish();
			break;

		case R.id.collect:
			if (!isLogon) {// 未登录，调用登录activity
				startActivity(new Intent(MainActivity.instance,
						LoginActivity.class));
			} // end if
			else
				collect();
			break;
		case R.id.call:
			if (!isLogon) {// 未登录，调用登录activity
				startActivity(new Intent(MainActivity.instance,
						LoginActivity.class));
			} // end if
			else
				Call();
			break;
		case R.id.edite:
			if (!isLogon) {// 未登录，调用登录activity
				startActivity(new Intent(MainActivity.instance,
						LoginActivity.class));
			} // end if
			else
				edite();
			break;

		case R.id.pinlun:
			if (!isLogon) {// 未登录，调用登录activity
				startActivity(new Intent(MainActivity.instance,
						LoginActivity.class));
			} // end if
			else {
				final EditText inputServer = new EditText(NewsShowActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("评论").setView(inputServer)
						.setNegativeButton("取消", null);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Blank or whitespace-only input is rejected with a toast;
								// otherwise the text is sent untrimmed.
								if (inputServer.getText().toString().trim()
										.equals("")) {
									Toast.makeText(NewsShowActivity.instance,
											"评论内容不能为空", Toast.LENGTH_SHORT)
											.show();

								} else {
									addComment(inputServer.getText().toString());
								}
							}
						});
				builder.show();
			}
			break;
		case R.id.sendtowei:
			if (!isLogon) {// 未登录，调用登录activity
				startActivity(new Intent(MainActivity.instance,
						LoginActivity.class));
			} // end if
			else {
				// Passes the share texts prepared by the event response.
				Intent intentFx = new Intent(MainActivity.instance,
						WechatShareNewsSelectPicPopupWindow.class);
				intentFx.putExtra("eId", eIdIntent);
				intentFx.putExtra("title", titleIntent);
				intentFx.putExtra("des", desIntent);
				intentFx.putExtra("url", urlIntent);
				startActivity(intentFx);
			}
			break;

		default:
			break;
		} // end switch
	}

	// 编辑
	private void edite() {
		startActivity(new Intent(instance, EditNewsActivity.class).putExtra(
				"eId", eId));

	}

	// chat
	private void Call() {
		// Opens chat only once the publisher's user name has arrived.
		if (!hxUserName.equals("")) {
			startActivity(new Intent(instance, ChatActivity.class).putExtra(
					"userId", hxUserName));
		}
	}

	// 收藏/取消
	private void collect() {

		if (!isCollect) {// 未收藏，执行收藏
			toCollect();
		} else {
			cancelCollect();
		}

	}

	// 添加评论
	private void addComment(String content) {
		String urlString = "http://www.lostpeople.example:2012/addComment.php";
		RequestParams params = new RequestParams();
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);
		params.put("content", content);
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					String ret_code = object.getString("ret_code");
					String msg = object.getString("msg");
					new AlertDialog.Builder(NewsShowActivity.this)
							.setTitle("提示 ").setMessage(msg)
							.setPositiveButton("确定", null).show();
					if (ret_code.equals("200")) {
						initCommentList(eId, 1);
					} // end if

				} catch (JSONException e) {
					Toast.makeText(NewsShowActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				} // end try.. catch

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(NewsShowActivity.instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});
	}

	// 收藏
	private void toCollect() {
		String urlString = "http://www.lostpeople.example:2012/addFavor.php";
		RequestParams params = new RequestParams();
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					String ret_code = object.getString("ret_code");
					String msg = object.getString("msg");

					if (!ret_code.equals("200")) {
						new AlertDialog.Builder(NewsShowActivity.this)
								.setTitle("提示 ").setMessage(msg)
								.setPositiveButton("确定", null).show();
					} else {
						Drawable topCollectDrawable = getResources()
								.getDrawable(
										R.drawable.event_detail_cancelfavor2x);
						topCollectDrawable.setBounds(0, 0, topCollectDrawable
								.getMinimumWidth(), topCollectDrawable
								.getMinimumHeight());
						collect.setCompoundDrawables(null, topCollectDrawable,
								null, null);
						collect.setText("取消");
						isCollect = true;
					} // end if

				} catch (JSONException e) {
					Toast.makeText(NewsShowActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				} // end try.. catch

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(NewsShowActivity.instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});
	}

	// 取消收藏
	private void cancelCollect() {
		String urlString = "http://www.lostpeople.example:2012/cancelFavor.php";
		RequestParams params = new RequestParams();
		params.put("token", DemoHelper.getInstance().getQianxunToken());
		params.put("userId", DemoHelper.getInstance().getQianxunUserID());
		params.put("eId", eId);
		HttpUtil.post(urlString, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					String ret_code = object.getString("ret_code");
					String msg = object.getString("msg");

					if (!ret_code.equals("200")) {
						new AlertDialog.Builder(NewsShowActivity.this)
								.setTitle("提示 ").setMessage(msg)
								.setPositiveButton("确定", null).show();
					} else {
						Drawable topCollectDrawable = getResources()
								.getDrawable(R.drawable.event_detail_favor2x);
						topCollectDrawable.setBounds(0, 0, topCollectDrawable
								.getMinimumWidth(), topCollectDrawable
								.getMinimumHeight());
						collect.setCompoundDrawables(null, topCollectDrawable,
								null, null);
						collect.setText("收藏");
						isCollect = false;
					} // end if

				} catch (JSONException e) {
					Toast.makeText(NewsShowActivity.instance, "连接异常", Toast.LENGTH_LONG).show();
				} // end try.. catch
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(NewsShowActivity.instance, "网络连接异常", Toast.LENGTH_LONG).show();
			}
		});
	}
}
