/*
 * Tests the lists behind the me tab as user 1 under Robolectric: my events with pull to refresh,
 * load more and deletion from the detail, then favourites, the ranking, and editing one's own
 * event. The edit test picks a new place on the map and checks that the server and the reopened
 * detail keep it. The static helpers set the phone's location and the geocoder's answer, and they
 * build activities from the queue of started intents while keeping their controllers. Keeping the
 * controllers lets a test stop and restart an activity around a child screen. The helpers also
 * query the local server and synthesise touch drags and taps. LoginTest-style tests and other test
 * classes can reuse the helpers that are not private.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.qianxun.ui.*;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The me tab's lists (my events, favourites, ranking) and editing one's own event, as user 1. */
public class MyEventsTest extends AppTestBase {

	@Test
	public void myEventsRefreshLoadMoreAndDeleteFromTheDetail() throws Exception {
		// Opens my events and waits until its first rows appear.
		ActivityController<MyNewsActivity> mine = myEvents(meTab(this));
		ListView list = rows(mine.get());
		assertEquals(Arrays.asList("欣欣", "乐乐", "小明"), names(list)); // newest first

		// the server drops event 1: a pull on the list refreshes it
		ask("deleteEvent", "eAddUserId=1&eId=1&token=" + DemoHelper.getInstance().getQianxunToken());
		View swipe = mine.get().findViewById(R.id.swipeToLoadLayout);
		// A downward drag from y 50 to 250 on the swipe layout pulls the list to refresh.
		touch(swipe, 100, 50, 250);
		assertTrue(texts(swipe).contains("正在刷新..."));
		// Gives the refresh its time before the list is checked.
		idleFor(6000);
		waitFor(() -> names(list).equals(Arrays.asList("欣欣", "乐乐")));

		// a push up at the end asks for page 2 (empty): no row comes twice
		touch(swipe, 100, 250, 50);
		assertTrue(texts(swipe).contains("正在加载..."));
		idleFor(6000);
		// Waits one and a half seconds of real time so a late page answer would have arrived; the
		// count must still be two, so the empty page adds nothing.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(2, list.getCount());

		// 欣欣's detail deletes it; back on the list, it is gone
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Stops the list as if the detail covered it; the later restart and resume must reload it.
		mine.pause().stop();
		ActivityController<MyNewsShowActivity> detail = open(mine.get(), MyNewsShowActivity.class);
		waitFor(() -> text(detail.get(), R.id.lostName).equals("欣欣"));
		// (by its text: comment rows hold hidden views with the id "delete" too)
		ArrayList<View> delete = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the word, and the first match is
		// clicked; with none, get(0) throws.
		detail.get().getWindow().getDecorView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
		delete.get(0).performClick();
		waitFor(() -> detail.get().isFinishing());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted event is event 9, and the server now answers 404 for it.
		assertEquals("404", ask("eEvent", "eId=9").getString("ret_code"));
		// Restarting the list must load again, so the deleted row disappears without a pull.
		mine.restart().resume();
		idleFor(6000);
		waitFor(() -> names(list).equals(Arrays.asList("乐乐")));
	}

	@Test
	public void leavingMyEventsBeforeTheyLoadAndComingBackShowsThem() {
		MainActivity main = meTab(this);
		main.findViewById(R.id.myNews).performClick();
		ActivityController<MyNewsActivity> mine = open(main, MyNewsActivity.class);
		// The list is stopped and restarted right after setup, before its first answer can arrive,
		// and it must still fill.
		mine.pause().stop().restart().resume();
		idleFor(6000);
		waitFor(() -> names(rows(mine.get())).equals(Arrays.asList("欣欣", "乐乐", "小明")));
	}

