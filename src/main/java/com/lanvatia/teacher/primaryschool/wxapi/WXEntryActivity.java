/*
 * Receives WeChat results through the social SDK's callback activity. onCreate registers a post
 * listener on the shared service. When a post completes, the listener broadcasts the status code
 * under the app's WeChat callback action and then closes the activity.
 */
package com.lanvatia.teacher.primaryschool.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lanvatia.thirdparty.AppConstant;
import com.lanvatia.thirdparty.ThirdPartyUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	private SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			Intent intent = new Intent();
			intent.setAction(AppConstant.BROADCAST_ACTION_WECHAT_CALLBACK);
			// Receivers must read the code under this exact key.
			intent.putExtra("stCode", stCode);
			sendBroadcast(intent);
			finish();
		}

		@Override
		public void onStart() {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThirdPartyUtil.createSocialService().registerListener(mSnsPostListener);
	}
}
