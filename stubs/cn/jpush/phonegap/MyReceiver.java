package cn.jpush.phonegap;

/**
 * Stand-in for the JPush Cordova plug-in's notification receiver (cn.jpush.phonegap.MyReceiver),
 * which no registry serves in this form; JPush's push service is not rebuilt. It holds the action
 * with which a tapped notification opens the app.
 */
public class MyReceiver {

    public static final String CUSTOM_NOTIFICATION_OPEN_EVENT = "cn.jpush.phonegap.CUSTOM_NOTIFICATION_OPEN_EVENT";
}
