/*
 * Drives three WheelViews inside the given view as a year, month and day picker and formats the
 * choice. initDateTimePicker must run before getTime, and screenheight must be set before it,
 * since the text size comes from it. Year and month changes rebuild the day wheel for that month's
 * length; the listener is added after the initial positions are set, so setup does not trigger it.
 */
package com.taltanix.qianxun.view.wheelview;

import android.view.View;

import com.taltanix.qianxun.R;
import com.taltanix.qianxun.view.wheelcity.OnWheelChangedListener;
import com.taltanix.qianxun.view.wheelcity.WheelView;
import com.taltanix.qianxun.view.wheelcity.adapters.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择：timepicker 布局里的年、月、日三个滚轮，天数随年月变化。
 * getTime() 返回 "yyyy-MM-dd"。
 */
public class WheelMainNoTime {
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	public int screenheight;

	public WheelMainNoTime(View view) {
		this.view = view;
	}

	/**
	 * @param month 从 0 开始的月份(Calendar.MONTH)
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// 文字大小随屏幕高度
		int textSize = (int) (screenheight * 3 / 100 / view.getResources().getDisplayMetrics().scaledDensity);

		wv_year = (WheelView) view.findViewById(R.id.year);
		// Text size is 3 percent of the screen height in sp: 1920 px gives 57, and at scaled
		// density 3 that is 19 sp.
		wv_year.setViewAdapter(textAdapter(START_YEAR, END_YEAR, textSize));
		// Items start at START_YEAR, so the index is the year minus 1900.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setViewAdapter(textAdapter(1, 12, textSize));
		// The 0-based month is itself the index, matching Calendar.MONTH.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setViewAdapter(textAdapter(1, daysOf(year, month), textSize));
		wv_day.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
				// Keeps the chosen day unless the new month is shorter: day index 30 in a 30-day
				// month becomes 29, the last day.
				int current = Math.min(wv_day.getCurrentItem(), days - 1);
				wv_day.setViewAdapter(textAdapter(1, days, textSize));
				wv_day.setCurrentItem(current);
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	public String getTime() {
		// Indexes are 0-based, so month index 2 prints as "03".
		return String.format("%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	private ArrayWheelAdapter<String> textAdapter(int from, int to, int textSize) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf(from + i);
		}
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(view.getContext(), items);
		adapter.setTextSize(textSize);
		return adapter;
	}

	// 某年某月(从 0 开始)的天数
	private static int daysOf(int year, int month0) {
		Calendar calendar = Calendar.getInstance();
		// clear removes the current time's fields so only the given year and month decide the
		// length.
		calendar.clear();
		calendar.set(year, month0, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