	@Test
	public void anEventWithoutPicturesShowsItsDetailInMyEventsAndTheEventsTab() throws Exception {
		// Blanks the picture field of event 9 in the rows the server answers from, before any
		// screen asks for it.
		for (JSONObject event : serverRows("events")) {
			if (event.getString("eId").equals("9")) {
				event.put("ePic", "");
			}
		}
		MainActivity main = meTab(this);
		MyNewsActivity events = myEvents(main).get();
		ListView list = rows(events);
		list.performItemClick(list.getChildAt(0), 0, 0);
		MyNewsShowActivity mine = next(events, MyNewsShowActivity.class);
		waitFor(() -> text(mine, R.id.lostName).equals("欣欣"));
		// With no pictures the pager still has one page, both here and in the events tab's detail
		// below.
		assertEquals(1, ((ViewPager) mine.findViewById(R.id.vp)).getAdapter().getCount());
		NewsShowActivity detail = EventDetailTest.open(main, "9");
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp)).getAdapter().getCount());
	}

	@Test
	public void editingOnesEventPicksAPlaceOnTheMapAndTheDetailShowsTheNewValues() throws Exception {
		ActivityController<MyNewsActivity> mine = myEvents(meTab(this));
		ListView list = rows(mine.get());
		// The second row is event 4, the one the server is later queried for.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ActivityController<MyNewsShowActivity> detail = open(mine.get(), MyNewsShowActivity.class);
		View edite = detail.get().findViewById(R.id.edite);
		// The edit button shows only once the detail has loaded and found the event to be the
		// user's own.
		waitFor(() -> edite.getVisibility() == View.VISIBLE);

		edite.performClick();
		// Stopped so it can be restarted after the edit and show the new values.
		detail.pause().stop();
		EditNewsActivity edit = next(detail.get(), EditNewsActivity.class);
		EditText money = (EditText) edit.findViewById(R.id.editMoney);
		// A filled money field marks the event as loaded into the form.
		waitFor(() -> money.getText().length() > 0);
		assertEquals("乐乐", text(edit, R.id.editName));
		assertEquals("上海市浦东新区陆家嘴公园", text(edit, R.id.editAddress));

		// the address opens the map picker on the event's point
		edit.findViewById(R.id.editAddress).performClick();
		var pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(AddAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Builds the map picker from the intent the address click started for a result.
		AddAddressActivity picker = Robolectric.buildActivity(AddAddressActivity.class, pick.intent).setup().get();
		idleFor(100);
		MapView map = (MapView) picker.findViewById(R.id.addbmapView);
		assertShows(picker, "上海市浦东新区陆家嘴公园", 31.2255, 121.4896);

		// a tap east of the centre: the map centres there with a marker and shows its address
		String bund = "上海市黄浦区外滩";
		// Set before the tap, so the picker's reverse lookup of the tapped point returns this
		// line.
		giveAddress(bund);
		// Equal start and end y makes a tap, 80 px right of the centre; so the latitude stays and
		// the longitude grows.
		touch(map, map.getWidth() / 2f + 80, map.getHeight() / 2f, map.getHeight() / 2f);
		idleFor(100);
		assertEquals(bund, text(picker, R.id.conaddress));
		LatLng tapped = map.getMap().getMapStatus().target;
		assertEquals(31.2255, tapped.latitude, 1e-3);
		assertTrue(tapped.longitude > 121.4896 + 1e-3);
		Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(drawn));
		// Draws the map into a bitmap; the centre pixel must differ from the given colour for a
		// marker to count as drawn there.
		assertTrue("no marker there", drawn.getPixel(map.getWidth() / 2, map.getHeight() / 2) != 0xffe8e4d8);

		picker.findViewById(R.id.add_map_address_submit).performClick();
		assertResult(picker, tapped.latitude, tapped.longitude, bund);
		// Hands the picker's result intent with code 1 back to the edit screen, as the system
		// would on return.
		shadowOf(edit).receiveResult(pick.intent, 1, shadowOf(picker).getResultIntent());
		assertEquals(bund, text(edit, R.id.editAddress));

		money.setText("800");
		edit.findViewById(R.id.edit_submit).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject kept = ask("eEvent", "eId=4").getJSONObject("data").getJSONObject("eventDetail");
		// The saved point equals the tapped point to 1e-9, so the coordinates reach the server
		// unrounded.
		assertAt(new LatLng(kept.getDouble("lostLat"), kept.getDouble("lostLongi")), tapped.latitude, tapped.longitude);

		// back on the detail, it shows the new values
		detail.restart().resume();
		// The restarted detail reloads from the server; the money entered shows as the love value.
		waitFor(() -> text(detail.get(), R.id.loveNum).equals("800爱心值"));
		// Only the end is checked: the detail puts other text before the address.
		assertTrue(text(detail.get(), R.id.lostAddress).endsWith(bund));
	}

	@Test
	public void favouritesListTheUsersFavouredEventsAndARowOpensItsDetail() {
		MainActivity main = meTab(this);
		main.findViewById(R.id.myFvoe).performClick();
		MyFavoeActivity favours = next(main, MyFavoeActivity.class);
		ListView list = (ListView) favours.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0);
		// Favourites come in the order last favoured first.
		assertEquals(Arrays.asList("王奶奶", "张大爷", "婷婷"), names(list)); // last favoured first

		list.performItemClick(list.getChildAt(1), 1, 1);
		NewsShowActivity detail = next(favours, NewsShowActivity.class);
		waitFor(() -> text(detail, R.id.lostName).equals("张大爷"));
	}

	@Test
	public void rankingListsUsersByLoveValueWithRankHeadAndNick() throws Exception {
		MainActivity main = meTab(this);
		main.findViewById(R.id.myLevelNo).performClick();
		ListView list = (ListView) next(main, MyLevelActivity.class).findViewById(R.id.list);
		// Waits for exactly five laid-out rows, one per ranked user.
		waitFor(() -> list.getChildCount() == 5);
		String[][] rows = { { "1", "寻亲志愿者老李", "230爱心值" }, { "2", "热心市民小王", "120爱心值" },
				{ "3", "阳光姐姐", "95爱心值" }, { "4", "蓝天", "10爱心值" }, { "5", "小雨", "9爱心值" } };
		for (int i = 0; i < rows.length; i++) {
			// Each row's texts in order are rank, nick and love value.
			assertEquals(Arrays.asList(rows[i]), texts(list.getChildAt(i)));
		}
		// the first head is user 3's picture (its colour near the top)
		ImageView head = (ImageView) list.getChildAt(0).findViewById(R.id.avatar);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		byte[] jpg = Files.readAllBytes(Paths.get("stubs/server/files/upload/head/u3.jpg"));
		// Pixel (32, 6) of the 64-pixel-high source lies near its top centre.
		int a = BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getPixel(32, 6);
		// The same relative point in the shown bitmap, multiplied before the division; for a
		// 128-pixel height that is 128 * 6 / 64 = 12. The tolerance of 60 allows for scaling.
		int b = shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 6 / 64);
		assertTrue(Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) < 60);
	}

	/** Main, logged in as user 1 (with a phone fix), on the me tab. */
	static MainActivity meTab(AppTestBase test) {
		// The location is set before main starts, so the app has a position from its first
		// request.
		fix(31.23, 121.47);
		MainActivity main = test.startMain();
		test.login(main, "13800138001", "123456");
		main.findViewById(R.id.btn_me).performClick();
		idleFor(10);
		return main;
	}

	/** Me → my events, once its list has come. */
	private static ActivityController<MyNewsActivity> myEvents(MainActivity main) {
		main.findViewById(R.id.myNews).performClick();
		ActivityController<MyNewsActivity> mine = open(main, MyNewsActivity.class);
		idleFor(2000);
		// Waits for laid-out rows, not only for the adapter, because callers read child views.
		waitFor(() -> rows(mine.get()).getChildCount() > 0);
		return mine;
	}

	private static ListView rows(MyNewsActivity mine) {
		// The ListView is the first child of the swipe layout's target view.
		return (ListView) ((ViewGroup) mine.findViewById(R.id.swipe_target)).getChildAt(0);
	}

	/** The names in the rows shown. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Only rows currently laid out are counted, not the adapter's full count.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.news_name)).getText().toString());
		}
		return names;
	}

	/** The phone's position from now on. */
	static void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		// Sets the location through the shadow of the location manager for every later request.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** What the phone's Geocoder (the Baidu stand-ins ask it) answers from now on. */
	static void giveAddress(String line) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		// Every later getFromLocation on that Geocoder returns this single address.
		shadowOf(SDKInitializer.getGeocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(a));
	}

	/** Like next(), but keeps the controller (to stop and restart the activity). */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Takes the next started intent off the queue and fails if it names another activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The stand-in server's answer. */
	static JSONObject ask(String endpoint, String query) throws Exception {
		// The endpoint gets .php and the query appended, for example eEvent.php?eId=4.
		try (InputStream in = new URL("http://127.0.0.1:2012/" + endpoint + ".php?" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** A finger down at (x, fromY), moved to (x, toY) and lifted: a tap when both are the same. */
	static void touch(View view, float x, float fromY, float toY) {
		// Sends DOWN at time t, ten MOVE events 20 ms apart with y stepping a tenth of the way
		// each time, and UP at t + 400. From 50 to 250 the moves land at 70, 90 and so on up to
		// 250.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The picker shows the address, its map centred on the point. */
	static void assertShows(AddAddressActivity picker, String address, double lat, double lng) {
		assertEquals(address, text(picker, R.id.conaddress));
		assertAt(((MapView) picker.findViewById(R.id.addbmapView)).getMap().getMapStatus().target, lat, lng);
	}

	/** The picker has finished with result 1 and these extras. */
	static void assertResult(AddAddressActivity picker, double lat, double ilong, String address) {
		Intent result = shadowOf(picker).getResultIntent();
		assertTrue(picker.isFinishing() && shadowOf(picker).getResultCode() == 1);
		// A missing extra reads as -1 and so fails the position check.
		assertAt(new LatLng(result.getDoubleExtra("lat", -1), result.getDoubleExtra("ilong", -1)), lat, ilong);
		assertEquals(address, result.getStringExtra("address"));
	}

	static void assertAt(LatLng point, double lat, double lng) {
		// The tolerance of 1e-9 requires the doubles to pass through essentially unchanged.
		assertEquals(lat, point.latitude, 1e-9);
		assertEquals(lng, point.longitude, 1e-9);
	}
}
