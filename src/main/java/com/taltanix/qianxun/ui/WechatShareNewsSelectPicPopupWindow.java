package com.taltanix.qianxun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.wxapi.WXEntryActivity;

/**
 * 分享消息/文章到微信：标题、描述、链接由调用者传入
 */
public class WechatShareNewsSelectPicPopupWindow extends Activity implements View.OnClickListener {

	private Button btn_cancel, btn_wechat_shareFriend, btn_wechat_shareCir;
	private LinearLayout layout;
	private String title, des, url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wecaht_share);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		des = intent.getStringExtra("des");
		url = intent.getStringExtra("url");

		btn_wechat_shareFriend = (Button) this.findViewById(R.id.btn_wechat_shareFriend);
		btn_wechat_shareCir = (Button) this.findViewById(R.id.btn_wechat_shareCir);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		layout = (LinearLayout) this.findViewById(R.id.pop_layout);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_wechat_shareFriend.setOnClickListener(this);
		btn_wechat_shareCir.setOnClickListener(this);
	}

	// 点击窗口外部时关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wechat_shareFriend:
			share(false);// 分享给朋友
			break;
		case R.id.btn_wechat_shareCir:
			share(true);// 分享到朋友圈
			break;
		default:
			break;
		}
		finish();
	}

	private void share(boolean isCir) {
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("isCir", isCir);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("des", des);
		startActivity(intent);
	}
}
