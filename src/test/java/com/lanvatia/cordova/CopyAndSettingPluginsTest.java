/*
 * Robolectric tests that call the copy and setting plugins through Bridge.execute on a started
 * MainActivity. Each test then checks the last answer and the effect on the system: clipboard
 * contents, the activity that was started, or the stream volume read back.
 */
package com.lanvatia.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.lanvatia.teacher.primaryschool.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.cordova.Bridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyAndSettingPluginsTest {

    private MainActivity activity;

    @Before
    public void startApp() {
        // Each test gets a freshly started activity, so getNextStartedActivity only sees what that
        // test started.
        activity = Bridge.start(new Intent(Intent.ACTION_MAIN)).get();
    }

    private Bridge.Answers setting(String action, String args) throws Exception {
        return Bridge.execute(activity, "LanvatiaSettingPlugin", action, args);
    }

    @Test
    public void copyPutsTextOnClipboard() throws Exception {
        assertEquals("OK OK", Bridge.execute(activity, "LanvatiaCopyPlugin", "copy", "[{\"text\":\"作业 12\"}]").last());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("作业 12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An argument object without text is expected to answer ERROR with an empty message.
        assertEquals("ERROR ", Bridge.execute(activity, "LanvatiaCopyPlugin", "copy", "[{}]").last());
    }

    @Test
    public void settingOpensAppDetails() throws Exception {
        setting("setting", "[]");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:com.lanvatia.teacher.primaryschool", started.getDataString());
    }

    @Test
    public void currentVolIsShareOfSystemStream() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(15);
        // With a maximum of 15 and a level of 5, the share is 5/15, which prints as 0.33333334 as
        // a float.
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);

        assertEquals("OK 0.33333334", setting("currentVol", "[]").last());
    }

    @Test
    public void deviceNameIsBluetoothNameElseDevice() throws Exception {
        BluetoothAdapter.getDefaultAdapter().setName("三年级平板");
        assertEquals("OK Android：三年级平板", setting("getDeviceName", "[]").last());

        // An empty Bluetooth name makes the answer fall back to Build.DEVICE after the same
        // prefix.
        BluetoothAdapter.getDefaultAdapter().setName("");
        assertEquals("OK Android：" + Build.DEVICE, setting("getDeviceName", "[]").last());
    }

    @Test
    public void shareReportSharesFileThroughFileProvider() throws Exception {
        // An empty file in the files dir is enough to share; the second half deletes it and
        // expects nothing to start.
        File report = new File(activity.getFilesDir(), "周报.xlsx");
        new FileOutputStream(report).close();

        setting("shareReport", "[{\"filePath\":\"file://" + report.getPath() + "\"}]");
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", send.getType());
        assertEquals("content://com.lanvatia.teacher.primaryschool.fileprovider/files/%E5%91%A8%E6%8A%A5.xlsx",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        report.delete();
        setting("shareReport", "[{\"filePath\":\"file://" + report.getPath() + "\"}]");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
