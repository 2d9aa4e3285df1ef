/*
 * Keeps one lazily created social service for the app and registers SSO handlers for WeChat,
 * WeChat moments, QQ and Q-Zone. isAuthenticated checks for a live token. When an older
 * authorization exists, addPlatform deletes it and registers the handler only after the deletion
 * reports success; otherwise it registers the handler at once.
 */
package com.lanvatia.thirdparty;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ThirdPartyUtil {

	private static final String TAG = ThirdPartyUtil.class.getSimpleName();
	private static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Guarded by the class lock in createSocialService and destroySocialService.
	 */
	private static UMSocialService mController = null;
	/**
	 * Static flag overwritten by each isAuthenticated call and cleared after a successful
	 * deauthorization.
	 */
	private static boolean isAuthorized = false;

	public static synchronized UMSocialService createSocialService() {
		// Created on first use; after destroySocialService, the next call requests a service
		// again.
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService(DESCRIPTOR, RequestType.SOCIAL);
		}
		return mController;
	}

	public static synchronized void destroySocialService() {
		if (mController != null) {
			mController = null;
		}
	}

	public static boolean isAuthenticated(Activity activity, SHARE_MEDIA platform) {
		// Reset first so the result reflects only this check; an authenticated but expired token
		// counts as not authorized.
		isAuthorized = false;
		if (OauthHelper.isAuthenticatedAndTokenNotExpired(activity, platform)) {
			isAuthorized = true;
		}
		return isAuthorized;
	}

	public static void addPlatform(final Activity activity, final SHARE_MEDIA platform) {
		// This check ignores expiry, so an expired authorization is deleted before a handler is
		// added.
		if (OauthHelper.isAuthenticated(activity, platform)) {
			createSocialService().deleteOauth(activity, platform, new SocializeListeners.SocializeClientListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onComplete(int status, SocializeEntity entity) {
					// Any status other than 200 leaves the platform without a new handler.
					if (status == 200) {
						isAuthorized = false;
						addPlatformImpl(activity, platform);
					}
				}
			});
		} else {
			addPlatformImpl(activity, platform);
		}
	}
	
	private static void addPlatformImpl(Activity activity, SHARE_MEDIA platform) {
		// Other platforms register nothing.
		if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			addWXCirclePlatform(activity);
		} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
			addWXPlatform(activity);
		} else if (platform.equals(SHARE_MEDIA.QQ)) {
			addQQPlatform(activity);
		} else if (platform.equals(SHARE_MEDIA.QZONE)) {
			addQQZonePlatform(activity);
		}
	}

	/**
	 * @功能描述 : 添加 qq 平台
	 * 需要集成， 以下是 qq 平台，添加微信，吊用 addWXPlatform().即可
	 */
	public static void addQQZonePlatform(Activity activity) {
		String appId = AppConstant.QQ_APP_ID;
		String appSecret = AppConstant.QQ_APP_KEY;
		// Q-Zone reuses the QQ app id and key.
		final QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,appId, appSecret);
		qZoneSsoHandler.addToSocialSDK();
	}

	public static void addQQPlatform(Activity activity) {
		String appId = AppConstant.QQ_APP_ID;
		String appSecret = AppConstant.QQ_APP_KEY;
		final UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appSecret);
		qqSsoHandler.addToSocialSDK();
	}
	
	public static void addWXPlatform(Activity activity) {
		String appId = AppConstant.WECHAT_APP_ID;
		String appSecret = AppConstant.WECHAT_APP_SECRET;
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		wxHandler.addToSocialSDK();
	}

	public static void addWXCirclePlatform(Activity activity) {
		String appId = AppConstant.WECHAT_APP_ID;
		String appSecret = AppConstant.WECHAT_APP_SECRET;
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, appId, appSecret);
		// The same WeChat credentials serve both targets; this flag marks the handler for moments
		// rather than a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

}
