/*
 * Shows a dialog pinned to the bottom of the screen with three wheels, preset from the passed date
 * string: a day wheel for today plus the next 179 days, an hour wheel for 0–23 and a minute wheel
 * in ten-minute steps. onCreate parses the date in init, builds the wheels in getDatePick, then
 * stretches the window. When any wheel stops scrolling, the listener rebuilds the chosen date and
 * time in the cur* fields. If that moment falls before the current time today, it moves hour and
 * minute forward. Confirm packs the cur* fields into a JSONObject of strings for the registered
 * OnOKClickListener.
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

public class SimpleBottomDialog extends Dialog {
	private Context context;
	private TextView tv_year;
	private WheelView day;
	private WheelView hour;
	private WheelView min;
	/**
	 * One label per day wheel row, where row i is today plus i days, so its length must match
	 * MAX_DAYS.
	 */
	private String[] items = new String[180];
	/**
	 * Minute wheel labels; a row index times 10 gives the minute, e.g. row 3 is 30.
	 */
	private String[] mins = new String[]{"00", "10", "20", "30", "40", "50"};
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	private static final int MAX_DAYS = 180;
	private JSONObject obj;
	/**
	 * Whole days from today to the preset date, used directly as the day wheel row.
	 */
	private int dateDiff;
	private int showYear;
	private int showMonth;
	private int showDay;
	private int showHour;
	/**
	 * Preset minute divided by 10, which is the minute wheel row.
	 */
	private int showMinSlot;
	private int showWeek;
	
	private String date;
	private OnOKClickListener onOKClickListener;
	
	public SimpleBottomDialog(Context context, String date) {
		this(context, R.style.Theme_Dialog_From_Bottom, date);
	}

	public SimpleBottomDialog(Context context, int theme, String date) {
		super(context, theme);
		this.context = context;
		this.date = date;
	}

	/* 初始化参数 */
	private void init() {
		try {
			// Strings longer than ten characters are parsed as date plus time ("yyyy-MM-dd
			// HH:mm"), shorter ones as date only, which leaves hour and minute at 0. On a
			// ParseException dateDiff and the show* fields stay 0.
			Date dateShow = (date.length() > 10 ? new SimpleDateFormat("yyyy-MM-dd HH:mm") : sdf).parse(date);
			dateDiff = daysBetween(new Date(), dateShow);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateShow);
			showYear = cal.get(Calendar.YEAR);
			showMonth = cal.get(Calendar.MONTH);
			showDay = cal.get(Calendar.DATE);
			showHour = cal.get(Calendar.HOUR_OF_DAY);
			// Example: 14:37 gives slot 3, so the minute wheel opens on "30".
			showMinSlot = cal.get(Calendar.MINUTE) / 10;
			showWeek = cal.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date_picker);
		// init must run first because getDatePick uses dateDiff and the show* fields as wheel
		// positions.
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
	 * Stretches the dialog window to the display width and pins it to the bottom edge.
	 */
	private void initValues() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	private int curYear;
	private int curMonth;
	private int curDate;
	private int curWeek;
	private int curHour;
	private int curMin;

	// 系统时间
	private Calendar thisDay;
	private int norYear;
	private int norMonth;
	private int norDay;
	private int norHour;
	private int norMin;
	private int norWeek;

	private void getDatePick() {
		// 系统时间
		Calendar c = Calendar.getInstance();
		// The nor* fields hold a snapshot of the current clock; getDayInWeekText and both dispose
		// methods compare against it.
		norYear = c.get(Calendar.YEAR);
		norMonth = c.get(Calendar.MONTH);
		norDay = c.get(Calendar.DATE);
		norHour = c.get(Calendar.HOUR_OF_DAY);
		// Rounds the minute down to a ten-minute step, e.g. 37 becomes 30, to match the minute
		// wheel labels.
		norMin = c.get(Calendar.MINUTE) / 10 * 10;
		norWeek = c.get(Calendar.DAY_OF_WEEK);
		Format f = new SimpleDateFormat("MM月dd日");
		// 初始化
		thisDay = Calendar.getInstance();
		thisDay.set(Calendar.YEAR, norYear);
		thisDay.set(Calendar.MONTH, norMonth);
		thisDay.set(Calendar.DATE, norDay);
		thisDay.set(Calendar.HOUR_OF_DAY, norHour);
		thisDay.set(Calendar.MINUTE, norMin);
		thisDay.set(Calendar.DAY_OF_WEEK, norWeek);

		for (int i = 0; i < MAX_DAYS; i++) {
			// The first pass adds nothing, so items[0] is today; each later pass moves one day
			// forward, leaving thisDay 179 days ahead.
			thisDay.add(Calendar.DATE, i == 0 ? 0 : 1);
			items[i] = f.format(thisDay.getTime())
					+ " "
					+ getDayInWeekText(thisDay.get(Calendar.YEAR),
							thisDay.get(Calendar.MONTH),
							thisDay.get(Calendar.DATE),
							thisDay.get(Calendar.DAY_OF_WEEK));
		}

		// 日期 滚动属性初始化
		thisDay = Calendar.getInstance();
		thisDay.set(Calendar.YEAR, norYear);
		thisDay.set(Calendar.MONTH, norMonth);
		thisDay.set(Calendar.DATE, norDay);
		thisDay.set(Calendar.HOUR_OF_DAY, norHour);
		thisDay.set(Calendar.MINUTE, norMin);
		thisDay.set(Calendar.DAY_OF_WEEK, norWeek);
		//日期
		day = ((WheelView) findViewById(R.id.day));
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(
				context, items);
		day.setViewAdapter(arrayWheelAdapter);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);
		//时		
		hour = (WheelView) findViewById(R.id.hour);
		NumericWheelAdapter numericHourAdapter = new NumericWheelAdapter(
				context, 0, 23, "%02d");
		numericHourAdapter.setLabel("时");
		hour.setViewAdapter(numericHourAdapter);
		hour.setCyclic(false);
		hour.addScrollingListener(scrollListener);
		//分
		min = (WheelView) findViewById(R.id.min);
		ArrayWheelAdapter<String> arrayMinAdapter = new ArrayWheelAdapter<String>(
				context, mins);
		min.setViewAdapter(arrayMinAdapter);
		min.setCyclic(false);
		min.addScrollingListener(scrollListener);

		tv_year = (TextView) findViewById(R.id.tv_year);

		day.setVisibleItems(7);
		hour.setVisibleItems(7);
		min.setVisibleItems(7);
		// dateDiff works as the row because items starts at today.
		day.setCurrentItem(dateDiff);
		// Hour wheel rows run from 0 to 23, so an hour is its own row.
		hour.setCurrentItem(showHour);
		min.setCurrentItem(showMinSlot);
		
		curYear = showYear;
		curMonth = showMonth;
		curDate = showDay;
		curWeek = showWeek;
		curHour = showHour;
		// Turns the slot back into minutes, e.g. slot 3 becomes 30.
		curMin = showMinSlot * 10;
		tv_year.setText(curYear + "年");
	}

	// 计算两日相差天数
	private int daysBetween(Date smdate, Date bdate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		Date date = sdf.parse(sdf.format(smdate)); 
		Date date1 = sdf.parse(sdf.format(bdate));

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date1);
		long time2 = cal.getTimeInMillis();
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
		return Integer.parseInt(String.valueOf(between_days));
	}

	// 判断是星期几
	private String getDayInWeekText(int curYear, int curMonth, int curDate,
			int curWeek) {
		String text = "";
		// A date equal to the nor* snapshot gets the "today" label instead of a weekday. A
		// DAY_OF_WEEK outside Sunday..Saturday leaves the text empty.
		if (curYear == norYear && curMonth == norMonth && curDate == norDay) {
			text = "今天";
		} else {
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
		}

		return text;
	}

	// 滚动事件
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 得到所滑向日期 重新得到 年月周几
			int dateIndex = day.getCurrentItem();// 获得日
			// thisDay holds today here, so adding the row gives the chosen date, e.g. row 3 is
			// three days ahead.
			thisDay.add(Calendar.DATE, dateIndex);
			curYear = thisDay.get(Calendar.YEAR);
			curMonth = thisDay.get(Calendar.MONTH);
			curDate = thisDay.get(Calendar.DATE);
			curWeek = thisDay.get(Calendar.DAY_OF_WEEK);
			// 得到所滑向时间重新得到时
			curHour = hour.getCurrentItem();
			curMin = min.getCurrentItem() * 10;
			tv_year.setText(curYear + "年");
			
			// 日期 滚动属性初始化
			Calendar c = Calendar.getInstance();
			norYear = c.get(Calendar.YEAR);
			norMonth = c.get(Calendar.MONTH);
			norDay = c.get(Calendar.DATE);
			norHour = c.get(Calendar.HOUR_OF_DAY);
			norMin = c.get(Calendar.MINUTE) / 10 * 10;
			norWeek = c.get(Calendar.DAY_OF_WEEK);

			thisDay = Calendar.getInstance();
			thisDay.set(Calendar.YEAR, norYear);
			thisDay.set(Calendar.MONTH, norMonth);
			thisDay.set(Calendar.DATE, norDay);
			thisDay.set(Calendar.HOUR_OF_DAY, norHour);
			thisDay.set(Calendar.MINUTE, norMin);
			thisDay.set(Calendar.DAY_OF_WEEK, norWeek);
			
			disposeHourWheelForLogic(curYear, curMonth, curDate, curHour, curMin);
		}
	};
	
	// 小时Wheel逻辑处理 
	private void disposeHourWheelForLogic(int curYear, int curMonth, int curDate, int curHour, int curMin) {
		//防止当前或滑向时间小于当前
		if (curYear == norYear && curMonth == norMonth && curDate == norDay) {
			if (curHour < norHour) {
				hour.setCurrentItem(norHour, true);
				this.curHour = norHour;
			}
		}
		disposeMinWheelForLogic(curYear, curMonth, curDate, this.curHour, curMin);
	}
	
	// 分钟Wheel逻辑处理 
	private void disposeMinWheelForLogic(int curYear, int curMonth, int curDate, int curHour, int curMin) {
		//防止当前或滑向时间小于当前
		if (curYear == norYear && curMonth == norMonth && curDate == norDay) {
			if (curHour == norHour) {
				if(curMin < norMin) {
					min.setCurrentItem(norMin / 10, true);
					this.curMin = norMin;
				}
			}
		}
	}

	/**
	 * 监听事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_confirm:
				if (onOKClickListener != null) {
					try {
						obj.put("year", curYear + "");
						// Calendar months start at 0, so 1 is added for the caller.
						obj.put("month", (curMonth + 1) + "");
						obj.put("day", curDate + "");
						obj.put("hour", curHour + "");
						// The weekday text is rebuilt from the cur* fields, so a date equal to
						// today gives the today label.
						obj.put("week", getDayInWeekText(curYear, curMonth, curDate, curWeek));
						obj.put("min", curMin + "");
						onOKClickListener.onOKClick(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The dialog closes after confirm even with no listener set or when a JSON put
				// fails.
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 设定回调接口
	 */
	public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
		this.onOKClickListener = onOKClickListener;
	}
	/**
	 * 点击确定时回调的监听接口
	 */
	public interface OnOKClickListener {
		/**
		 * 点击保存回调
		 * 
		 * @param obj
		 */
		void onOKClick(JSONObject obj);
	}
}
