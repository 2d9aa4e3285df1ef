/*
 * Cordova host activity that loads the start page, passes deep-link ticket and syscode values into
 * the page's JavaScript, hands JPush notification opens to the plugin, and saves WebView cookies
 * after each page load. Deep links arrive in the launch intent in onCreate or later through
 * onNewIntent. Both go to getTicketInfo, and the only difference is whether the script call is
 * delayed.
 */
package com.lanvatia.teacher.primaryschool;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jpush.phonegap.JPushPlugin;
import cn.jpush.phonegap.MyReceiver;

import java.util.Map;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainActivity extends CordovaActivity {

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadUrl(launchUrl);
        // true delays the script by 3000 ms, because on a cold start the page has only just been
        // requested.
        getTicketInfo(getIntent(), true);
        syncCookies();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getTicketInfo(intent, false);
        if (MyReceiver.CUSTOM_NOTIFICATION_OPEN_EVENT.equals(intent.getAction())) {
            try {
                String title = intent.getStringExtra("title");
                String alert = intent.getStringExtra("alert");
                // A failure, such as extras not being a map, is caught and printed, so the intent
                // is still handled.
                Map<String, Object> extras = (Map<String, Object>)intent.getSerializableExtra("extras");
                JPushPlugin.transmitNotificationOpen(title, alert, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ACTION_VIEW intents that carry data are used. A missing parameter still reaches the
     * script as the text null inside quotes, since String.format prints null that way.
     */
    private void getTicketInfo(Intent intent, boolean delay) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String ticket = escapeJs(uri.getQueryParameter("ticket"));
                String syscode = escapeJs(uri.getQueryParameter("syscode"));
                String js = String.format("window.plugins.jPushPlugin.htmlStartApp('%s', '%s');", ticket, syscode);
                if (delay) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appView.loadUrl("javascript:" + js);
                        }
                    }, 3000);
                } else {
                    appView.loadUrl("javascript:" + js);
                }
            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void syncCookies() {
        SystemWebView wv = (SystemWebView)appView.getView();
        // The subclass keeps the engine client's behaviour through super and adds a cookie save
        // once each page finishes.
        wv.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine)appView.getEngine()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                realSyncCookies();
            }
        });
    }

    private void realSyncCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
        // Before Lollipop, cookies are saved through CookieSyncManager; from Lollipop on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
}
