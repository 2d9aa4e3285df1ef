/*
 * Exposes two JavaScript actions that open bottom-sheet date pickers: show opens a single-date
 * dialog, or a SmartPush variant when mode is "smartpush", and multipleShow opens a
 * start-and-end-date dialog. execute stores the call's callback, and a parsing helper reads the
 * first argument object. A factory then builds a Runnable that constructs and shows the dialog on
 * the UI thread. The plugin registers itself as the OK listener of each dialog it creates, so a
 * confirmed choice comes back through onOKClick as a JSON object and goes to the stored callback.
 * onDestroy dismisses and drops any dialog still held.
 */
package com.lanvatia.cordova;

import android.content.Context;

import com.lanvatia.datepicker.widget.SimpleBottomDialog;
import com.lanvatia.datepicker.widget.SimpleBottomDialogForSmartPush;
import com.lanvatia.datepicker.widget.SimpleBottomDialogWithStartAndEndDate;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日期选择器
 */
public class DatePickerPlugin extends CordovaPlugin implements
        SimpleBottomDialog.OnOKClickListener,
        SimpleBottomDialogWithStartAndEndDate.OnOKClickListener,
        SimpleBottomDialogForSmartPush.OnOKClickListener {

    /**
     * Action names compared against the action string that the JavaScript side passes to execute.
     */
    public static final String SHOW = "show";
    public static final String MULTIPLE_SHOW = "multipleShow";

    /**
     * These callbacks are static, so they are shared by every instance. Each show or multipleShow
     * call replaces the previous one and drops the other.
     */
    public static CallbackContext cb_show;
    public static CallbackContext cb_mulShow;

    /**
     * Most recent dialog of each kind, replaced each time its factory's Runnable runs and cleared
     * in onDestroy.
     */
    private SimpleBottomDialog dialog;
    private SimpleBottomDialogWithStartAndEndDate mulDialog;
    private SimpleBottomDialogForSmartPush smartPushDialog;

    /**
     * Holds the most recently built Runnable; each factory overwrites it before returning it.
     */
    private Runnable runnable;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);

        // Storing this call's callback and clearing the other one means onOKClick answers only the
        // action that opened the current dialog.
        if (SHOW.equals(action)) {
            cb_show = callbackContext;
            cb_mulShow = null;
            show(args);
        } else if (MULTIPLE_SHOW.equals(action)) {
            cb_mulShow = callbackContext;
            cb_show = null;
            multipleShow(args);
        }

        // Returns true for every action, including names it does not recognise, so Cordova never
        // reports an invalid action for this plugin.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing a still-visible dialog before the activity is destroyed keeps Android from
        // reporting a leaked window; each field is then nulled so the dialog is no longer
        // referenced.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (mulDialog != null) {
            if (mulDialog.isShowing()) {
                mulDialog.dismiss();
            }
            mulDialog = null;
        }

        if (smartPushDialog != null) {
            if (smartPushDialog.isShowing()) {
                smartPushDialog.dismiss();
            }
            smartPushDialog = null;
        }

        if (runnable != null) {
            runnable = null;
        }
    }

    private void show(JSONArray args) {
        try {
            JSONObject obj = args.getJSONObject(0);
            String mode = obj.getString("mode");
            String date = obj.getString("date");

            Context ctx = cordova.getActivity();
            // "smartpush" selects the SmartPush dialog; any other mode uses the plain date dialog.
            // Both need "mode" and "date" strings. If either is missing, the callback gets an error.
            if(mode.equals("smartpush")) {
                // Cordova runs execute off the UI thread, while dialogs must be created and shown
                // on it, so construction happens inside the posted Runnable rather than here.
                cordova.getActivity().runOnUiThread(runnableDatePickerForSmartPush(ctx, date));
            } else {
                cordova.getActivity().runOnUiThread(runnableDatePicker(ctx, date));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            cb_show.error("缺少必要参数");
        }
    }

    private void multipleShow(JSONArray args) {
        try {
            JSONObject obj = args.getJSONObject(0);
            // Both "startDate" and "endDate" are required. A missing key answers an error.
            String startDate = obj.getString("startDate");
            String endDate = obj.getString("endDate");

            Context ctx = cordova.getActivity();
            cordova.getActivity().runOnUiThread(runnableDatePickerWithStartAndEndDate(ctx, startDate, endDate));
        } catch (JSONException e) {
            e.printStackTrace();
            cb_mulShow.error("缺少必要参数");
        }
    }

    private Runnable runnableDatePicker(final Context ctx, final String date) {
        if (runnable != null) {
            runnable = null;
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                dialog = null;
                // The date string from JavaScript is passed through unparsed, together with the
                // activity as context.
                dialog = new SimpleBottomDialog(ctx, date);
                // Registering this plugin as listener routes the dialog's OK click back to
                // onOKClick.
                dialog.setOnOKClickListener(DatePickerPlugin.this);
                dialog.show();
            }
        };

        return runnable;
    }

    private Runnable runnableDatePickerWithStartAndEndDate(final Context ctx, final String startDate, final String endDate) {
        if (runnable != null) {
            runnable = null;
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                mulDialog = null;
                // Start and end strings are handed over exactly as received, with no check of
                // their order.
                mulDialog = new SimpleBottomDialogWithStartAndEndDate(ctx, startDate, endDate);
                mulDialog.setOnOKClickListener(DatePickerPlugin.this);
                mulDialog.show();
            }
        };

        return runnable;
    }

    private Runnable runnableDatePickerForSmartPush(final Context ctx, final String date) {
        if (runnable != null) {
            runnable = null;
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                smartPushDialog = null;
                smartPushDialog = new SimpleBottomDialogForSmartPush(ctx, date);
                // The same onOKClick serves this dialog, so its result reaches the callback stored
                // by the latest show call.
                smartPushDialog.setOnOKClickListener(DatePickerPlugin.this);
                smartPushDialog.show();
            }
        };

        return runnable;
    }

    /**
     * Serves all three dialog types. Success goes to the callback of the latest show or multipleShow.
     */
    @Override
    public void onOKClick(JSONObject jsonObj) {
        if (cb_show != null) {
            cb_show.success(jsonObj);
        }

        if (cb_mulShow != null) {
            cb_mulShow.success(jsonObj);
        }
    }

}
