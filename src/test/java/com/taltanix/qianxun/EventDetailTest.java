/*
 * Drives the event detail screen through MainActivity's events tab under Robolectric, checking the
 * shown event, its favourite toggle, comments, sharing and chat against what the server the tests
 * talk to holds. Most tests start the main screen, log in, and call open. open clicks the events
 * tab, waits for its list, taps the row whose News carries the wanted eId, and waits until the
 * detail's name field is filled. Before each test the default time zone is set to Shanghai, and
 * after each test it is put back, because the expected times are formatted in the default zone.
 * The helpers open and text are package-visible so other tests can use them.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.qianxun.domain.News;
import com.taltanix.qianxun.ui.ChatActivity;
import com.taltanix.qianxun.ui.MainActivity;
import com.taltanix.qianxun.ui.NewsShowActivity;
import com.taltanix.qianxun.ui.WechatShareNewsSelectPicPopupWindow;
import com.taltanix.qianxun.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The event detail (events tab → a row), opened and used from MainActivity. */
public class EventDetailTest extends AppTestBase {

	/**
	 * Default zone saved by chinaTime so that restoreTime can put it back; without the restore,
	 * later tests in the same JVM would keep running in China time.
	 */
	private TimeZone zone;

	@Before
	public void chinaTime() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the server's times are China time
	}

	@After
	public void restoreTime() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void detailShowsTheEventItsPublisherPicturesMapAndComments() throws Exception {
		// The phone is given a GPS location of 30.59, 114.30 before the main screen starts, so the
		// detail's map gets a second marker for the phone.
		MainActivity main = mainWithFix(30.59, 114.30);
		NewsShowActivity detail = open(main, "7");
		assertEquals("王奶奶", text(detail, R.id.lostName));
		assertEquals("82岁", text(detail, R.id.lostAge));
		assertEquals("女", text(detail, R.id.lostSex));
		assertEquals(0xffeb6877, ((ColorDrawable) detail.findViewById(R.id.lostSex).getBackground()).getColor());
		// The phone number is cut to its first seven digits plus four stars, and the next check
		// walks every text on the screen to show the full number appears nowhere.
		assertEquals("1501111****", text(detail, R.id.lostTel));
		assertFalse(texts(detail.getWindow().getDecorView()).toString().contains("15011112222"));
		// The lost time reads 06-12 06:30 only because chinaTime set the default zone; under
		// another zone this string would shift.
		assertEquals("06-12 06:30丢失于\n武汉市江汉区江汉路步行街", text(detail, R.id.lostAddress));
		assertEquals("满头白发，拄拐杖，穿紫色外套", text(detail, R.id.lostUserInfo));
		assertEquals("1500爱心值", text(detail, R.id.loveNum));
		assertEquals("寻亲志愿者老李", text(detail, R.id.addName));
		assertEquals("06-13 07:45 发布于武汉市江汉区江汉路步行街", text(detail, R.id.addInfo));
		// the publisher's head and the first picture come from the server
		ImageView head = (ImageView) detail.findViewById(R.id.faceAddUserImg);
		// waitFor polls until the loaded head replaces the placeholder; the bitmap is then
		// compared with both the empty and the error placeholder, so a failed load cannot pass.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		for (int placeholder : new int[] { R.drawable.icon_empty, R.drawable.icon_error }) {
			assertFalse(BitmapFactory.decodeResource(detail.getResources(), placeholder).sameAs(shown));
		}
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		ImageView first = (ImageView) pager.getChildAt(0); // white until e7a.jpg (90 x 120) is loaded
		waitFor(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 90);
		// With the adapter's three pictures, the third dot shows and the fourth stays hidden.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.v_dot3).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.v_dot4).getVisibility());
		// markers: the lost point, then the phone's position
		assertEquals("[30.5687,114.2871, 30.59,114.3]", markers(detail).toString());
		// comments, newest first, each with its author's nick
		waitFor(() -> ((ListView) detail.findViewById(R.id.comment_list)).getChildCount() == 3);
		// Each row yields its nick, its time and its body in that order, so the first three
		// entries are the newest comment; the rest are only checked as a set.
		List<String> comments = texts(detail.findViewById(R.id.comment_list));
		assertEquals(List.of("小雨", "06-13 18:20", "已转发"), comments.subList(0, 3));
		assertTrue(comments.containsAll(List.of("阳光姐姐", "江汉路附近的朋友留意一下", "热心市民小王", "转发，愿奶奶平安")));
	}

	@Test
	public void favouriteIsKeptByTheServerAndCancelled() {
		MainActivity main = startMain();
		login(main, "13912345678", "654321");
		NewsShowActivity detail = open(main, "7");
		// user 1 keeps event 7 as a favourite, user 2 does not: the detail shows user 2's state
		assertEquals("收藏", text(detail, R.id.collect));
		// The label turns to 取消 only after the server answers, hence the wait rather than a direct
		// check.
		detail.findViewById(R.id.collect).performClick();
		waitFor(() -> text(detail, R.id.collect).equals("取消"));
		// A second opening builds a new NewsShowActivity, so its label shows what the server kept,
		// not the earlier screen's state.
		NewsShowActivity again = open(main, "7");
		assertEquals("取消", text(again, R.id.collect));
		again.findViewById(R.id.collect).performClick();
		waitFor(() -> text(again, R.id.collect).equals("收藏"));
		// A third opening confirms that the cancel also reached the server.
		assertEquals("收藏", text(open(main, "7"), R.id.collect));
	}

	@Test
	public void favouriteTappedOnADetailThatFailedToLoadAsksTheServer() throws Exception {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		eventsTab(main);
		// event 9 is taken down after the list came
		MyEventsTest.ask("deleteEvent", "eAddUserId=1&eId=9&token=" + DemoHelper.getInstance().getQianxunToken());
		// tapRow is used instead of open because this detail's load fails and its name never
		// fills, so open's wait would not end.
		NewsShowActivity detail = tapRow(main, "9");
		waitFor(() -> "连接异常".equals(ShadowToast.getTextOfLatestToast()));
		// The favourite button is still tappable after the failed load, and tapping it asks the
		// server about the removed event.
		detail.findViewById(R.id.collect).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The server's refusal for the removed event comes back as the alert dialog's message.
		assertEquals("信息不存在或已删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void commentMustHaveTextAndIsListedWithItsAuthor() {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		NewsShowActivity detail = open(main, "5"); // no comments yet
		ListView comments = (ListView) detail.findViewById(R.id.comment_list);
		detail.findViewById(R.id.pinlun).performClick();
		// The positive button is pressed with an empty box; the only expected result is the toast
		// below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(10); // the dialog hands the click on through the main looper
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.pinlun).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's input box is found with editText, which walks the dialog's decor view.
		editText(dialog.getWindow().getDecorView()).setText("我在锦里，帮忙留意");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list goes from no rows to one only after the comment is posted, hence the wait.
		waitFor(() -> comments.getChildCount() == 1);
		List<String> row = texts(comments);
		// The row starts with the logged-in user's nick and ends with the typed text.
		assertEquals("热心市民小王", row.get(0));
		assertEquals("我在锦里，帮忙留意", row.get(row.size() - 1));
	}

	@Test
	public void shareToFriendsAndMomentsSendsTheEventToWeChat() {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		NewsShowActivity detail = open(main, "7");
		// Clearing the log first leaves only the two send requests in weChatLog's result.
		ShadowLog.clear();
		// Each pass opens the share popup anew, since tapping a share button finishes it.
		for (int button : new int[] { R.id.btn_wechat_shareFriend, R.id.btn_wechat_shareCir }) {
			detail.findViewById(R.id.sendtowei).performClick();
			WechatShareNewsSelectPicPopupWindow popup = next(detail, WechatShareNewsSelectPicPopupWindow.class);
			popup.findViewById(button).performClick();
			// Both the popup and the entry activity it starts finish at once, so the next pass
			// starts again from the detail.
			assertTrue(popup.isFinishing());
			assertTrue(next(popup, WXEntryActivity.class).isFinishing());
		}
		// The title uses the full date of the loss, the description joins age, sex, time and place
		// with commas, and the link ends in the event's id, 7.
		String sent = " title=紧急求助：王奶奶，女，于2016年06月12日在武汉市江汉区江汉路步行街失联，希望好心人转发，谢谢！"
				+ " description=82岁,女,06-12 06:30丢失于武汉市江汉区江汉路步行街,满头白发，拄拐杖，穿紫色外套"
				+ " url=http://lostpeople.example:2012/e.php?e=7";
		// Scene 0 comes from the friends button and scene 1 from the moments button, matching the
		// loop's order.
		assertEquals(List.of("sendReq scene=0" + sent, "sendReq scene=1" + sent), weChatLog());
	}

	@Test
	public void meTabShareSendsTheAppsLinkToWeChat() {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		main.findViewById(R.id.btn_me).performClick();
		// idleFor lets the switch to the me tab finish before its share button is clicked.
		idleFor(10);
		ShadowLog.clear();
		main.findViewById(R.id.wechatFx).performClick();
		com.taltanix.qianxun.ui.WechatShareSelectPicPopupWindow popup =
				next(main, com.taltanix.qianxun.ui.WechatShareSelectPicPopupWindow.class);
		popup.findViewById(R.id.btn_wechat_shareCir).performClick();
		next(popup, WXEntryActivity.class);
		// The me tab shares the app's fixed text rather than an event, here only to moments.
		assertEquals(List.of("sendReq scene=1 title=三人寻-无论你在哪里都要找到你"
				+ " description=三人寻-全国最好的寻亲APP，弹指间安装，传播正能量，帮助易失联人群。"
				+ " url=http://www.share-site.example"), weChatLog());
	}

	@Test
	public void chatWithThePublisherShowsTheSentText() {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		NewsShowActivity detail = open(main, "7");
		// The call button opens a chat with the publisher rather than dialling.
		detail.findViewById(R.id.call).performClick();
		ChatActivity chat = next(detail, ChatActivity.class);
		assertEquals("15011112222", text(chat, R.id.title)); // 老李's user name
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我在江汉路，看到老人会联系你");
		chat.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) chat.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(List.of("热心市民小王", "我在江汉路，看到老人会联系你"), texts(list));
		// The send box is emptied once the message is sent.
		assertEquals("", text(chat, R.id.et_sendmessage));
	}

	@Test
	public void shareTextsAreBuiltFromTheEvent() {
		MainActivity main = startMain();
		login(main, "13800138001", "123456");
		NewsShowActivity detail = open(main, "3"); // a man's event, lost the day before it was published
		detail.findViewById(R.id.sendtowei).performClick();
		// The popup's intent is read as started; its extras title, des and url hold the share
		// texts built by the detail.
		Intent popup = shadowOf(detail).getNextStartedActivity();
		assertEquals("紧急求助：张大爷，男，于2016年06月10日在北京市朝阳区望京SOHO附近失联，希望好心人转发，谢谢！",
				popup.getStringExtra("title"));
		assertEquals("78岁,男,06-10 07:00丢失于北京市朝阳区望京SOHO附近,患老年痴呆，穿灰色中山装，说河北口音",
				popup.getStringExtra("des"));
		assertEquals("http://lostpeople.example:2012/e.php?e=3", popup.getStringExtra("url"));
		assertEquals("男", text(detail, R.id.lostSex));
		// For a man, the sex label's background is not the pink 0xffeb6877 used for a woman.
		assertNotEquals(0xffeb6877, ((ColorDrawable) detail.findViewById(R.id.lostSex).getBackground()).getColor());
	}

	// ---- helpers (this class only) ----

	/** MainActivity started after the phone has a GPS fix, so its location client stores it. */
	private MainActivity mainWithFix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// The location manager gets the position before MainActivity starts, so the app can read
		// it at startup.
		shadowOf(manager).simulateLocation(fix);
		MainActivity main = startMain();
		// idleFor lets the location callbacks run before the test goes on.
		idleFor(100);
		return main;
	}

	/** Events tab → the row of this event → the detail, once its info has loaded. */
	static NewsShowActivity open(MainActivity main, String eId) {
		eventsTab(main);
		NewsShowActivity detail = tapRow(main, eId);
		// A non-empty lost name is taken as the sign that the event info has loaded.
		waitFor(() -> text(detail, R.id.lostName).length() > 0);
		return detail;
	}

	/** The events tab, once its list has come. */
	private static void eventsTab(MainActivity main) {
		main.findViewById(R.id.btn_news).performClick();
		// idleFor gives the tab time to ask for its list before the adapter is awaited.
		idleFor(2000);
		ViewGroup sticky = (ViewGroup) main.findViewById(R.id.swipe_target);
		// The rows live in the first child of the sticky-header container; its adapter appears
		// once the list has come.
		waitFor(() -> ((ListView) sticky.getChildAt(0)).getAdapter() != null);
	}

	/** The loaded events tab's row of this event → its detail. */
	private static NewsShowActivity tapRow(MainActivity main, String eId) {
		ListView list = (ListView) ((ViewGroup) main.findViewById(R.id.swipe_target)).getChildAt(0);
		int position = 0;
		// Walks the adapter from the top until an item's eId matches, so the eId must be in the
		// loaded list.
		while (!((News) list.getAdapter().getItem(position)).eId.equals(eId)) {
			position++;
		}
		// The row's view is its on-screen child, found by subtracting the first visible position,
		// so the row must be visible; the position also serves as the id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		return next(main, NewsShowActivity.class);
	}

	private static List<String> weChatLog() {
		List<String> out = new ArrayList<String>();
		// Only messages logged under the WXStandIn tag are kept, in log order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXStandIn")) {
			out.add(item.msg);
		}
		return out;
	}

	private static EditText editText(View view) {
		// Depth-first search that returns the first EditText found, or null when the tree holds
		// none.
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(android.app.Activity activity, int id) {
		// Throws if the id is absent or its view is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** "lat,lng" of each marker on the detail's map (the map stand-in keeps them unexposed). */
	private static List<String> markers(NewsShowActivity detail) throws Exception {
		BaiduMap map = ((MapView) detail.findViewById(R.id.mapView)).getMap();
		// The map keeps its overlays, and each MarkerOptions keeps its position, in fields the
		// test has no getter for, so both are read by reflection.
		Field overlays = BaiduMap.class.getDeclaredField("overlays");
		Field position = MarkerOptions.class.getDeclaredField("position");
		overlays.setAccessible(true);
		position.setAccessible(true);
		List<String> out = new ArrayList<String>();
		for (Object marker : (List<?>) overlays.get(map)) {
			LatLng at = (LatLng) position.get(marker);
			// Doubles print without trailing zeros, so 114.30 appears as 114.3 in the expected
			// string.
			out.add(at.latitude + "," + at.longitude);
		}
		return out;
	}
}
