/*
 * Exercises MainActivity's home tab under Robolectric: the three article categories with paging
 * and pull-to-refresh, the ad carousel and its thread, opening and sharing an article, and the
 * search box. The tests compare the titles in the list's adapter with the seed lists HOT, SKILL
 * and SUCCESS. HomeFragment keeps its category and page in static fields, so resetHomeTabStatics
 * puts them back to their start values before and after every test. The helpers read the list's
 * header and footer rows, replay a finger pull as touch events, and poll conditions against real
 * time.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.taltanix.qianxun.domain.Article;
import com.taltanix.qianxun.server.StandInServer;
import com.taltanix.qianxun.ui.AdvActivity;
import com.taltanix.qianxun.ui.ArticeActivity;
import com.taltanix.qianxun.ui.HomeFragment;
import com.taltanix.qianxun.ui.MainActivity;
import com.taltanix.qianxun.ui.SearchNewsActivity;
import com.taltanix.qianxun.ui.WechatShareNewsSelectPicPopupWindow;
import com.taltanix.qianxun.widget.refresh.widget.TaltanixListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: category lists with paging and pull-down, the ad carousel, articles, search. */
public class HomeTabTest extends AppTestBase {

	/** Seed articles of each category, newest first (page size 10: type 1 has two pages). */
	static final List<String> HOT = Arrays.asList("社区联防让走失者早回家", "寻人信息转发也要注意核实", "节假日人流高峰防走失",
			"为老人佩戴防走失手环", "儿童防拐教育从小做起", "城市监控系统如何帮助寻人", "志愿者团队再次帮助走失老人回家", "如何正确发布寻人启事",
			"景区防走失小贴士", "老人走失高发季，子女要注意什么", "走失儿童黄金24小时怎么做", "暑期将至，家长带孩子出行须知");
	/**
	 * Three articles each, so these categories fit on a single page.
	 */
	static final List<String> SKILL = Arrays.asList("商场走失时的应对方法", "给老人准备一张联系卡", "教孩子记住父母电话的方法");
	static final List<String> SUCCESS = Arrays.asList("志愿者十年帮助百余家庭团聚", "网友接力转发，走失男孩当晚找回", "八旬老人走失三天后平安回家");

	/** HomeFragment keeps its category and paging in static fields, which outlive a test; start each from the app's start values. */
	@Before
	@After
	public void resetHomeTabStatics() throws Exception {
		// Each pair is a static field's name and its value; currentType takes a String while the
		// page counters take ints, so each value must match its field's type or set throws.
		Object[][] values = { { "currentType", "1" }, { "currentPage", 1 }, { "pageNum", 0 } };
		for (Object[] v : values) {
			Field f = HomeFragment.class.getDeclaredField((String) v[0]);
			f.setAccessible(true);
			// A null target is passed because the fields are static.
			f.set(null, v[1]);
		}
	}

	// ---- what the user does on the tab ----

	@Test
	public void theHomeTabListsTheChosenCategoryAndAPullRefreshesIt() {
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		// Hot is highlighted at start, matching currentType 1 from the reset.
		assertHighlighted(main, R.id.btn_hot);
		idleFor(2000);
		// Twelve titles means both hot pages have arrived: ten from the first page plus two
		// appended.
		waitFor(() -> titles(list).size() == 12);
		assertEquals(Collections.nCopies(12, "热门"), labels(list));
		assertFalse("loading dialog gone", ShadowDialog.getLatestDialog().isShowing());

		main.findViewById(R.id.btn_skill).performClick();
		assertHighlighted(main, R.id.btn_skill);
		idleFor(2000);
		waitFor(() -> titles(list).equals(SKILL));
		assertEquals(Collections.nCopies(3, "技巧"), labels(list));

		main.findViewById(R.id.btn_success).performClick();
		assertHighlighted(main, R.id.btn_success);
		idleFor(2000);
		waitFor(() -> titles(list).equals(SUCCESS));
		assertEquals(Collections.nCopies(3, "成功"), labels(list));
		// Waiting for 加载完成 lets this category's paging finish before the pull.
		waitFor(() -> footer(list).equals("加载完成"));

		// An 80 dp pull goes past the refresh threshold, whereas the 30 dp pull in another test
		// springs back.
		pull(list, 80);
		assertEquals("正在刷新…", header(list));
		idleFor(2000);
		// The refresh ends with 更新成功！, and the category stays on success rather than falling back
		// to hot.
		waitFor(() -> header(list).equals("更新成功！"));
		assertEquals(SUCCESS, titles(list));
		assertHighlighted(main, R.id.btn_success);
	}

