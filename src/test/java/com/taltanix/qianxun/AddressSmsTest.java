package com.taltanix.qianxun;

import static com.taltanix.qianxun.MyEventsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.taltanix.qianxun.ui.*;
import com.taltanix.qianxun.utils.call.SMS;

import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The map picker's branches, and texting friends (SMS split). */
@Config(shadows = AddressSmsTest.Texts.class)
public class AddressSmsTest extends AppTestBase {

	@Test
	public void smsToFriendsTextsEachTickedContactALongTextInParts() {
		Texts.sent.clear();
		Contacts.rows = new String[] { "李四", "139 1234 5678", "王五", "137-0000-1111", "张三", "13800000001" };
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = meTab(this);
		main.findViewById(R.id.myMsgToFriend).performClick();
		MyMsgToFriendActivity friends = next(main, MyMsgToFriendActivity.class);
		ListView contacts = (ListView) friends.findViewById(R.id.contact_list);
		assertEquals(Arrays.asList("李四  13912345678", "王五  13700001111", "张三  13800000001"), texts(contacts));

		friends.findViewById(R.id.nextBtn).performClick();
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(friends).getNextStartedActivity());

		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		contacts.performItemClick(contacts.getChildAt(2), 2, 2);
		friends.findViewById(R.id.nextBtn).performClick();
		SMS sms = next(friends, SMS.class);
		assertEquals(Arrays.asList("李四", "13912345678", "张三", "13800000001"), texts(sms.findViewById(R.id.list)));

		String text = "小明在体育西路走失，请帮忙留意";
		((EditText) sms.findViewById(R.id.sms_content)).setText(text);
		sms.findViewById(R.id.send).performClick();
		assertEquals(Arrays.asList("13912345678:" + text, "13800000001:" + text), Texts.sent);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());

		// a text of 70 characters or more goes in parts
		Texts.sent.clear();
		text = "走失儿童小明，八岁，穿红色外套，".repeat(10); // 150 characters
		((EditText) sms.findViewById(R.id.sms_content)).setText(text);
		sms.findViewById(R.id.send).performClick();
		String a = "13912345678:", b = "13800000001:";
		String p = text.substring(0, 67), q = text.substring(67, 134), r = text.substring(134);
		assertEquals(Arrays.asList(a + p, a + q, a + r, b + p, b + q, b + r), Texts.sent);
	}

	@Test
	public void pickerStartsOnTheGivenPointElseThePhonesFixAndAFailedLookupKeepsValues() {
		String given = "上海市浦东新区陆家嘴公园", fixAddress = "广州市越秀区北京路";
		fix(23.1291, 113.2644);

		// a given point: the map starts there; a tap whose address cannot be found changes nothing
		AddAddressActivity picker = picker(31.2255, 121.4896, given);
		MapView map = (MapView) picker.findViewById(R.id.addbmapView);
		assertShows(picker, given, 31.2255, 121.4896);
		shadowOf(SDKInitializer.getGeocoder(picker)).setFromLocation(Collections.emptyList());
		touch(map, map.getWidth() / 2f + 80, map.getHeight() / 2f + 40, map.getHeight() / 2f + 40);
		idleFor(100);
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		assertShows(picker, given, 31.2255, 121.4896);
		picker.findViewById(R.id.map_address_back).performClick();
		assertResult(picker, 31.2255, 121.4896, given);

		// none (the event had no point): the phone's fix and its address; the back key returns them
		giveAddress(fixAddress);
		picker = picker(0, 0, "");
		assertShows(picker, fixAddress, 23.1291, 113.2644);
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertResult(picker, 23.1291, 113.2644, fixAddress);
	}

	@Test
	public void aPickerClosedBeforeTheFirstFixStopsAskingForOne() {
		ActivityController<AddAddressActivity> picker = Robolectric.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("lat", 0d).putExtra("ilong", 0d).putExtra("address", "")).setup();
		LocationManager manager = (LocationManager) picker.get().getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		picker.get().findViewById(R.id.map_address_back).performClick();
		picker.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	/** The picker as the edit screen opens it, once the phone's fix has come. */
	private static AddAddressActivity picker(double lat, double ilong, String address) {
		AddAddressActivity picker = Robolectric.buildActivity(AddAddressActivity.class, new Intent()
				.putExtra("lat", lat).putExtra("ilong", ilong).putExtra("address", address)).setup().get();
		idleFor(100);
		return picker;
	}

	/** The phone's contacts (name, number, name, number...): a provider for ContactsContract. */
	public static class Contacts extends ContentProvider {
		static String[] rows;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (int i = 0; i < rows.length; i += 2) {
				Object[] row = new Object[columns.length];
				for (int k = 0; k < columns.length; k++) {
					row[k] = columns[k].equals(Phone.NUMBER) ? rows[i + 1] : rows[i];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		public boolean onCreate() { return true; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * SmsManager for these tests (Robolectric's divideMessage says "Sms is not supported"): splits as the
	 * platform does non-ASCII texts (70 characters in one part, else parts of 67); keeps each send as
	 * "number:text". A new one each time: the platform's default may have another test class's shadow.
	 */
	@Implements(SmsManager.class)
	public static class Texts extends ShadowSmsManager {
		static final List<String> sent = new ArrayList<String>();

		@Implementation
		protected static SmsManager getDefault() {
			return ReflectionHelpers.callConstructor(SmsManager.class,
					ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
					ClassParameter.from(int.class, SubscriptionManager.DEFAULT_SUBSCRIPTION_ID));
		}

		@Implementation
		protected ArrayList<String> divideMessage(String text) {
			ArrayList<String> parts = new ArrayList<String>();
			int size = text.length() <= 70 ? 70 : 67;
			for (int i = 0; i < text.length(); i += size) {
				parts.add(text.substring(i, Math.min(text.length(), i + size)));
			}
			return parts;
		}

		@Implementation
		@Override
		protected void sendTextMessage(String destination, String center, String text, PendingIntent sent,
				PendingIntent delivered) {
			Texts.sent.add(destination + ":" + text);
		}
	}
}
