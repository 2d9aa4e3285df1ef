/*
 * Handles four unrelated device actions from JavaScript: opening this app's system settings page,
 * reporting the system volume as a fraction, reporting a device name, and sharing a spreadsheet
 * file through the system chooser. execute dispatches on the action name. Only currentVol and
 * getDeviceName answer their callback, while setting and shareReport just start an activity.
 */
package com.lanvatia.cordova;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转到app系统设置
 *
 */
public class LanvatiaSettingPlugin extends CordovaPlugin {

	private CallbackContext cb_getDeviceName;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		super.execute(action, args, callbackContext);

		if (action.equals("setting")) {
			try {
				Intent localIntent = new Intent();
				localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Together the branches cover every API level: level 9 and up use the app-details
				// settings action with a package URI, and level 8 and below open the older
				// InstalledAppDetails screen by class name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					localIntent.setData(Uri.fromParts("package", cordova.getActivity().getPackageName(), null));
				} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
					localIntent.setAction(Intent.ACTION_VIEW);
					localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
					localIntent.putExtra("com.android.settings.ApplicationPkgName", cordova.getActivity().getPackageName());
				}
				cordova.getActivity().startActivity(localIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals("currentVol")) {
			AudioManager mAudioManager = (AudioManager) cordova.getActivity().getSystemService(Context.AUDIO_SERVICE);
			int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			int current = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
			// The ratio is sent as a string; for example, current 5 of max 15 gives "0.33333334".
			callbackContext.success(""+((float)current / max));
		} else if (action.equals("getDeviceName")) {
			this.cb_getDeviceName = callbackContext;
			getDeviceName();
		} else if(action.equals("shareReport")) {
			String filePath = args.getJSONObject(0).getString("filePath");
			shareReport(filePath);
		}

		return true;
	}

	private void getDeviceName() {
		BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
		// 设备没有蓝牙时适配器为 null
		String device = myDevice != null ? myDevice.getName() : null;
		// An empty or missing Bluetooth name falls back to the build's device name, and error code
		// 0 is sent only when that is empty as well.
		if(TextUtils.isEmpty(device)){
			device = android.os.Build.DEVICE;
		}
		if (!TextUtils.isEmpty(device)){
			cb_getDeviceName.success("Android：" + device);
		}else{
			cb_getDeviceName.error(0);
		}
	}

	/**
	 * 分享到App
	 *
	 * @param filePath 以 file:// 开头的文件地址
	 */
	public void shareReport(String filePath) {
		Context context = cordova.getActivity();
		filePath = filePath.substring(7);
		File file = new File(filePath);
		// A missing file ends the call silently, with no chooser shown.
		if (file.exists()){
			Intent share = new Intent(Intent.ACTION_SEND);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri contentUri = FileProvider.getUriForFile(context, cordova.getActivity().getPackageName() + ".fileprovider", file);
				share.putExtra(Intent.EXTRA_STREAM, contentUri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}

			share.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
			// setFlags replaces all earlier flags, so the read grant is added again after it.
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			context.startActivity(Intent.createChooser(share, "分享文件"));
		}
	}

}