	@Test
	public void theCarouselShowsFourAdsTurnsEveryFiveSecondsAndOpensTheTappedAd() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		waitFor(() -> pager.getAdapter() != null);
		// Time the first page showed, used to check that the carousel waits over four seconds
		// before turning.
		long shown = System.currentTimeMillis();
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertEquals(0, pager.getCurrentItem());
		assertDots(dots, 0);
		waitFor(() -> page(pager, 0).getDrawable() != null);

		waitFor(() -> pager.getCurrentItem() == 1);
		long turned = System.currentTimeMillis() - shown;
		assertTrue("turned after " + turned + " ms", turned > 4000);
		assertDots(dots, 1);
		// Page 1 is the second ad in newest-first order, so tapping it should load 21's page.
		page(pager, 1).performClick();
		AdvActivity adv = next(main, AdvActivity.class);
		// ads newest first: 22, 21, 20, 19
		assertEquals("http://www.app-host.example:2012/news/21.html",
				shadowOf((WebView) adv.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void anArticleOpensItsPageUnderItsCategoryAndCanBeShared() {
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		idleFor(2000);
		waitFor(() -> titles(list).size() == 12);
		main.findViewById(R.id.btn_skill).performClick();
		idleFor(2000);
		waitFor(() -> titles(list).equals(SKILL));

		// The first skill row opens the article page whose link ends in 15.html.
		tapRow(list, 0);
		ArticeActivity article = next(main, ArticeActivity.class);
		String url = "http://www.sample-host.example:2012/news/15.html";
		assertEquals(url, shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("文章详情", ((TextView) article.findViewById(R.id.title)).getText().toString());
		// The article screen highlights the category it was opened from.
		assertHighlighted(article, R.id.btn_skill);

		article.findViewById(R.id.artice_send).performClick();
		WechatShareNewsSelectPicPopupWindow share = next(article, WechatShareNewsSelectPicPopupWindow.class);
		// The share popup gets the article's title and its link as extras.
		assertEquals("商场走失时的应对方法", share.getIntent().getStringExtra("title"));
		assertEquals(url, share.getIntent().getStringExtra("url"));
		assertTrue(share.findViewById(R.id.btn_wechat_shareFriend).isShown());
	}

	@Test
	public void theSearchBoxAsksForAKeywordThenSearchesForIt() {
		MainActivity main = startMain();
		EditText box = (EditText) main.findViewById(R.id.msg);
		// Both an empty and a spaces-only keyword must give exactly one toast and start nothing,
		// so the box is trimmed before the check.
		for (String blank : new String[] { "", "   " }) {
			box.setText(blank);
			int toasts = ShadowToast.shownToastCount();
			box.onEditorAction(EditorInfo.IME_ACTION_DONE);
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// The spaces around the keyword are trimmed before it is passed on, and the box is
		// emptied.
		box.setText(" 走失 ");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		SearchNewsActivity search = next(main, SearchNewsActivity.class);
		assertEquals("走失", search.getIntent().getStringExtra("keywords"));
		assertTrue(texts(search.getWindow().getDecorView()).contains("搜索：走失"));
		assertEquals("box cleared", "", box.getText().toString());
	}

	@Test
	public void theCarouselThreadEndsWithTheHomeTab() {
		// Threads alive before the activity starts are excluded, so only a thread started
		// afterwards can match.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		List<Thread> rotation = new ArrayList<Thread>();
		waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : t.getValue()) {
					// A new thread with a HomeFragment frame on its stack is taken as the
					// carousel's thread.
					if (!before.contains(t.getKey()) && frame.getClassName().startsWith(HomeFragment.class.getName())) {
						rotation.add(t.getKey());
						break;
					}
				}
			}
			return !rotation.isEmpty();
		});
		// Taking the activity down through pause, stop and destroy must end that thread.
		main.pause().stop().destroy();
		waitFor(() -> !rotation.get(0).isAlive());
	}

