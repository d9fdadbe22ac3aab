package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's SendAuth (log in with WeChat). The callers only declare a Req. */
public class SendAuth {

	public static class Req extends BaseReq {
	}
}
