package cn.jpush.phonegap;

import java.util.Map;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the JPush Cordova plug-in (cn.jpush.phonegap.JPushPlugin), which no registry serves
 * in this form; JPush's push service is not rebuilt. Loaded at start (onload in config.xml), it
 * hands a tapped notification to the page.
 */
public class JPushPlugin extends CordovaPlugin {

    private static JPushPlugin instance;

    @Override
    protected void pluginInitialize() {
        instance = this;
    }

    public static void transmitNotificationOpen(String title, String alert, Map<String, Object> extras) {
        if (instance == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("title", title);
            data.put("alert", alert);
            data.put("extras", extras == null ? new JSONObject() : new JSONObject(extras));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String js = "window.plugins.jPushPlugin.openNotificationInAndroidCallback(" + data + ");";
        instance.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.webView.loadUrl("javascript:" + js);
            }
        });
    }
}