	// ---- edge cases ----

	@Test
	public void withFewerThanFourAdsTheCarouselStaysEmptyAndTheListLoads() throws Exception {
		// Dropping ad 22 leaves three ads; the carousel then gets no adapter and no dots, while
		// the list still loads.
		serverRows("articles").removeIf(a -> a.optString("newsId").equals("22")); // one of the four ads
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		idleFor(2000);
		waitFor(() -> titles(list).size() == 12);
		assertNull(((ViewPager) main.findViewById(R.id.adv_pager)).getAdapter());
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
	}

	@Test
	public void pagesAreAppendedAndAPullStartsOverFromTheFirstPage() {
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		idleFor(2000);
		// The first page holds ten of the twelve hot titles.
		waitFor(() -> titles(list).size() == 10);
		assertEquals(HOT.subList(0, 10), titles(list));
		// after the refresh the next page is appended below the first
		waitFor(() -> footer(list).equals("加载完成"));
		assertEquals(HOT, titles(list));

		// at the end of the list the next page (3: empty) is asked for; nothing is repeated
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		assertEquals("正在加载…", footer(list));
		waitFor(() -> footer(list).equals("加载完成"));
		assertEquals(HOT, titles(list));

		// a short pull springs back without refreshing
		list.setSelection(0);
		idleFor(100);
		pull(list, 30);
		assertEquals("", header(list));
		// a full pull, begun on a row, refreshes from page 1 (not page 4) and opens no article
		pull(list, 80);
		assertEquals("正在刷新…", header(list));
		idleFor(2000);
		waitFor(() -> titles(list).size() == 10);
		waitFor(() -> footer(list).equals("加载完成"));
		assertEquals(HOT, titles(list));
		// No started activity shows that the pull's first touch on a row was not taken as a tap.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void anAppendedRowOpensItsOwnArticleAndEachCategoryIsHighlightedOnIt() {
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		idleFor(2000);
		waitFor(() -> titles(list).size() == 12);
		// Row 11 is the last hot row, from page 2, so this checks that an appended row opens its
		// own article, 1.html.
		tapRow(list, 11);
		ArticeActivity article = next(main, ArticeActivity.class);
		assertEquals("http://www.sample-host.example:2012/news/1.html",
				shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
		assertHighlighted(article, R.id.btn_hot);
		// The back button finishes the article screen.
		article.findViewById(R.id.artice_back).performClick();
		assertTrue(article.isFinishing());

		main.findViewById(R.id.btn_success).performClick();
		idleFor(2000);
		waitFor(() -> titles(list).equals(SUCCESS));
		tapRow(list, 2);
		article = next(main, ArticeActivity.class);
		assertEquals("http://www.sample-host.example:2012/news/16.html",
				shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
		assertHighlighted(article, R.id.btn_success);
	}

	@Test
	public void afterAFailedLoadMoreTheNextLoadAndARefreshStillAppendPageTwo() {
		MainActivity main = startMain();
		TaltanixListView list = list(main);
		idleFor(2000);
		waitFor(() -> titles(list).size() == 10);
		// the network goes down before page 2 is asked for
		stopServer();
		// The header shows the connection error once the page 2 request fails.
		waitFor(() -> header(list).equals("网络连接异常"));
		StandInServer.start();
		// the next load at the end asks for page 2 again
		list.setSelection(list.getCount() - 1);
		idleFor(2000);
		waitFor(() -> titles(list).size() == 12);

		list.setSelection(0);
		idleFor(1000);
		// This refresh reloads page 1; the test then checks that page 2 is appended again, giving
		// all twelve.
		pull(list, 80);
		idleFor(2000);
		waitFor(() -> header(list).equals("更新成功！"));
		idleFor(2000);
		// within waits up to five seconds of real time and fails with the footer's text in the
		// message instead of failing inside waitFor.
		assertTrue("page 2 is not appended; footer: " + footer(list), within(5000, () -> titles(list).size() == 12));
		assertEquals(HOT, titles(list));
	}

	// ---- helpers ----

	private static TaltanixListView list(Activity main) {
		return (TaltanixListView) main.findViewById(R.id.articeList);
	}

	/** The titles of the list's rows, top to bottom (read from its adapter: cheap enough to poll). */
	private static List<String> titles(TaltanixListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// Header and footer views are left out of the counted range, and a null adapter yields an
		// empty list, so polling before the list is set does not throw.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((Article) adapter.getItem(i)).title);
		}
		return out;
	}

	/** The category each row shows, as drawn by the list's adapter. */
	private static List<String> labels(TaltanixListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		View row = null;
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is built through getView with the previous view passed back for reuse, so
			// rows off screen are read too.
			row = adapter.getView(i, row, list);
			out.add(((TextView) row.findViewById(R.id.typename)).getText().toString());
		}
		return out;
	}

