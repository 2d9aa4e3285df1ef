/*
 * Ties Umeng analytics session tracking to the activity lifecycle and shares text, a link and a
 * Base64 image to QQ, Qzone, WeChat or WeChat Moments. share validates the first argument object,
 * strips any data-URI prefix from the image, maps platformType to a SHARE_MEDIA value and hands
 * off to shareTo. shareTo starts the share through ShareManager and posts it with a listener.
 * Results come through that listener or through a broadcast for the WeChat callback action. Both
 * map status 200 to success, -101 to a not-authorised error and anything else to a
 * failed-or-cancelled error on the stored share callback.
 */
package com.lanvatia.cordova;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanvatia.teacher.primaryschool.Manifest;
import com.lanvatia.thirdparty.AppConstant;
import com.lanvatia.thirdparty.ShareManager;
import com.lanvatia.thirdparty.ThirdPartyUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟统计与第三方分享
 */
public class UmengAnalyticsPlugin extends CordovaPlugin {

	private static final String TAG = UmengAnalyticsPlugin.class.getName();

	private static final String INIT = "init";
	private static final String SHARE = "share";

	private IntentFilter intentFilter;

	private CallbackContext cb_init;
	/**
	 * Callback of the latest share call; each new share replaces it, so a late result goes to the
	 * newest caller.
	 */
	private CallbackContext cb_share;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (cb_share != null) {
				try {
					// Status defaults to 0 when the broadcast carries no stCode, which falls into
					// the failed-or-cancelled branch.
					int stCode = intent.getIntExtra("stCode", 0);
					if (stCode == 200) {
						cb_share.success("分享成功");
					} else if (stCode == -101) {
						cb_share.error("分享失败，该平台没有授权");
					} else {
						cb_share.error("分享失败或取消");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		super.execute(action, args, callbackContext);

		// init is accepted but does nothing and never answers its callback.
		if (action.equals(INIT)) {

		} else if (action.equals(SHARE)) {
			this.cb_share = callbackContext;
			share(args);
		}

		return true;
	}

	/**
	 * 分享文本和图片（ Base64 string，参数值格式： ...base64,iVBORw0KG...	）
	 */
	private void share(JSONArray args) {
		try {
			// getJSONObject throws rather than returning null for a missing or non-object entry.
			// That exception is caught below, which prints it and answers the same error.
			if (args == null || args.getJSONObject(0) == null) {
				cb_share.error("缺少必要参数");
				return;
			}

			JSONObject obj = args.getJSONObject(0);
			// isNull covers both an absent key and an explicit JSON null, and the second test
			// rejects an empty string.
			if (obj.isNull("platformType") || TextUtils.isEmpty(obj.getString("platformType"))) {
				cb_share.error("缺少必要参数");
				return;
			}

			String platformType = obj.optString("platformType");
			String title = obj.optString("title");
			String content = obj.optString("content");
			String shareUrl = obj.optString("shareUrl");
			String img = obj.optString("img");

			/**
			 * 格式化分享的图片
			 */
			if (img.contains(",")) {
				if (img.indexOf(",") < img.length() - 1) {
					img = img.substring(img.indexOf(",") + 1);
				} else {
					cb_share.error("无效的图片资源（invalid base64）");
					return;
				}
			}

			SHARE_MEDIA platform;
			// Any value other than the four platform constants ends with an unsupported-platform
			// error before anything is shared.
			if (AppConstant.PLATFORM_TYPE_QQ.equals(platformType)) {
				platform = SHARE_MEDIA.QQ;
			} else if (AppConstant.PLATFORM_TYPE_QQZONE.equals(platformType)) {
				platform = SHARE_MEDIA.QZONE;
			} else if (AppConstant.PLATFORM_TYPE_WECHAT.equals(platformType)) {
				platform = SHARE_MEDIA.WEIXIN;
			} else if (AppConstant.PLATFORM_TYPE_WECHATCIRCLE.equals(platformType)) {
				platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			} else {
				cb_share.error("不支持的平台");
				return;
			}

			shareTo(platform, title, content, shareUrl, img);
		} catch (JSONException e) {
			e.printStackTrace();
			cb_share.error("缺少必要参数");
		}
	}


	private void shareTo(SHARE_MEDIA platform, String title, String content, String shareUrl, String img) {
		ThirdPartyUtil.createSocialService().getConfig().closeToast();
		ShareManager.share(cordova.getActivity(), platform, title, content, shareUrl, img);

		// The listener maps eCode with the same rules as the broadcast receiver, so both paths
		// report results to cb_share in the same way.
		ThirdPartyUtil.createSocialService().postShare(cordova.getActivity(), platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					cb_share.success("分享成功");
				} else if (eCode == -101) {
					cb_share.error("分享失败，该平台没有授权");
				} else {
					cb_share.error("分享失败或取消");
				}
			}
		});
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		intentFilter = new IntentFilter();
		intentFilter.addAction(AppConstant.BROADCAST_ACTION_WECHAT_CALLBACK);
		if (broadcastReceiver != null){
			// Passing a permission means only senders holding it can deliver this broadcast to the
			// receiver.
			cordova.getActivity().registerReceiver(broadcastReceiver, intentFilter, Manifest.permission.broadcast, null);
		}
		MobclickAgent.onResume(cordova.getActivity());
	}

	@Override
	public void onPause(boolean multitasking) {
		super.onPause(multitasking);
		// Each Umeng onPause here is paired with an onResume from initialize or onResume, so every
		// foreground period is counted as a session.
		MobclickAgent.onPause(cordova.getActivity());
	}

	@Override
	public void onResume(boolean multitasking) {
		super.onResume(multitasking);
		MobclickAgent.onResume(cordova.getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null){
			// Matches the registration made in initialize; a receiver still registered when the
			// activity is destroyed is reported as leaked.
			cordova.getActivity().unregisterReceiver(broadcastReceiver);
		}
	}

}
