package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. WeChat is another app, so the IWXAPI made here only
 * writes each request to the log (tag "WXStandIn": scene, title, description, url) and reports it
 * sent.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req r = (SendMessageToWX.Req) req;
				String url = ((WXWebpageObject) r.message.mediaObject).webpageUrl;
				Log.i("WXStandIn", "sendReq scene=" + r.scene + " title=" + r.message.title
						+ " description=" + r.message.description + " url=" + url);
				return true;
			}
		};
	}
}
