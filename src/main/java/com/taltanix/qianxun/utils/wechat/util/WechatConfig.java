/*
 * Static WeChat settings: a public app id and secret, protected return codes and a thumbnail size,
 * and private scope and state strings.
 */
package com.taltanix.qianxun.utils.wechat.util;

/**
 * 微信配置
 * 
 */
public class WechatConfig {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	protected static final int THUMB_SIZE = 150;
	protected static final int RETURN_OPENID_ACCESSTOKEN = 0;
	protected static final int RETURN_NICKNAME_UID = 1;

	/**
	 * snsapi_userinfo is the WeChat OAuth scope that asks for the user's profile.
	 */
	private static final String WEIXIN_SCOPE = "snsapi_userinfo";
	private static final String WEIXIN_STATE = "login_state";

}
