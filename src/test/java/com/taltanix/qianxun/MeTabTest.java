/*
 * Logs in as user 1 and drives the me tab under Robolectric. The tests cover each entry's target
 * screen, editing the profile (text fields, date and sex dialogs, and head and ID-card pictures
 * through camera or album and then crop), and logging out. Started activities are never launched
 * by Robolectric, so each test builds the next screen from the intent it took off the queue. Each
 * test then feeds back the results the camera, crop or child screen would give. The profile test
 * checks its outcome both on screen and by reading the user straight from the local server.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.qianxun.ui.*;
import com.taltanix.qianxun.utils.StringUtil;
import com.taltanix.qianxun.view.wheelcity.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTabTest extends AppTestBase {

	/** Logs in as user 1 and opens the me tab. */
	private SettingsFragment meTab(MainActivity main) {
		login(main, "13800138001", "123456");
		main.findViewById(R.id.btn_me).performClick();
		// Gives the fragment switch time to commit; before that the container still holds the
		// previous fragment and the cast below fails.
		idleFor(100);
		return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void meTabShowsNickAndHeadAndEachItemOpensItsScreen() {
		MainActivity main = startMain();
		SettingsFragment me = meTab(main);
		assertEquals("热心市民小王", me.nickName.getText().toString());
		// The expected colour is read from the same picture file the server serves, so the check
		// follows that file rather than a fixed value.
		int head = centre(BitmapFactory.decodeFile("stubs/server/files/upload/head/u1.jpg"));
		waitFor(() -> shows(me.faceImg, head));

		// Parallel to screens: the item at index i must start the activity at index i, so both
		// arrays change together.
		int[] items = { R.id.myNews, R.id.myFvoe, R.id.myLevelNo, R.id.myMsgToFriend, R.id.userCenter, R.id.aboutUs,
				R.id.mySetting, R.id.wechatFx };
		Class<?>[] screens = { MyNewsActivity.class, MyFavoeActivity.class, MyLevelActivity.class,
				MyMsgToFriendActivity.class, UseCenterActivity.class, AboutUsActivity.class, MySettingActivity.class,
				WechatShareSelectPicPopupWindow.class };
		for (int i = 0; i < items.length; i++) {
			me.getView().findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void modifyMyInfoEditsEverythingAndTheMeTabShowsTheNewNickAndHead() throws Exception {
		MainActivity main = startMain();
		SettingsFragment me = meTab(main);
		me.faceImg.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// Builds the profile screen from the intent the head click started, as Robolectric does
		// not start it itself.
		ModifyMyInfoActivity info = Robolectric.buildActivity(ModifyMyInfoActivity.class, open).setup().get();
		ImageView face = (ImageView) info.findViewById(R.id.faceImg);
		TextView birth = (TextView) info.findViewById(R.id.birthDate);
		TextView sex = (TextView) info.findViewById(R.id.sex);

		// the user as the server has it
		waitFor(() -> text(info, R.id.nickNameE).length() > 0);
		// The birthday is formatted with the app's own helper from the stored timestamp, so the
		// expected date follows the device time zone just as the screen does.
		assertEquals("热心市民小王|王强|13800138001|广东 广州 天河区体育西路|男|2|"
				+ StringUtil.timeStamp2Date("574135800", "yyyy-MM-dd"), String.join("|", text(info, R.id.nickNameE),
				text(info, R.id.name), text(info, R.id.tel), text(info, R.id.address), text(info, R.id.sex),
				text(info, R.id.mylevel), text(info, R.id.birthDate)));
		int oldHead = centre(BitmapFactory.decodeFile("stubs/server/files/upload/head/u1.jpg"));
		waitFor(() -> shows(face, oldHead));

		int[] boxes = { R.id.nickNameE, R.id.name, R.id.tel, R.id.address };
		String[] typed = { "小王2号", "王小强", "13800000000", "北京 海淀区" };
		for (int i = 0; i < boxes.length; i++) {
			((EditText) info.findViewById(boxes[i])).setText(typed[i]);
		}

		// birthday: the wheels of the date picker
		birth.performClick();
		// The date picker is the newest alert dialog; its wheels are set directly instead of being
		// scrolled.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(1990 - 1900);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(19);
		// Indexes 90, 4 and 19 give 1990-05-20 below, so the year wheel starts at 1900 and the
		// month and day wheels start at 1.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		assertEquals("1990-05-20", birth.getText().toString());

		// sex: 男 / 女
		sex.performClick();
		// Kept so the wait after submit can tell when a newer dialog has replaced this one.
		AlertDialog sexes = ShadowAlertDialog.getLatestAlertDialog();
		// Position 1 is the second entry, so the field must show the female option.
		sexes.getListView().performItemClick(null, 1, 1);
		assertEquals("女", sex.getText().toString());

		// head: camera, then the crop
		face.performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The activity names the file the camera must write; the test writes the picture there
		// itself.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(shot, Color.rgb(40, 90, 220));
		// The result carries no data intent, so the activity has to take the photo from the file
		// it named, not from the result.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera result must lead straight to a crop of the shot it just wrote.
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(shot, crop.intent.getData());
		int newHead = Color.rgb(230, 40, 40);
		// The cropped bytes are kept to compare with the file the server stores after the upload.
		byte[] headFile = picture(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), newHead);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// Checked at once, not polled: the cropped picture is shown as soon as the crop result
		// arrives.
		assertTrue(shows(face, newHead));

		// ID card: album, then the crop
		info.findViewById(R.id.cardpic).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取");
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// Any content Uri serves here; it is only passed on to the crop, which the next check
		// verifies.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		byte[] cardFile = picture(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.rgb(20, 160, 60));
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

		info.findViewById(R.id.update_submit).performClick();
		assertEquals("信息提交中", ShadowToast.getTextOfLatestToast());
		// The success answer is a new alert dialog, so this waits until the latest dialog is no
		// longer the sex chooser.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sexes);
		assertEquals("修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A reload after success refills the profile, and its nickName view then shows the new
		// nick.
		waitFor(() -> text(info, R.id.nickName).equals("小王2号")); // reloaded

		// Reads the user straight from the server with the token the login stored, independent of
		// what the screen shows.
		String query = "getUser.php?userId=1&token=" + DemoHelper.getInstance().getQianxunToken();
		JSONObject user = new JSONObject(new String(fetch(query), "UTF-8")).getJSONObject("data");
		// The second sex entry is stored as 1, and the birthday comes back as a timestamp that
		// formats to the date chosen on the wheels.
		assertEquals("小王2号|王小强|13800000000|北京 海淀区|1|1990-05-20", String.join("|", user.getString("nickName"),
				user.getString("realName"), user.getString("userTel"), user.getString("userAddress"),
				user.getString("sex"), StringUtil.timeStamp2Date(user.getString("birthday"), "yyyy-MM-dd")));
		// The server returns each picture path relative to its root, and the stored files match
		// the bytes written byte for byte.
		assertArrayEquals(headFile, fetch(user.getString("headPic")));
		assertArrayEquals(cardFile, fetch(user.getString("userCardPic")));

		// back on the me tab
		info.findViewById(R.id.update_info_back).performClick();
		// Returns to main with RESULT_CANCELED; the me tab still shows the new nick and head, so
		// its refresh does not depend on the result code.
		shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals("小王2号", me.nickName.getText().toString());
		waitFor(() -> shows(me.faceImg, newHead));
	}

	@Test
	public void logoutAboutUsMyDeviceAndShare() {
		MainActivity main = startMain();
		SettingsFragment me = meTab(main);

		me.getView().findViewById(R.id.aboutUs).performClick();
		AboutUsActivity about = next(main, AboutUsActivity.class);
		assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.app_name)));

		me.getView().findViewById(R.id.userCenter).performClick();
		UseCenterActivity center = next(main, UseCenterActivity.class);
		center.findViewById(R.id.myshebei).performClick();
		MyShebeiActivity device = next(center, MyShebeiActivity.class);
		assertTrue(texts(device.getWindow().getDecorView()).contains("我的设备"));

		me.getView().findViewById(R.id.wechatFx).performClick();
		WechatShareSelectPicPopupWindow share = next(main, WechatShareSelectPicPopupWindow.class);
		assertTrue(texts(share.getWindow().getDecorView()).containsAll(Arrays.asList("分享给微信好友", "分享到朋友圈")));

		me.getView().findViewById(R.id.mySetting).performClick();
		MySettingActivity settings = next(main, MySettingActivity.class);
		settings.findViewById(R.id.btn_exit).performClick();
		idleFor(100);
		assertTrue(settings.isFinishing());
		assertNull(DemoHelper.getInstance().getQianxunToken());
		assertFalse(MainActivity.isLoginedStatus);
		// Logging out puts the home fragment back in the container and removes the me fragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isVisible());
		assertFalse(me.isAdded());
		main.findViewById(R.id.btn_me).performClick();
		// Once logged out, the me button leads to login again instead of the tab.
		next(main, LoginActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the first touchable TextView whose whole text equals the given text and fails the
	 * test when none does, such as a dialog option that was renamed.
	 */
	private static void clickText(View root, String text) {
		for (View view : root.getTouchables()) {
			if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
				view.performClick();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The camera or the crop saving a small JPEG in one colour where the intent asks; returns the file. */
	private static byte[] picture(Uri where, int color) throws Exception {
		// The Uri's path is used as a file path, so this works only for file Uris such as the ones
		// the activity puts in EXTRA_OUTPUT.
		File file = new File(where.getPath());
		// Creates the parent folders, since the output folder the activity names may not exist
		// yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Reads the file back so callers compare against exactly what was written, with the JPEG
		// encoding included.
		return Files.readAllBytes(file.toPath());
	}

	private static int centre(Bitmap bitmap) {
		// The pixel at half width and half height; for the 48 by 48 pictures written here that is
		// (24, 24).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Whether the view shows a picture whose centre has this colour, give or take a little (JPEG). */
	private static boolean shows(ImageView view, int color) {
		// A placeholder or empty view has no BitmapDrawable; returning false lets waitFor keep
		// polling until the real picture loads.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		int shown = centre(((BitmapDrawable) view.getDrawable()).getBitmap());
		// Sums the absolute red, green and blue differences and accepts under 40. For example,
		// (230, 40, 40) read back as (226, 43, 41) differs by 4 + 3 + 1 = 8 and passes.
		return Math.abs(Color.red(shown) - Color.red(color)) + Math.abs(Color.green(shown) - Color.green(color))
				+ Math.abs(Color.blue(shown) - Color.blue(color)) < 40;
	}

	private static byte[] fetch(String path) throws Exception {
		// Paths are relative to the local server's root on port 2012, as the picture paths it
		// returns are.
		try (InputStream in = new URL("http://127.0.0.1:2012/" + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
