/*
 * Robolectric tests of the date picker plugin. Each test opens its dialog through Bridge.execute
 * with a mode and dates, moves the wheels with synthetic drags, and presses confirm or cancel. It
 * then compares the JSON answer with dates worked out from today's calendar, so the tests hold on
 * any day they run.
 */
package com.lanvatia.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.lanvatia.datepicker.wheelview.WheelView;
import com.lanvatia.teacher.primaryschool.MainActivity;
import com.lanvatia.teacher.primaryschool.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.cordova.Bridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DatePickerPluginTest {

    /**
     * Indexed by DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private MainActivity activity;

    @Before
    public void startApp() {
        activity = Bridge.start(new Intent(Intent.ACTION_MAIN)).get();
    }

    private static Calendar today(int plusDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, plusDays);
        return day;
    }

    private static String text(Calendar day) {
        // Dates go to the plugin as yyyy-MM-dd, optionally followed by a time, as in the third
        // case of the first test.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static String answer(Calendar day) {
        // Answer values are strings, with the month made one-based and no zero padding.
        return "\"year\":\"" + day.get(Calendar.YEAR) + "\",\"month\":\"" + (day.get(Calendar.MONTH) + 1)
                + "\",\"day\":\"" + day.get(Calendar.DATE) + "\"";
    }

    private static WheelView wheel(int id) {
        return (WheelView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Drags a wheel by a number of rows: positive rows bring later items to the middle. */
    private static void drag(int id, float rows) {
        WheelView wheel = wheel(id);
        // Assumes the dialog's wheels show seven rows, so a seventh of the height is one row.
        float rowHeight = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moving the finger up makes the wheel's offset negative. For 2.2 rows, rounding -2.2
        // gives -2 rows passed, the current item moves two later, and the leftover fifth of a row
        // is animated away after ACTION_UP.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - rows * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y - rows * rowHeight, 0));
        // Runs what the drag and its settling posted to the main looper before the test reads the
        // result.
        ShadowLooper.idleMainLooper();
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Bridge.Answers open(String action, String args) throws Exception {
        Bridge.Answers answers = Bridge.execute(activity, "DatePickerPlugin", action, args);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return answers;
    }

    @Test
    public void showAnswersChosenDayAndTime() throws Exception {
        Calendar day = today(3);
        Bridge.Answers answers = open("show", "[{\"mode\":\"normal\",\"date\":\"" + text(day) + "\"}]");
        click(R.id.btn_confirm);
        // A date with no time answers hour 0 and minute 0.
        assertEquals("OK {" + answer(day) + ",\"hour\":\"0\",\"week\":\"" + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]
                + "\",\"min\":\"0\"}", answers.last());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        answers = open("show", "[{\"mode\":\"normal\",\"date\":\"" + text(day) + "\"}]");
        drag(R.id.day, 2.2f);
        click(R.id.btn_confirm);
        assertTrue(answers.last().contains(answer(today(5))));

        answers = open("show", "[{\"mode\":\"normal\",\"date\":\"" + text(day) + " 10:40\"}]");
        click(R.id.btn_confirm);
        assertTrue(answers.last(), answers.last().matches(".*\"hour\":\"10\".*\"min\":\"40\".*"));
    }

    @Test
    public void showOnTodaySnapsToTheCurrentTime() throws Exception {
        Bridge.Answers answers = open("show", "[{\"mode\":\"normal\",\"date\":\"" + text(today(0)) + "\"}]");
        // A fifth of a row rounds to no row passed, so only the start and end of a scroll happen.
        // The answer is then expected to hold the current hour and the minute cut to tens, e.g.
        // minute 37 gives 30, with the week shown as 今天.
        drag(R.id.hour, 0.2f);
        click(R.id.btn_confirm);

        Calendar now = Calendar.getInstance();
        assertTrue(answers.last(), answers.last().contains("\"hour\":\"" + now.get(Calendar.HOUR_OF_DAY)
                + "\",\"week\":\"今天\",\"min\":\"" + now.get(Calendar.MINUTE) / 10 * 10 + "\""));
    }

    @Test
    public void cancelAnswersNothing() throws Exception {
        Bridge.Answers answers = open("show", "[{\"mode\":\"normal\",\"date\":\"" + text(today(1)) + "\"}]");
        click(R.id.btn_cancel);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open("multipleShow", "[{\"startDate\":\"" + text(today(1)) + "\",\"endDate\":\"" + text(today(1)) + "\"}]");
        click(R.id.btn_confirm);
        // The first call's answers stay empty even though a later dialog was confirmed, so each
        // call answers only through its own callback.
        assertTrue(answers.results.isEmpty());
    }

    @Test
    public void smartPushAnswersPastDateFittedToMonth() throws Exception {
        Calendar yearAgo = today(0);
        yearAgo.add(Calendar.YEAR, -1);
        Bridge.Answers answers = open("show", "[{\"mode\":\"smartpush\",\"date\":\"" + text(yearAgo) + "\"}]");
        click(R.id.btn_confirm);
        assertEquals("OK {" + answer(yearAgo) + "}", answers.last());

        answers = open("show", "[{\"mode\":\"smartpush\",\"date\":\"" + text(yearAgo) + "\"}]");
        // Two rows forward are expected to move the year by only one, so the year wheel is
        // expected to stop at the current year.
        drag(R.id.year, 2);
        click(R.id.btn_confirm);
        yearAgo.add(Calendar.YEAR, 1);
        assertEquals("OK {" + answer(yearAgo) + "}", answers.last());

        answers = open("show", "[{\"mode\":\"smartpush\",\"date\":\"2019-03-31\"}]");
        drag(R.id.month, 1);
        click(R.id.btn_confirm);
        // April has no 31st, so moving March 31 to April is expected to shrink the day to 30.
        assertEquals("OK {\"year\":\"2019\",\"month\":\"4\",\"day\":\"30\"}", answers.last());
    }

    @Test
    public void multipleShowOpensOnEndDateAndKeepsStartDate() throws Exception {
        String args = "[{\"startDate\":\"" + text(today(2)) + "\",\"endDate\":\"" + text(today(5)) + "\"}]";
        Bridge.Answers answers = open("multipleShow", args);
        click(R.id.btn_confirm);
        assertEquals("OK {" + answer(today(5)) + ",\"week\":\"" + WEEK[today(5).get(Calendar.DAY_OF_WEEK) - 1]
                + "\"}", answers.last());

        answers = open("multipleShow", args);
        // Four days back from the end date would pass the start date; the answer is expected to
        // stop at the start date.
        drag(R.id.day, -4);
        click(R.id.btn_confirm);
        assertEquals("OK {" + answer(today(2)) + ",\"week\":\"" + WEEK[today(2).get(Calendar.DAY_OF_WEEK) - 1]
                + "\"}", answers.last());
    }
}
