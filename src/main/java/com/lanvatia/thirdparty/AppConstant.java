/*
 * Holds the platform keys, the share target URL, the app credentials that ThirdPartyUtil reads and
 * the broadcast action used for WeChat results.
 */
package com.lanvatia.thirdparty;

public class AppConstant {

	public static final String PLATFORM_TYPE_WECHAT = "wechat";
	public static final String PLATFORM_TYPE_WECHATCIRCLE = "wechatCircle";
	public static final String PLATFORM_TYPE_QQ = "qq";
	public static final String PLATFORM_TYPE_QQZONE = "qqZone";
	public static final String SHARE_URL = "";

	public static final String WECHAT_APP_ID = "";
	public static final String WECHAT_APP_SECRET = "";

	public static final String QQ_APP_ID = "";
	public static final String QQ_APP_KEY = "";
	
	/**
	 * WXEntryActivity sends its broadcast with this action, so receivers must filter on the same
	 * string.
	 */
	public static final String BROADCAST_ACTION_WECHAT_CALLBACK = "com.lanvatia.thirdparty.wechatCallback";

}
