package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.qianxun.freshsortlist.StickyListHeadersListView;
import com.taltanix.qianxun.server.StandInServer;
import com.taltanix.qianxun.ui.ChooseStrActivity;
import com.taltanix.qianxun.ui.MainActivity;
import com.taltanix.qianxun.ui.NewsShowActivity;
import com.taltanix.qianxun.ui.SearchNewsActivity;
import com.taltanix.qianxun.utils.StringUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The events tab (NewsFragment) with its filter (ChooseStrActivity), and the home tab's search.
 * Day headers are eCreatTime's "MM-dd" in the phone's zone, pinned here to China's.
 */
public class EventsTabTest extends AppTestBase {
	private TimeZone zone;

	@Before
	public void chinaTime() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreTime() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void eventsShowUnderPinnedDayHeadersThatCollapseAndARowOpensItsDetail() {
		MainActivity main = startMain();
		StickyListHeadersListView list = openEventsTab(main);
		ListView rows = (ListView) list.getChildAt(0);
		View pinned = list.getChildAt(1);
		// newest first
		assertEquals(List.of("06-15", "甜甜", "李爷爷", "06-14", "阿杰"), names(rows).subList(0, 5));
		assertEquals(List.of("06-15"), names(pinned));

		// the pinned header folds its day away, also after its rows scroll off and back
		pinned.performClick();
		idleFor(500);
		assertFalse(texts(list).contains("甜甜") || texts(list).contains("李爷爷"));
		assertTrue(texts(list).contains("阿杰"));
		rows.setSelection(9);
		idleFor(100);
		rows.setSelection(0);
		idleFor(100);
		assertFalse(texts(list).contains("甜甜"));
		pinned.performClick();
		idleFor(500);
		assertTrue(texts(list).containsAll(List.of("甜甜", "李爷爷", "阿杰")));
		// so does a header inside the list
		View header = ((ViewGroup) rows.getChildAt(2)).getChildAt(0);
		assertEquals(List.of("06-14"), names(header));
		header.performClick();
		idleFor(500);
		assertFalse(texts(list).contains("阿杰"));
		header.performClick();
		idleFor(500);
		assertTrue(texts(list).contains("阿杰"));

		// 欣欣 (9), second of 06-14, at the top: the pinned header is her day's
		rows.setSelection(3);
		idleFor(100);
		assertEquals(List.of("06-14"), names(pinned));
		click(rows, 3);
		NewsShowActivity detail = next(main, NewsShowActivity.class);
		assertEquals("9", detail.getIntent().getStringExtra("eId"));
		View screen = detail.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("欣欣"));
	}

	@Test
	public void pullingDownReloadsAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		MainActivity main = startMain();
		StickyListHeadersListView list = openEventsTab(main);
		View swipe = main.findViewById(R.id.swipeToLoadLayout);
		// 阳光姐姐 takes down 甜甜 (12) on the server; a pull from the top shows the list without it
		JSONObject user = server("login.php?userName=13912345678&pwd=" + StringUtil.MD5("654321")).getJSONObject("data");
		assertEquals("200", server("deleteEvent.php?eId=12&eAddUserId=2&token=" + user.getString("token")).getString("ret_code"));
		assertTrue(texts(list).contains("甜甜"));
		ChooseFilterTest.drag(swipe, 50, 400);
		idleFor(4000);
		idleFor(2000);
		waitFor(() -> !texts(list).contains("甜甜") && texts(list).contains("李爷爷"));

		// page 1 holds 11 … 2 (10 rows); reaching its end asks for page 2: 小明 (1)
		ListView rows = (ListView) list.getChildAt(0);
		dragToTheEnd(swipe, rows);
		assertEquals(10, rows.getCount());
		idleFor(4000);
		idleFor(2000);
		waitFor(() -> rows.getCount() == 11);
		ChooseFilterTest.drag(swipe, swipe.getHeight() - 20, 20);
		assertTrue(texts(list).toString(), texts(list).containsAll(List.of("06-10", "婷婷", "小明")));
	}

	@Test
	public void aFailedLoadMoreClosesItsDialogAndTheNextOneLoadsThatPage() {
		MainActivity main = startMain();
		StickyListHeadersListView list = openEventsTab(main);
		View swipe = main.findViewById(R.id.swipeToLoadLayout);
		ListView rows = (ListView) list.getChildAt(0);
		dragToTheEnd(swipe, rows);
		idleFor(4000);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the network goes down before page 2 is asked for
		stopServer();
		idleFor(2000);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		StandInServer.start();
		ChooseFilterTest.drag(swipe, swipe.getHeight() - 20, 20);
		idleFor(4000);
		idleFor(2000);
		waitFor(() -> rows.getCount() == 12); // page 2 (婷婷, 小明), not page 3 (empty)
	}

	/** Pushes the list up until its last row shows (the push that gets there asks for the next page). */
	private static void dragToTheEnd(View swipe, ListView rows) {
		for (int i = 0; i < 8 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
			ChooseFilterTest.drag(swipe, swipe.getHeight() - 20, 20);
		}
	}

	@Test
	public void theFilterReloadsTheTabWithOnlyMatchingEventsAndItsBackKeepsThem() throws Exception {
		MainActivity main = startMain();
		StickyListHeadersListView list = openEventsTab(main);
		ListView rows = (ListView) list.getChildAt(0);
		main.findViewById(R.id.event_choose).performClick();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChooseStrActivity.class.getName(), asked.intent.getComponent().getClassName());
		// the fragment's own request code (3), under support-v4's fragment index bits
		assertEquals(3, asked.requestCode & 0xffff);
		ChooseStrActivity choose = ChooseFilterTest.start(asked.intent);
		// by attention, all of China, women of 5 to 90 lost from 06-09 to 06-14
		choose.findViewById(R.id.orderby).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idleFor(100);
		ChooseFilterTest.pickCity(choose, 0, 0);
		ChooseFilterTest.typeAge(choose, R.id.beginAge, "5");
		ChooseFilterTest.typeAge(choose, R.id.endAge, "90");
		ChooseFilterTest.pickDate(choose, R.id.beginDateTime, 2016, 6, 9);
		ChooseFilterTest.pickDate(choose, R.id.endDateTime, 2016, 6, 14);
		choose.findViewById(R.id.add_women).performClick();
		choose.findViewById(R.id.choose_news_submit).performClick();
		Object unfiltered = list.getAdapter();
		shadowOf(main).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		idleFor(2000);
		waitFor(() -> list.getAdapter() != unfiltered);
		idleFor(100);
		// 王奶奶 (7, three comments) first, then by publishing: 甜甜 (12), 小芳 (6), 婷婷 (2)
		assertEquals(4, rows.getCount());
		assertEquals(List.of("06-13", "王奶奶", "06-15", "甜甜"), names(rows).subList(0, 4));
		rows.setSelection(3);
		idleFor(100);
		assertTrue(names(rows).contains("婷婷"));

		// back from the filter screen hands back the default, which the tab leaves alone
		main.findViewById(R.id.event_choose).performClick();
		asked = shadowOf(main).getNextStartedActivityForResult();
		choose = ChooseFilterTest.start(asked.intent);
		choose.findViewById(R.id.choose_news_back).performClick();
		Object filtered = list.getAdapter();
		shadowOf(main).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		idleFor(4000);
		assertTrue(list.getAdapter() == filtered && rows.getCount() == 4);
	}

	@Test
	public void aKeywordFromTheHomeTabListsTheEventsNamedWithItAndARowOpensItsDetail() {
		MainActivity main = startMain();
		EditText box = (EditText) main.findViewById(R.id.msg);
		box.setText("小");
		box.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("", box.getText().toString());
		SearchNewsActivity search = next(main, SearchNewsActivity.class);
		StickyListHeadersListView list = (StickyListHeadersListView) search.findViewById(R.id.search_list);
		waitFor(() -> list.getAdapter() != null);
		idleFor(100);
		// 小芳 (6, newer) and 小明 (1)
		assertEquals(List.of("06-12", "小芳", "06-10", "小明"), names(list.getChildAt(0)));
		click((ListView) list.getChildAt(0), 1);
		NewsShowActivity detail = next(search, NewsShowActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("eId"));
	}

	// ---- helpers ----

	private StickyListHeadersListView openEventsTab(MainActivity main) {
		main.findViewById(R.id.btn_news).performClick();
		idleFor(2000);
		StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.swipe_target);
		waitFor(() -> list.getAdapter() != null);
		idleFor(100);
		return list;
	}

	/** The day headers and names shown under the view, top to bottom. */
	private static List<String> names(View view) {
		List<String> out = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view.getId() == R.id.news_header_day || view.getId() == R.id.news_name) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(names(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static void click(ListView rows, int position) {
		View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
		assertTrue(rows.performItemClick(row, position, rows.getItemIdAtPosition(position)));
	}

	/** Asks the stand-in server directly, as another phone would. */
	private static JSONObject server(String pathAndQuery) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:2012/" + pathAndQuery).openStream();
				Scanner scanner = new Scanner(in, "UTF-8")) {
			return new JSONObject(scanner.useDelimiter("\\A").next());
		}
	}
}