	/** The text the pull-down header shows ("" when it is hidden). */
	private static String header(TaltanixListView list) {
		// Adapter position 0 is the pull-down header; its first text is the status, and it has
		// none while hidden.
		List<String> t = texts(list.getAdapter().getView(0, null, list));
		return t.isEmpty() ? "" : t.get(0);
	}

	private static String footer(TaltanixListView list) {
		// The last adapter position is the footer view; its first text is the load status.
		List<String> t = texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		return t.isEmpty() ? "" : t.get(0);
	}

	/** A finger put on the list's first row, pulled down so the header would show heightDp, and lifted. */
	private static void pull(TaltanixListView list, int heightDp) {
		// The finger moves twice the wanted header height in pixels; for 80 dp at density 1.5 that
		// is 240 px.
		float dy = 2 * heightDp * list.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float y = 20;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Ten moves, 20 ms apart, spread the distance evenly, and the lift comes at 250 ms at the
		// full distance.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, y + dy, 0));
		idleFor(10);
	}

	private static void tapRow(TaltanixListView list, int row) {
		// Header views shift adapter positions, so the row index is offset by their count; the row
		// index is passed as the id.
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, row);
	}

	/** The carousel's picture at the given page (pages lie side by side, each a pager wide). */
	private static ImageView page(ViewPager pager, int index) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page is matched by its left edge, its index times the pager's width; for page 1
			// that is one pager width from the left.
			if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
				return (ImageView) pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + index);
	}

	private static void assertDots(ViewGroup dots, int selected) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			assertTrue("dot " + i, sameImage(dots.getChildAt(i).getBackground(),
					i == selected ? R.drawable.dot_girdview_selected : R.drawable.dot_girdview_unselected));
		}
	}

	/** Only the chosen category's button shows its active icon and black text; the others are grey. */
	private static void assertHighlighted(Activity screen, int chosen) {
		int[] ids = { R.id.btn_hot, R.id.btn_skill, R.id.btn_success };
		int[] active = { R.drawable.news_hot_activity, R.drawable.news_skill_active, R.drawable.news_success_active };
		int[] normal = { R.drawable.news_hot_normal, R.drawable.news_skill_normal, R.drawable.news_success };
		for (int i = 0; i < 3; i++) {
			Button button = (Button) screen.findViewById(ids[i]);
			boolean on = ids[i] == chosen;
			// The chosen button's text is opaque black 0xff000000, and the others are grey
			// 0xffb7b7b7.
			assertEquals(button.getText() + " text", on ? 0xff000000 : 0xffb7b7b7, button.getCurrentTextColor());
			assertTrue(button.getText() + " icon", sameImage(button.getCompoundDrawables()[0], on ? active[i] : normal[i]));
		}
	}

	private static boolean sameImage(Drawable drawable, int res) {
		// Equal constant states mean both drawables came from the same resource; a null drawable
		// never matches.
		return drawable != null && drawable.getConstantState()
				== MainActivity.instance.getResources().getDrawable(res).getConstantState();
	}

	/** Like waitFor, but answers whether the condition came true within the given real time. */
	private static boolean within(long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		try {
			// Each pass runs the main looper for 100 ms, then sleeps 20 ms of real time so
			// background threads can progress; a condition that throws becomes an AssertionError.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					return false;
				}
				idleFor(100);
				Thread.sleep(20);
			}
			return true;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
