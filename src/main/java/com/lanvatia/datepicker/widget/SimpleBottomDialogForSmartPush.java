/*
 * Shows a dialog pinned to the bottom of the screen with year, month and day wheels, preset from a
 * "yyyy-MM-dd" string. onCreate parses the date in init, fills the wheels in getDatePick, then
 * stretches the window across the bottom of the screen. After any wheel stops scrolling, the
 * listener reads all three wheels into curYear, curMonth and curDate. disposeWheelForLogic then
 * clamps them so the date is no later than today and fits the chosen month. Confirm hands these
 * values to the OnOKClickListener as JSON strings.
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
import com.lanvatia.teacher.primaryschool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleBottomDialogForSmartPush extends Dialog {
	private Context context;
	private TextView tv_year;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private String[] days = new String[31];
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	private JSONObject obj;
	private int showYear;
	private int showMonth;
	private int showDay;
	
	private String date;
	private OnOKClickListener onOKClickListener;
	
	public SimpleBottomDialogForSmartPush(Context context, String date) {
		this(context, R.style.Theme_Dialog_From_Bottom, date);
	}

	public SimpleBottomDialogForSmartPush(Context context, int theme, String date) {
		super(context, theme);
		this.context = context;
		this.date = date;
	}

	/* 初始化参数 */
	private void init() {
		try {
			// Only a date part is read; on a ParseException the show* fields stay 0.
			Date dateShow = sdf.parse(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateShow);
			showYear = cal.get(Calendar.YEAR);
			showMonth = cal.get(Calendar.MONTH);
			showDay = cal.get(Calendar.DATE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_date_picker_for_smart_push);
		// init must run first because getDatePick sets the wheel positions from the show* fields.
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
	
	//选择的日期
	private Calendar thisDay;

	private void getDatePick() {
		curYear = showYear;
		curMonth = showMonth;
		curDate = showDay;

		// 日期 滚动属性初始化
		thisDay = Calendar.getInstance();
		thisDay.set(Calendar.YEAR, curYear);
		thisDay.set(Calendar.MONTH, curMonth);
		thisDay.set(Calendar.DATE, curDate);

		// 年
		String[] years = new String[120];
		// Year rows run from 2000 to 2119, so a year's row is the year minus 2000.
		for (int i = 0; i < years.length; i++) {
			years[i] = (2000 + i) + "年";
		}
		year = (WheelView) findViewById(R.id.year);
		ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(context, years);
		year.setViewAdapter(arrayWheelAdapter);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);
		
		// 月
		String[] months = new String[12];
		// A month's row equals its 0-based Calendar.MONTH value.
		for (int i = 0; i < months.length; i++) {
			months[i] = (1 + i) + "月";
		}
		month = (WheelView) findViewById(R.id.month);
		ArrayWheelAdapter<String> arrayWheelAdapter1 = new ArrayWheelAdapter<String>(context, months);
		month.setViewAdapter(arrayWheelAdapter1);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);
		
		// 日
		for (int i = 0; i < days.length; i++) {
			days[i] = (1 + i) + "日";
		}
		day = (WheelView) findViewById(R.id.day);
		ArrayWheelAdapter<String> arrayWheelAdapter2 = new ArrayWheelAdapter<String>(context, days);
		day.setViewAdapter(arrayWheelAdapter2);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);
		
		tv_year = (TextView) findViewById(R.id.tv_year);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		// Sets the rows the same way the scroll listener reads them back: year minus 2000, 0-based
		// month, day minus 1.
		year.setCurrentItem(showYear - 2000);
		month.setCurrentItem(showMonth);
		day.setCurrentItem(showDay - 1);
		tv_year.setText(curYear + "年");
	}

	// 滚动事件
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 年月日
			curYear = year.getCurrentItem() + 2000;// 获得年
			curMonth = month.getCurrentItem();// 获得月
			curDate = day.getCurrentItem() + 1;// 获得日
			tv_year.setText(curYear + "年");
			
			disposeWheelForLogic();
		}
	};
	
	// 所选日期不能晚于今天，并纠正当月不存在的日
	private void disposeWheelForLogic() {
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		int thisMonth = now.get(Calendar.MONTH);
		int thisDay = now.get(Calendar.DATE);
		//年
		if(curYear > thisYear) {
			curYear = thisYear;
			year.setCurrentItem(thisYear - 2000);
			tv_year.setText(curYear + "年");
		}
		//月
		if(curMonth > thisMonth && curYear == thisYear) {
			curMonth = thisMonth;
			month.setCurrentItem(thisMonth);
		}
		//日
		if(curYear == thisYear && curMonth == thisMonth && curDate > thisDay) {
			curDate = thisDay;
			day.setCurrentItem(thisDay - 1);
		}
		
		Calendar date = Calendar.getInstance();
		// The day is set to 1 before year and month change, so that today's day of month cannot
		// roll the date into the next month, e.g. the 31st moved to April.
		date.set(Calendar.DAY_OF_MONTH, 1);
		date.set(Calendar.YEAR, curYear);
		date.set(Calendar.MONTH, curMonth);
		//设置减少（像1999/4/31）日错误纠正为(1999/4/30)
		if (curDate > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			curDate = date.getActualMaximum(Calendar.DAY_OF_MONTH);
			day.setCurrentItem(curDate - 1);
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
						onOKClickListener.onOKClick(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The dialog closes whether or not a listener is set.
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
