/*
 * Builds share content for each platform and stores it on the shared social service. share() first
 * makes sure the chosen platform has a handler registered through ThirdPartyUtil, then dispatches
 * to one builder per platform. Each builder copies the title and text only when they are
 * non-empty, picks an image and a target URL, and hands the content to the service. Every builder
 * treats a non-empty path argument as Base64-encoded image bytes and falls back to the app icon
 * otherwise.
 */
package com.lanvatia.thirdparty;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.lanvatia.teacher.primaryschool.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareManager {

	/**
	 * A null platform does nothing. A platform other than the four compared below goes through the
	 * authentication step but receives no content.
	 */
	public static void share(Activity activity, SHARE_MEDIA shareMedia, String title,
			String content, String url, String path) {
		if (shareMedia != null) {
			boolean isAuthenticated = ThirdPartyUtil.isAuthenticated(activity,
					shareMedia);
			// A missing or expired token leads to the platform's SSO handler being registered,
			// possibly after an old authorization is deleted first.
			if (!isAuthenticated) {
				ThirdPartyUtil.addPlatform(activity, shareMedia);
			}
			if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
				shareByWeixinCircle(activity, title, content, url, path);
			} else if (shareMedia.equals(SHARE_MEDIA.QZONE)) {
				shareByQZone(activity, title, content, path);
			} else if (shareMedia.equals(SHARE_MEDIA.QQ)) {
				shareByQQ(activity, title, content, url, path);
			} else if (shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
				shareByWeixin(activity, title, content, url, path);
			}
		}
	}

	// 分享到QQ空间
	public static void shareByQZone(Activity activity, String title,
			String content, String path) {
		QZoneShareContent qZoneShareContent = new QZoneShareContent();
		if (!TextUtils.isEmpty(title)) {
			qZoneShareContent.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			qZoneShareContent.setShareContent(content);
		}
		UMImage localImage = null;
		if (TextUtils.isEmpty(path)) {
			localImage = new UMImage(activity, R.drawable.icon);
		} else {
			localImage = new UMImage(activity, base64ToByteArray(path));
		}
		qZoneShareContent.setShareImage(localImage);
		// Q-Zone takes no caller URL and always targets the constant share URL.
		qZoneShareContent.setTargetUrl(AppConstant.SHARE_URL);
		ThirdPartyUtil.createSocialService().setShareMedia(qZoneShareContent);
	}

	// 分享到QQ
	public static void shareByQQ(Activity activity, String title,
			String content, String url, String path) {
		QQShareContent qqShareContent = new QQShareContent();
		if (!TextUtils.isEmpty(title)) {
			qqShareContent.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			qqShareContent.setShareContent(content);
		}

		// Without an image the app icon is used as is; only the WeChat builders whiten it.
		if (TextUtils.isEmpty(path)) {
			qqShareContent.setShareImage(new UMImage(activity,
					R.drawable.icon));
		} else {
			qqShareContent.setShareImage(new UMImage(activity, base64ToByteArray(path)));
		}

		// An empty or null URL falls back to the constant share URL.
		if(TextUtils.isEmpty(url)){
			qqShareContent.setTargetUrl(AppConstant.SHARE_URL);
		} else {
			qqShareContent.setTargetUrl(url);
		}
		ThirdPartyUtil.createSocialService().setShareMedia(qqShareContent);
	}

	// 分享到朋友圈
	public static void shareByWeixinCircle(Activity activity, String title,
			String content, String url, String path) {
		CircleShareContent circleMedia = new CircleShareContent();
		if (!TextUtils.isEmpty(title)) {
			circleMedia.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			circleMedia.setShareContent(content);
		}
		// The URL is passed as given, with no fallback, unlike in the QQ builder.
		circleMedia.setTargetUrl(url);
		
		UMImage localImage = null;
		// Without an image, the icon is placed on a white background before sharing.
		if (TextUtils.isEmpty(path)) {
			Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			Bitmap whiteIcon = getWhiteBitmap(icon);
			localImage = new UMImage(activity, whiteIcon);
		} else {
			localImage = new UMImage(activity, base64ToByteArray(path));
		}
		circleMedia.setShareImage(localImage);
		
		ThirdPartyUtil.createSocialService().setShareMedia(circleMedia);
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap of the same size with a white background. The canvas is
	 * filled white and the source is drawn on top at the same size, so a fully transparent pixel
	 * ends up white and a half-transparent one blends halfway toward white. The input bitmap is
	 * left unchanged.
	 */
	public static Bitmap getWhiteBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		// Filling must come before drawing, or the white would cover the icon.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	// 分享到朋友
	public static void shareByWeixin(Activity activity, String title,
			String content, String url, String path) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		if (!TextUtils.isEmpty(title)) {
			weixinContent.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			weixinContent.setShareContent(content);
		}
		weixinContent.setTargetUrl(url);
		
		UMImage localImage = null;
		if (TextUtils.isEmpty(path)) {
			Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
			Bitmap whiteIcon = getWhiteBitmap(icon);
			localImage = new UMImage(activity, whiteIcon);
		} else {
			localImage = new UMImage(activity, base64ToByteArray(path));
		}
		weixinContent.setShareImage(localImage);
		
		ThirdPartyUtil.createSocialService().setShareMedia(weixinContent);
	}
	
	/**
	 * Android's Base64 decoder throws IllegalArgumentException on malformed input, and the
	 * exception propagates out of the share call.
	 */
	private static byte[] base64ToByteArray(String base64Str){
		return Base64.decode(base64Str, Base64.DEFAULT);
	}

}
