package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.qianxun.ui.ChooseStrActivity;
import com.taltanix.qianxun.view.wheelcity.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The filter screen (ChooseStrActivity): the filter JSON it hands back from its fields; its back button. */
public class ChooseFilterTest extends AppTestBase {

	@Test
	public void untouchedFieldsAskForAllOfChinaAnyAgeAnyDateByTimeAndSexFollowsTheTick() throws Exception {
		ChooseStrActivity choose = start(null);
		choose.findViewById(R.id.choose_news_submit).performClick();
		assertTrue(choose.isFinishing());
		assertEquals("3 1 eCreatTime 全国|,|0,0|2", handedBack(choose));
		assertTrue(submitTicked(R.id.add_man).endsWith("|0"));
		assertTrue(submitTicked(R.id.add_women).endsWith("|1"));
		assertTrue(submitTicked(0).endsWith("|2"));
	}

	@Test
	public void filledFieldsGoIntoTheFilterAndAttentionSortsByComments() throws Exception {
		ChooseStrActivity choose = start(null);
		choose.findViewById(R.id.orderby).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleFor(100);
		assertEquals("按关注度", text(choose, R.id.orderby));
		pickCity(choose, 20, 1);
		assertEquals("广东  深圳", text(choose, R.id.city));
		typeAge(choose, R.id.beginAge, "5");
		typeAge(choose, R.id.endAge, "10");
		pickDate(choose, R.id.beginDateTime, 2016, 6, 1);
		pickDate(choose, R.id.endDateTime, 2016, 6, 14);
		choose.findViewById(R.id.choose_news_submit).performClick();
		// dates as the days' first second on the phone
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("3 1 eCommentNum 广东  深圳|5,10|" + day.parse("2016-06-01").getTime() / 1000 + ","
				+ day.parse("2016-06-14").getTime() / 1000 + "|2", handedBack(choose));
	}

	@Test
	public void theCityWheelsFollowTheProvinceAndAllOfChinaShowsAsOneWord() {
		ChooseStrActivity choose = start(null);
		// opens at 北京; a finger moves the province wheel up a row (天津); 取消 keeps the label
		Dialog dialog = cityDialog(choose);
		WheelView province = (WheelView) dialog.findViewById(R.id.wheelcity_country);
		assertEquals(1, province.getCurrentItem());
		float middle = province.getHeight() / 2f;
		drag(province, middle, middle - ((ViewGroup) province.getChildAt(0)).getChildAt(0).getHeight());
		assertEquals(2, province.getCurrentItem());
		dialog.findViewById(R.id.btn_neg).performClick();
		assertEquals("全国", text(choose, R.id.city));
		// a new province starts at its first city
		pickCity(choose, 20, 3);
		dialog = cityDialog(choose);
		((WheelView) dialog.findViewById(R.id.wheelcity_country)).setCurrentItem(12);
		assertEquals(0, ((WheelView) dialog.findViewById(R.id.wheelcity_city)).getCurrentItem());
		dialog.findViewById(R.id.btn_pos).performClick();
		assertEquals("浙江  杭州", text(choose, R.id.city));
		pickCity(choose, 0, 0);
		assertEquals("全国", text(choose, R.id.city));
	}

	@Test
	public void theDatePickerOpensAtTodayOrAtTheLabelsDateAndKeepsDaysInTheMonth() {
		ChooseStrActivity choose = start(null);
		pressOk(choose, R.id.beginDateTime);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(choose, R.id.beginDateTime));
		// January 31st, then February: the 29th (2016)
		pickDate(choose, R.id.beginDateTime, 2016, 1, 31);
		choose.findViewById(R.id.beginDateTime).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
		assertEquals("2016-02-29", text(choose, R.id.beginDateTime));
		// reopened and left alone: the label's own date
		pressOk(choose, R.id.beginDateTime);
		assertEquals("2016-02-29", text(choose, R.id.beginDateTime));
	}

	@Test
	public void backReturnsTheDefaultFilterWhateverWasEdited() throws Exception {
		ChooseStrActivity choose = start(null);
		pickCity(choose, 20, 1);
		typeAge(choose, R.id.beginAge, "5");
		choose.findViewById(R.id.add_women).performClick();
		choose.findViewById(R.id.choose_news_back).performClick();
		assertTrue(choose.isFinishing());
		assertEquals("3 0 eCreatTime 全国|0,0|0,0|2", handedBack(choose));
	}

	// ---- helpers (EventsTabTest uses them too) ----

	static ChooseStrActivity start(Intent intent) {
		return Robolectric.buildActivity(ChooseStrActivity.class, intent).setup().get();
	}

	/** What the screen handed back: "resultCode isAct orderby city|age|times|sex" (choose read as JSON). */
	static String handedBack(ChooseStrActivity choose) throws Exception {
		Intent result = shadowOf(choose).getResultIntent();
		JSONObject filter = new JSONObject(result.getStringExtra("choose"));
		return shadowOf(choose).getResultCode() + " " + result.getStringExtra("isAct") + " " + result.getStringExtra("orderby")
				+ " " + filter.getString("city") + "|" + filter.getString("age") + "|" + filter.getString("times") + "|"
				+ filter.getString("sex");
	}

	/** Submits with one sex button ticked (0: none), the rest untouched. */
	private static String submitTicked(int sexButton) throws Exception {
		ChooseStrActivity choose = start(null);
		if (sexButton == 0) {
			((RadioGroup) choose.findViewById(R.id.add_man).getParent()).clearCheck();
		} else {
			choose.findViewById(sexButton).performClick();
		}
		choose.findViewById(R.id.choose_news_submit).performClick();
		return handedBack(choose);
	}

	static String text(ChooseStrActivity choose, int id) {
		return ((TextView) choose.findViewById(id)).getText().toString();
	}

	private static Dialog cityDialog(ChooseStrActivity choose) {
		choose.findViewById(R.id.city).performClick();
		idleFor(100);
		return ShadowDialog.getLatestDialog();
	}

	/** The city dialog: province and city rows (AddressData), then 确定. */
	static void pickCity(ChooseStrActivity choose, int province, int city) {
		Dialog dialog = cityDialog(choose);
		((WheelView) dialog.findViewById(R.id.wheelcity_country)).setCurrentItem(province);
		((WheelView) dialog.findViewById(R.id.wheelcity_city)).setCurrentItem(city);
		dialog.findViewById(R.id.btn_pos).performClick();
	}

	/** The age dialog: typed text, then 确定. */
	static void typeAge(ChooseStrActivity choose, int id, String age) {
		choose.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(age);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	/** The wheel date picker: year, month (1-12), day, then 确定. */
	static void pickDate(ChooseStrActivity choose, int id, int year, int month, int day) {
		choose.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	private static void pressOk(ChooseStrActivity choose, int id) {
		choose.findViewById(id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(100);
	}

	/** A finger put on the view, moved slowly from one height to another and lifted (no fling). */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, toY, 0));
		idleFor(1000);
	}
}
