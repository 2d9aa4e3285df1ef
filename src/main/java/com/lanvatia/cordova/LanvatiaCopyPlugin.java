/*
 * Copies a text string from JavaScript to the system clipboard as plain text and answers success,
 * or an empty error if the first argument lacks a "text" string.
 */
package com.lanvatia.cordova;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 复制粘贴
 */
public class LanvatiaCopyPlugin extends CordovaPlugin {

	private CallbackContext cb_copy;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		super.execute(action, args, callbackContext);

		if (action.equals("copy")) {
			this.cb_copy = callbackContext;
			copy(args);
		}

		return true;
	}

	private void copy(JSONArray args) {
		try {
			// A missing first entry or "text" key throws JSONException, which is answered below
			// with an empty error message.
			String content = args.getJSONObject(0).getString("text");

			ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			//文本型数据的数据载体
			ClipData cd = ClipData.newPlainText("content", content);
			//应用剪贴板
			clipboard.setPrimaryClip(cd);
			cb_copy.success();
		} catch (JSONException e) {
			cb_copy.error("");
			e.printStackTrace();
		}
	}

}
