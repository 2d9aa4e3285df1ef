/*
 * Robolectric tests of the analytics plugin's share and init actions. A share for each platform
 * name must start a send intent with the right subject and text, and bad arguments must answer
 * fixed error messages. A WeChat response activity must reach the pending share callback, and the
 * analytics session kept in shared preferences must follow the activity's pause and resume.
 */
package com.lanvatia.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lanvatia.teacher.primaryschool.MainActivity;
import com.lanvatia.teacher.primaryschool.wxapi.WXEntryActivity;

import org.apache.cordova.Bridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsPluginTest {

    /**
     * Base64 image data, sent as a data URI to check that an image argument is accepted.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private ActivityController<MainActivity> app;

    @Before
    public void startApp() {
        app = Bridge.start(new Intent(Intent.ACTION_MAIN));
    }

    private Bridge.Answers share(String platformType, String img) throws Exception {
        // The platformType fragment, with its trailing comma, is spliced in first; passing an
        // empty string leaves the key out.
        return Bridge.execute(app.get(), "UmengAnalyticsPlugin", "share", "[{" + platformType
                + "\"title\":\"周报\",\"content\":\"本周作业\",\"shareUrl\":\"https://example.org/r/1\",\"img\":\"" + img + "\"}]");
    }

    @Test
    public void shareHandsContentToEachPlatform() throws Exception {
        for (String platform : new String[] {"wechat", "qq", "qqZone", "wechatCircle"}) {
            assertEquals("OK 分享成功", share("\"platformType\":\"" + platform + "\",", "").last());
            Intent send = shadowOf(app.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(platform, "周报", send.getStringExtra(Intent.EXTRA_SUBJECT));
            // Only qqZone is expected to send the content alone; the other platforms append the
            // share URL on a new line.
            assertEquals(platform, platform.equals("qqZone") ? "本周作业" : "本周作业\nhttps://example.org/r/1",
                    send.getStringExtra(Intent.EXTRA_TEXT));
        }
        assertEquals("OK 分享成功", share("\"platformType\":\"qq\",", "data:image/png;base64," + PNG).last());
    }

    @Test
    public void shareAnswersBadInput() throws Exception {
        assertEquals("ERROR 缺少必要参数", share("", "").last());
        assertEquals("ERROR 不支持的平台", share("\"platformType\":\"weibo\",", "").last());
        // The text after the comma is expected to be rejected as base64.
        assertEquals("ERROR 无效的图片资源（invalid base64）", share("\"platformType\":\"qq\",", "abc,").last());
    }

    @Test
    public void weChatAnswerReachesShareCallback() throws Exception {
        Bridge.Answers answers = share("\"platformType\":\"wechat\",", "");

        // The error code -2 arrives as an intent extra and is expected to become a failure answer
        // on the same callback.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", -2)).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("ERROR 分享失败或取消", answers.last());

        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        ShadowLooper.idleMainLooper();
        // Three answers are expected: the immediate success from share, then the failure, then
        // this success, so the callback keeps answering after an error.
        assertEquals(3, answers.results.size());
        assertEquals("OK 分享成功", answers.last());
    }

    /** Waits up to five seconds for Umeng's own thread to store the session value asked for. */
    private static SharedPreferences waitFor(SharedPreferences session, String key, boolean set) throws Exception {
        // Polls every 50 ms, up to 100 times, until whether the stored long is non-zero matches
        // set.
        for (int i = 0; i < 100 && (session.getLong(key, 0) != 0) != set; i++) {
            Thread.sleep(50);
        }
        // Fails, naming the key, if the value never reached the wanted state.
        assertEquals(key, set, session.getLong(key, 0) != 0);
        return session;
    }

    @Test
    public void analyticsSessionFollowsActivity() throws Exception {
        // The owner supplies the app key in the manifest; the test gives one of its own.
        PackageInfo info = app.get().getPackageManager().getPackageInfo(app.get().getPackageName(), 0);
        // Replaces the package metadata with a fresh bundle holding a test key, and reinstalls the
        // package so that the key can be read.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("UMENG_APPKEY", "0123456789abcdef01234567");
        shadowOf(app.get().getPackageManager()).installPackage(info);
        SharedPreferences session = app.get().getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);

        Bridge.execute(app.get(), "UmengAnalyticsPlugin", "init", "[]");
        String id = waitFor(session, "session_start_time", true).getString("session_id", null);
        assertNotNull(id);

        app.pause();
        waitFor(session, "session_end_time", true);
        waitFor(session, "a_end_time", true);

        app.resume();
        // On resume, a_end_time is expected to be cleared while session_id stays the same, so the
        // pause did not start a new session.
        assertEquals(id, waitFor(session, "a_end_time", false).getString("session_id", null));
    }
}
