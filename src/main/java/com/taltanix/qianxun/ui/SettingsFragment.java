/*
 * Shows the signed-in user's avatar and nickname above a column of rows, each of which opens
 * another screen. onCreateView inflates the layout and calls init, which finds every row and
 * registers the fragment as its click listener. It then reads the name and head path from
 * DemoHelper and loads the avatar through mAdCycleViewListener, so the circular RGB_565 options
 * apply. Tapping the avatar starts the profile editor with request code 2, and onActivityResult
 * reloads name and avatar when that code returns. onSaveInstanceState copies the host
 * MainActivity's conflict or account-removed state into the bundle, and onActivityCreated checks
 * the conflict flag.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.domain.ADInfo;
import com.taltanix.qianxun.utils.CircleDisplayer;
import com.taltanix.qianxun.video.util.ImageCycleView;

/**
 * 设置界面
 * 
 *
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
	// 用户头像
	public ImageView faceImg;
	// 用户昵称
	public TextView nickName;
	private LinearLayout nickNameLayout;
	
	//微信分享给朋友
	private TextView wechatFx;
	//我的
	private LinearLayout myNews;
	//我的收藏
	private LinearLayout myFvoe;
	//我的短信群发
	private LinearLayout myMsgToFriend;
	//我的等级
	private LinearLayout myLevelNo;
	//关于我们
	private LinearLayout aboutUs;
	//设置
	private LinearLayout mySetting;
	//用户中心
	private LinearLayout userCenter;
	//微信请求参数
	private SendAuth.Req req;
	private IWXAPI api;

	//头像配置
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error).resetViewBeforeLoading(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new CircleDisplayer()).build();
	
	
	/**
	 * init must run before the nickname and avatar views are touched, because those fields are
	 * only assigned there.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.em_fragment_conversation_settings, container, false);
		init(view);
		//显示用户头像和昵称
		String userNickName = DemoHelper.getInstance().getQianxunNickName();
		String headPic = DemoHelper.getInstance().getQianxunUserHead();
		nickName.setText(userNickName);
		// The stored head path is appended to a fixed server prefix, so it is expected to be
		// relative. An empty path still yields a non-empty address, and a load failure shows
		// icon_error through the shared options.
		mAdCycleViewListener.displayImage("http://www.app-server.example:2012/"+headPic, faceImg);
		return view;
	}
	
	/**
	 * Only displayImage is used here. It routes loads through ImageLoader with the avatar options:
	 * placeholders for empty or failed URIs, disc caching, exact scaling and the circle displayer.
	 * The ImageLoader singleton must already be configured when this runs.
	 */
	public ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			//通用加载图片方法
			ImageLoader.getInstance().displayImage(imageURL, imageView, options);
		}
		
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the flag written by onSaveInstanceState. The false default covers a first
		// creation, and a null bundle skips the check entirely.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		
	}
	
	
	/**
	 * 初始化布局
	 * @param view
	 */
	private void init(View view) {
		// Each cast assumes the view with that id in the layout has the matching type. A missing
		// id gives null, which then fails at setOnClickListener.
		nickNameLayout = (LinearLayout) view.findViewById(R.id.nickNameLayout);
		nickNameLayout.setOnClickListener(this);
		
		faceImg = (ImageView) view.findViewById(R.id.faceImg);
		faceImg.setOnClickListener(this);
		
		// The nickname view only displays text and gets no listener of its own.
		nickName = (TextView) view.findViewById(R.id.nickName);
		wechatFx = (TextView) view.findViewById(R.id.wechatFx);
		wechatFx.setOnClickListener(this);
		myNews = (LinearLayout) view.findViewById(R.id.myNews);
		myNews.setOnClickListener(this);
		myFvoe = (LinearLayout) view.findViewById(R.id.myFvoe);
		myFvoe.setOnClickListener(this);
		myMsgToFriend = (LinearLayout) view.findViewById(R.id.myMsgToFriend);
		myMsgToFriend.setOnClickListener(this);
		myLevelNo = (LinearLayout) view.findViewById(R.id.myLevelNo);
		myLevelNo.setOnClickListener(this);
		mySetting = (LinearLayout) view.findViewById(R.id.mySetting);
		mySetting.setOnClickListener(this);
		
		userCenter = (LinearLayout) view.findViewById(R.id.userCenter);
		userCenter.setOnClickListener(this);
		
		aboutUs = (LinearLayout) view.findViewById(R.id.aboutUs);
		aboutUs.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Dispatches on the clicked view's id. Every intent uses the static MainActivity.instance
		// as its context, so that field must be set whenever this fragment is clickable.
		switch(v.getId()) {
			case R.id.faceImg:
				//修改资料
				intent = new Intent(MainActivity.instance,ModifyMyInfoActivity.class);
				// Called on the fragment, not the activity, so the result is delivered to this
				// fragment's onActivityResult with request code 2.
				startActivityForResult(intent, 2);
				break;
			case R.id.wechatFx:
				intent = new Intent(MainActivity.instance,WechatShareSelectPicPopupWindow.class);
				startActivity(intent);
				break;
			case R.id.myNews:
				intent = new Intent(MainActivity.instance,MyNewsActivity.class);
				startActivity(intent);
				break;
			case R.id.myFvoe:
				intent = new Intent(MainActivity.instance,MyFavoeActivity.class);
				startActivity(intent);
				break;
			case R.id.myLevelNo:
				intent = new Intent(MainActivity.instance,MyLevelActivity.class);
				startActivity(intent);
				break;
			case R.id.myMsgToFriend:
				intent = new Intent(MainActivity.instance,MyMsgToFriendActivity.class);
				startActivity(intent);
				break;
			case R.id.userCenter:
				intent = new Intent(MainActivity.instance,UseCenterActivity.class);
				startActivity(intent);
				break;
			case R.id.aboutUs:
				intent = new Intent(MainActivity.instance,AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.mySetting:
				intent = new Intent(MainActivity.instance,MySettingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	//修改资料后返回的值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Refreshes for any resultCode, cancel included, by rereading DemoHelper rather than the
		// returned intent. For example, a new nickname saved by the editor shows up as soon as the
		// editor closes.
		case 2:
			String userNickName = DemoHelper.getInstance().getQianxunNickName();
			String headPic = DemoHelper.getInstance().getQianxunUserHead();
			nickName.setText(userNickName);
			mAdCycleViewListener.displayImage("http://www.app-server.example:2012/"+headPic, faceImg);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The host must be a MainActivity or the cast fails. A conflict takes precedence, so at
		// most one of the two flags is written.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		} else if (((MainActivity)getActivity()).getCurrentAccountRemoved()) {
			outState.putBoolean("account_removed", true);
		}
	}

	/**
	 * Appends the current time in milliseconds to the type. For example, "img" at 1000 ms gives
	 * "img1000", and a null type gives just "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
