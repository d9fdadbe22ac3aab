/*
 * Forwards the chosen WeChat share target to the WeChat entry screen, then closes the window.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.view.View;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.wxapi.WXEntryActivity;

/**
 * 分享消息/文章到微信：标题(title)、描述(des)、链接(url)由调用者传入
 */
public class WechatShareNewsSelectPicPopupWindow extends WechatShareSelectPicPopupWindow {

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
		// Runs for every click, so any other button just closes the window.
		finish();
	}

	private void share(boolean isCir) {
		Intent intent = new Intent(this, WXEntryActivity.class);
		// Copies all of this window's extras unchanged and adds which target was chosen.
		intent.putExtras(getIntent());
		intent.putExtra("isCir", isCir);
		startActivity(intent);
	}
}
