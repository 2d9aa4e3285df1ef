package com.lanvatia.teacher.primaryschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.apache.cordova.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static WebView webView(MainActivity activity) {
        return (WebView) Bridge.webView(activity).getView();
    }

    @Test
    public void startLoadsLaunchPageWithEveryPlugin() {
        MainActivity activity = Bridge.start(new Intent(Intent.ACTION_MAIN)).get();

        assertEquals("file:///android_asset/www/index.html", shadowOf(webView(activity)).getLastLoadedUrl());
        for (String service : new String[] {"DatePickerPlugin", "LanvatiaCopyPlugin", "LanvatiaSettingPlugin",
                "UmengAnalyticsPlugin", "JPushPlugin"}) {
            assertNotNull(service, Bridge.plugin(activity, service));
        }
    }
}
