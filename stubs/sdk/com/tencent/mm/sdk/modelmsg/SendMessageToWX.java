package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's SendMessageToWX: share a message to a chat or to Moments. */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0; // 朋友
		public static final int WXSceneTimeline = 1; // 朋友圈

		public WXMediaMessage message;
		public int scene;
	}
}
