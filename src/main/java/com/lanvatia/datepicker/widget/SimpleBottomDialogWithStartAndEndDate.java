/*
 * Bottom-anchored dialog with one day wheel listing 180 days from today, each labelled with month,
 * day and weekday; it opens on an end date and will not keep a selection before a start date, both
 * given as yyyy-MM-dd strings. onCreate turns the two bounds into day offsets from today (init),
 * fills the wheel and selects the end date (getDatePick), then stretches the window across the
 * bottom of the screen. When scrolling stops, the listener turns the wheel index into a date by
 * adding it to today, and snaps back to the start date if the index is too early. Confirm packs
 * the chosen year, month, day and weekday label into a JSONObject for the registered listener and
 * closes.
 */
package com.lanvatia.datepicker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvatia.datepicker.wheelview.OnWheelScrollListener;
import com.lanvatia.datepicker.wheelview.WheelView;
import com.lanvatia.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.lanvatia.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.lanvatia.teacher.primaryschool.R;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleBottomDialogWithStartAndEndDate extends Dialog {

    private Context context;
    private WheelView day;
    /**
     * Wheel labels, one per day offset from today; the length matches MAX_DAYS, so index i is
     * today plus i days.
     */
    private String[] items = new String[180];
    private String[] mins = {
            "00", "10", "20", "30", "40", "50"
    };

    private TextView tv_year;

    private OnOKClickListener onOKClickListener;

    /**
     * Calendar kept at today, so adding a wheel index to it gives the date at that index; it must
     * be reset after each add or the offsets would pile up.
     */
    private Calendar thisDay;
    /**
     * Currently selected date reported on confirm; the month is zero-based as in Calendar.
     */
    private int curYear, curMonth, curDate, curWeek;
    private int norYear, norMonth, norDay, norWeek; //normal 正常的日期时间
    /**
     * End date the wheel opens on; dateDiff is its day offset from today and becomes the first
     * selected index.
     */
    private int showYear, showMonth, showDay, showWeek, dateDiff;
    /**
     * Start date fields, copied into the selection when the wheel is snapped back; startDateDiff
     * is the lowest index that is kept.
     */
    private int sYear, sMonth, sDay, sWeek;
    private int startDateDiff;

    /**
     * Created once in initViews and refilled on each confirm; put overwrites the same four keys.
     */
    private JSONObject obj;
    private static final int MAX_DAYS = 180;
    private String startDate;
    private String endDate;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    public SimpleBottomDialogWithStartAndEndDate(Context context, int theme, String startDate, String endDate) {
        super(context, theme);
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public SimpleBottomDialogWithStartAndEndDate(Context context, String startDate, String endDate) {
        this(context, R.style.Theme_Dialog_From_Bottom, startDate, endDate);
    }

    /**
     * Parses the start date first, so if it fails the end date is skipped too, and every field
     * left unset stays zero. Example: an end date two days ahead gives dateDiff 2, so the wheel
     * later opens on its third row.
     */
    private void init() {
        try {
            Date startDate = sdf.parse(this.startDate);
            startDateDiff = daysBetween(new Date(), startDate);
            Calendar calS = Calendar.getInstance();
            calS.setTime(startDate);
            sYear = calS.get(Calendar.YEAR);
            sMonth = calS.get(Calendar.MONTH);
            sDay = calS.get(Calendar.DAY_OF_MONTH);
            sWeek = calS.get(Calendar.DAY_OF_WEEK);

            Date dateShow = sdf.parse(endDate);
            dateDiff = daysBetween(new Date(), dateShow);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateShow);
            showYear = cal.get(Calendar.YEAR);
            showMonth = cal.get(Calendar.MONTH);
            showDay = cal.get(Calendar.DAY_OF_MONTH);
            showWeek = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Tapping outside or pressing back closes the dialog without calling the OK listener.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_date_picker);

        // init must run before initViews, because getDatePick reads dateDiff and the end date
        // fields that init fills.
        init();
        initViews();
        initValues();
    }



    private void initViews() {
        obj = new JSONObject();

        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(clickListener);

        getDatePick();
    }

    /**
     * Runs after setContentView, making the dialog span the full screen width and sit at the
     * bottom edge.
     */
    private void initValues() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * The today fields are read first because getDayInWeekText compares against them, which labels
     * row 0 as 今天.
     */
    private void getDatePick() {
        Calendar c = Calendar.getInstance();
        norYear = c.get(Calendar.YEAR);
        norMonth = c.get(Calendar.MONTH);
        norDay = c.get(Calendar.DAY_OF_MONTH);
        norWeek = c.get(Calendar.DAY_OF_WEEK);
        Format f = new SimpleDateFormat("MM月dd日");
        thisDay = Calendar.getInstance();

        thisDay.set(Calendar.YEAR, norYear);
        thisDay.set(Calendar.MONTH, norMonth);
        thisDay.set(Calendar.DAY_OF_MONTH, norDay);
        thisDay.set(Calendar.DAY_OF_WEEK, norWeek);
        // The first pass adds 0 so row 0 is today; each later pass moves one day, with Calendar
        // handling month and year ends.
        for (int i = 0; i < MAX_DAYS; i++) {
            thisDay.add(Calendar.DATE, i == 0 ? 0 : 1);

            items[i] = f.format(thisDay.getTime()) + " " + getDayInWeekText(thisDay.get(Calendar.YEAR),
                    thisDay.get(Calendar.MONTH), thisDay.get(Calendar.DAY_OF_MONTH),
                    thisDay.get(Calendar.DAY_OF_WEEK));
        }

        // The loop left thisDay 179 days ahead, so it is reset to today before the scroll listener
        // adds indexes to it.
        thisDay = Calendar.getInstance();
        thisDay.set(Calendar.YEAR, norYear);
        thisDay.set(Calendar.MONTH, norMonth);
        thisDay.set(Calendar.DAY_OF_MONTH, norDay);
        thisDay.set(Calendar.DAY_OF_WEEK, norWeek);

        day = (WheelView) findViewById(R.id.day);
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<>(context, items);

        day.setViewAdapter(arrayWheelAdapter);
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);

        NumericWheelAdapter numericHourAdapter = new NumericWheelAdapter(context, 0, 23, "%02d");
        numericHourAdapter.setLabel("时");
        ArrayWheelAdapter<String> arrayMinAdapter = new ArrayWheelAdapter<>(context, mins);

        tv_year = (TextView) findViewById(R.id.tv_year);
        day.setVisibleItems(7);
        // Before any scroll, the selection is the end date itself.
        day.setCurrentItem(dateDiff);

        curYear = showYear;
        curMonth = showMonth;
        curDate = showDay;
        curWeek = showWeek;

        tv_year.setText(curYear + "年");
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Example: stopping on index 3 adds 3 days to today, and that date's fields become the
            // selection.
            int dateIndex = day.getCurrentItem();
            thisDay.add(Calendar.DATE, dateIndex);
            curYear = thisDay.get(Calendar.YEAR);
            curMonth = thisDay.get(Calendar.MONTH);
            curDate = thisDay.get(Calendar.DAY_OF_MONTH);
            curWeek = thisDay.get(Calendar.DAY_OF_WEEK);

            tv_year.setText(curYear + "年");

            // Today is read again so the base for the next add and the 今天 check follow the current
            // date.
            Calendar c = Calendar.getInstance();
            norYear = c.get(Calendar.YEAR);
            norMonth = c.get(Calendar.MONTH);
            norDay = c.get(Calendar.DAY_OF_MONTH);
            norWeek = c.get(Calendar.DAY_OF_WEEK);
            thisDay = Calendar.getInstance();
            thisDay.set(Calendar.YEAR, norYear);
            thisDay.set(Calendar.MONTH, norMonth);
            thisDay.set(Calendar.DAY_OF_MONTH, norDay);
            thisDay.set(Calendar.DAY_OF_WEEK, norWeek);

            // Runs after the selection is set, so an index that is too early can overwrite it with
            // the start date.
            disposeDayWheelForLogic(dateIndex);
        }
    };

    /**
     * Counts whole calendar days from smdate to bdate, negative if bdate is earlier. Formatting
     * and reparsing drops the time of day, and rounding the gap absorbs daylight-saving shifts: a
     * 23-hour day gives 0.958, which rounds to 1.
     */
    private int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Returns 今天 when the date equals the stored today fields, else the short weekday name; a
     * value outside SUNDAY to SATURDAY yields an empty string.
     */
    private String getDayInWeekText(int curYear, int curMonth, int curDate, int curWeek) {
        if (curYear == norYear && curMonth == norMonth && curDate == norDay)
            return "今天";

        String text = "";
        switch (curWeek) {
            case Calendar.SUNDAY:
                text = "周日";
                break;
            case Calendar.MONDAY:
                text = "周一";
                break;
            case Calendar.TUESDAY:
                text = "周二";
                break;
            case Calendar.WEDNESDAY:
                text = "周三";
                break;
            case Calendar.THURSDAY:
                text = "周四";
                break;
            case Calendar.FRIDAY:
                text = "周五";
                break;
            case Calendar.SATURDAY:
                text = "周六";
                break;
        }
        return text;
    }

    /**
     * Example: a start date three days ahead gives startDateDiff 3, so stopping on index 1
     * animates the wheel to index 3 and copies the start date into the selection.
     */
    private void disposeDayWheelForLogic(int dateIndex) {
        if (dateIndex < startDateDiff) {
            day.setCurrentItem(startDateDiff, true);
            curYear = sYear;
            curMonth = sMonth;
            curDate = sDay;
            curWeek = sWeek;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                // Without a listener, confirm only closes the dialog.
                case R.id.btn_confirm:
                    if (onOKClickListener != null) {
                        try {
                            obj.put("year", "" + curYear);
                            // Calendar months are zero-based, so 2 is sent as 3; every value is
                            // sent as a string.
                            obj.put("month", "" + (curMonth + 1));
                            obj.put("day", "" + curDate);
                            // A selection equal to today is sent as 今天 rather than as a weekday
                            // name.
                            obj.put("week", getDayInWeekText(curYear, curMonth, curDate, curWeek));
                            onOKClickListener.onOKClick(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dismiss();
                    break;
            }
        }
    };

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    public interface OnOKClickListener {
        void onOKClick(JSONObject result);
    }
}
