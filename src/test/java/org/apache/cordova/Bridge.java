package org.apache.cordova;

import android.content.Intent;

import com.lanvatia.teacher.primaryschool.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Robolectric, its host here, does, and calls its plug-ins as the page's bridge
 * does: on the plug-in instances that Cordova created from config.xml.
 */
public class Bridge {

    public static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    public static CordovaWebView webView(CordovaActivity activity) {
        return activity.appView;
    }

    public static CordovaPlugin plugin(CordovaActivity activity, String service) {
        return activity.appView.getPluginManager().getPlugin(service);
    }

    public static Answers execute(CordovaActivity activity, String service, String action, String args)
            throws JSONException {
        Answers answers = new Answers(activity);
        plugin(activity, service).execute(action, new JSONArray(args), answers);
        ShadowLooper.idleMainLooper();
        return answers;
    }

    /** A callback that keeps every answer sent to it. */
    public static class Answers extends CallbackContext {

        public final List<PluginResult> results = new ArrayList<>();

        Answers(CordovaActivity activity) {
            super("test", activity.appView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            results.add(pluginResult);
            super.sendPluginResult(pluginResult);
        }

        /** The last answer: its status name and message, e.g. "OK 分享成功". */
        public String last() {
            PluginResult result = results.get(results.size() - 1);
            String message = result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING
                    ? result.getStrMessage() : result.getMessage();
            return PluginResult.Status.values()[result.getStatus()] + " " + message;
        }
    }
}
