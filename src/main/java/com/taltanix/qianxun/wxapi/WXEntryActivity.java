package com.taltanix.qianxun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltanix.qianxun.utils.wechat.util.WechatConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享：把网页（链接、标题、描述）发给朋友或朋友圈，然后关闭
 */
public class WXEntryActivity extends Activity {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WechatConfig.APP_ID, false);
		api.registerApp(WechatConfig.APP_ID);

		Intent intent = getIntent();
		boolean isCir = intent.getBooleanExtra("isCir", false);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = intent.getStringExtra("url");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = intent.getStringExtra("title");
		msg.description = intent.getStringExtra("des");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = isCir ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		finish();
	}
}
