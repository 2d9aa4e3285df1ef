/*
 * Robolectric tests of MainActivity. They cover the launch page and registered plugins on start,
 * and links carrying a ticket that call the page's htmlStartApp after a delay on cold start or at
 * once when the app is running. They also cover tapped notifications handed to the page as JSON,
 * and cookie acceptance restored when a page finishes.
 */
package com.lanvatia.teacher.primaryschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.jpush.phonegap.MyReceiver;

import java.time.Duration;
import java.util.HashMap;

import org.apache.cordova.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String LAUNCH_PAGE = "file:///android_asset/www/index.html";

    private static WebView webView(ActivityController<MainActivity> app) {
        // Bridge exposes the Cordova web view; its view is the Android WebView that the shadows
        // can inspect.
        return (WebView) Bridge.webView(app.get()).getView();
    }

    private static String lastLoaded(ActivityController<MainActivity> app) {
        // Idles the main looper first, so queued loads have run before the last URL is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView(app)).getLastLoadedUrl();
    }

    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/open" + query));
    }

    @Test
    public void startLoadsLaunchPageWithEveryPlugin() {
        ActivityController<MainActivity> app = Bridge.start(new Intent(Intent.ACTION_MAIN));

        assertEquals(LAUNCH_PAGE, lastLoaded(app));
        for (String service : new String[] {"DatePickerPlugin", "LanvatiaCopyPlugin", "LanvatiaSettingPlugin",
                "UmengAnalyticsPlugin", "JPushPlugin"}) {
            assertNotNull(service, Bridge.plugin(app.get(), service));
        }
    }

    @Test
    public void ticketLinkRunsOnPageThreeSecondsAfterColdStart() {
        // The syscode holds a single quote to check that it is escaped inside the script string.
        ActivityController<MainActivity> app = Bridge.start(link("?ticket=T-1&syscode=S'2"));
        // At 2900 ms nothing has run yet; the next 100 ms reach the three-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(LAUNCH_PAGE, lastLoaded(app));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("javascript:window.plugins.jPushPlugin.htmlStartApp('T-1', 'S\\'2');", lastLoaded(app));
    }

    @Test
    public void ticketLinkToRunningAppRunsAtOnce() {
        ActivityController<MainActivity> app = Bridge.start(new Intent(Intent.ACTION_MAIN));

        app.newIntent(link("?ticket=a\\b"));
        // A backslash is doubled in the script, and a missing syscode is written as the text null.
        assertEquals("javascript:window.plugins.jPushPlugin.htmlStartApp('a\\\\b', 'null');", lastLoaded(app));
    }

    @Test
    public void tappedNotificationReachesPage() {
        ActivityController<MainActivity> app = Bridge.start(new Intent(Intent.ACTION_MAIN));
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("homeworkId", "12");

        // The extras map is expected to arrive in the callback as a nested JSON object.
        app.newIntent(new Intent(MyReceiver.CUSTOM_NOTIFICATION_OPEN_EVENT).putExtra("title", "作业")
                .putExtra("alert", "新作业").putExtra("extras", extras));
        assertEquals("javascript:window.plugins.jPushPlugin.openNotificationInAndroidCallback("
                + "{\"title\":\"作业\",\"alert\":\"新作业\",\"extras\":{\"homeworkId\":\"12\"}});", lastLoaded(app));

        app.newIntent(new Intent(MyReceiver.CUSTOM_NOTIFICATION_OPEN_EVENT).putExtra("extras", "not a map"));
        // With extras that are not a map, the last loaded URL is expected to still hold the
        // earlier alert text.
        assertTrue(lastLoaded(app).contains("新作业"));
    }

    @Test
    public void finishedPageLoadKeepsCookies() {
        ActivityController<MainActivity> app = Bridge.start(new Intent(Intent.ACTION_MAIN));
        // Turning cookies off first shows that onPageFinished turns them back on.
        CookieManager.getInstance().setAcceptCookie(false);

        shadowOf(webView(app)).getWebViewClient().onPageFinished(webView(app), LAUNCH_PAGE);
        assertTrue(CookieManager.getInstance().acceptCookie());
        // The page client is expected to be the app's own class, not one from the org.apache
        // packages.
        assertFalse(shadowOf(webView(app)).getWebViewClient().getClass().getName().startsWith("org.apache"));
    }
}
