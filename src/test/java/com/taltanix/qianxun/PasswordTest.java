package com.taltanix.qianxun;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.taltanix.qianxun.ui.*;
import com.taltanix.qianxun.utils.StringUtil;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {

	// the SMS stand-in keeps its handlers in a static list: drop those of screens a test left open
	@After
	public void forgetSmsHandlers() {
		SMSSDK.unregisterAllEventHandler();
	}

	/** Logs in as user 2, then me tab → settings → change password. */
	private UpdatePwdActivity changePassword() {
		MainActivity main = startMain();
		login(main, "13912345678", "654321");
		main.findViewById(R.id.btn_me).performClick();
		idleFor(100);
		main.findViewById(R.id.mySetting).performClick();
		MySettingActivity settings = next(main, MySettingActivity.class);
		settings.findViewById(R.id.updatePwd_btn).performClick();
		return next(settings, UpdatePwdActivity.class);
	}

	/**
	 * Waits until any alert dialog has been shown and returns its message text.
	 */
	private static String dialogMessage() {
		// The dialog appears only after the server answers, so the test polls instead of reading
		// it at once.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void changingThePasswordWithTheRightOldOne() throws Exception {
		UpdatePwdActivity screen = changePassword();
		int[] boxes = { R.id.old_pwd_btn, R.id.new_pwd_btn, R.id.new_repeat_pwd_btn };
		fill(screen, boxes, "654321", "abc789", "abc789");
		screen.findViewById(R.id.updatePwd_btn).performClick();
		assertEquals("密码修改成功", dialogMessage());
		// A successful change clears all three boxes.
		for (int box : boxes) {
			assertEquals("", ((TextView) screen.findViewById(box)).getText().toString());
		}
		// The server now takes the new password (200) and refuses the old one (402).
		assertEquals("200", loginCode("13912345678", "abc789"));
		assertEquals("402", loginCode("13912345678", "654321"));
	}

	@Test
	public void changePasswordRefusesEmptyFieldsAMismatchAndAWrongOldPassword() throws Exception {
		UpdatePwdActivity screen = changePassword();
		int[] boxes = { R.id.old_pwd_btn, R.id.new_pwd_btn, R.id.new_repeat_pwd_btn };
		// Each case breaks one rule, and its last entry is the toast expected for it.
		String[][] cases = { { "", "abc789", "abc789", "请输入旧密码" }, { "654321", "", "abc789", "请输入新密码" },
				{ "654321", "abc789", "", "请确认新密码" }, { "654321", "abc789", "abc788", "两次密码输入不一致" } };
		for (String[] c : cases) {
			// fill rewrites all three boxes each time, so no case inherits text from the one
			// before.
			fill(screen, boxes, c[0], c[1], c[2]);
			screen.findViewById(R.id.updatePwd_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the local checks reached the server, so no dialog was shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A wrong old password passes the local checks and is refused by the server through a
		// dialog.
		fill(screen, boxes, "111111", "abc789", "abc789");
		screen.findViewById(R.id.updatePwd_btn).performClick();
		assertEquals("原密码错误", dialogMessage());
		assertEquals("200", loginCode("13912345678", "654321"));
	}

	/** Me tab (logged out) → login → forgot password. */
	private ForgetPwdActivity forgotPassword() {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_me).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.forgetpwd).performClick();
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		idleFor(100);
		return forget;
	}

	/** Types the phone and taps 获取验证码; returns the code the text message carries. */
	private static String sendCode(ForgetPwdActivity forget, String phone) {
		((EditText) forget.findViewById(R.id.tel)).setText(phone);
		forget.findViewById(R.id.reBegin).performClick();
		// Null when no code was sent to this phone, as happens when the screen refuses the number.
		return SMSSDK.getLastCode(phone);
	}

	/** Types the code, taps next and waits (real time) for the screen it opens, or else a toast. */
	private static Intent submitCode(ForgetPwdActivity forget, String code) {
		// Clears older toasts so the wait below reacts only to this submission.
		ShadowToast.reset();
		((EditText) forget.findViewById(R.id.ma)).setText(code);
		forget.findViewById(R.id.nextBtn).performClick();
		// SMSSDK reports on a worker thread, so the result reaches the screen later in real time.
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
		// Null when only a toast appeared; the refusal cases rely on this.
		return shadowOf(forget).getNextStartedActivity();
	}

	@Test
	public void forgottenPasswordIsSetAgainWithTheTextedCode() throws Exception {
		ForgetPwdActivity forget = forgotPassword();
		TextView button = (TextView) forget.findViewById(R.id.reBegin);
		String code = sendCode(forget, "15011112222");
		idleFor(2000);
		// Two seconds in, the button shows a countdown such as "(58)" and cannot be tapped.
		assertTrue(button.getText().toString(), button.getText().toString().matches("\\(5\\d\\)"));
		assertFalse(button.isClickable());
		idleFor(60000);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isClickable());

		Intent next = submitCode(forget, code);
		assertEquals(TelUpdatePwdActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the intent, so the next screen is built from it here.
		TelUpdatePwdActivity tel = Robolectric.buildActivity(TelUpdatePwdActivity.class, next).setup().get();
		fill(tel, new int[] { R.id.pwd, R.id.pwdRe }, "new222", "new222");
		tel.findViewById(R.id.nextBtn).performClick();
		assertEquals("密码重置成功，请用新密码登录", dialogMessage());
		// Confirming the dialog must finish both the reset screen and the forgot-password screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		assertTrue(tel.isFinishing());
		assertTrue(forget.isFinishing());
		assertEquals("200", loginCode("15011112222", "new222"));
	}

	@Test
	public void forgottenPasswordRefusesBadPhonesWrongCodesAndBadNewPasswords() throws Exception {
		ForgetPwdActivity forget = forgotPassword();
		assertNull(sendCode(forget, ""));
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short, so the number is refused and no code is made.
		assertNull(sendCode(forget, "1501111222"));
		assertEquals("电话号码不符合规则", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.tel)).setText("");
		forget.findViewById(R.id.nextBtn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		String code = sendCode(forget, "18688886666");
		forget.findViewById(R.id.nextBtn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// A code that surely differs, e.g. "9999" becomes (9999+1)%10000 = 0, formatted "0000".
		assertNull(submitCode(forget, String.format("%04d", (Integer.parseInt(code) + 1) % 10000)));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		TelUpdatePwdActivity tel = Robolectric.buildActivity(TelUpdatePwdActivity.class, submitCode(forget, code)).setup().get();
		// only the first box empty: each box is read through its own id
		String[][] cases = { { "", "new444", "密码不能为空" }, { "new444", "", "请确认密码" }, { "new444", "new445", "两次密码不一致" } };
		for (String[] c : cases) {
			fill(tel, new int[] { R.id.pwd, R.id.pwdRe }, c[0], c[1]);
			tel.findViewById(R.id.nextBtn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// No case reached the server, so the account still logs in with its old password.
		assertEquals("200", loginCode("18688886666", "888888"));
	}

	/**
	 * Texts go to boxes by index; texts needs at least as many entries as boxes.
	 */
	private static void fill(Activity screen, int[] boxes, String... texts) {
		for (int i = 0; i < boxes.length; i++) {
			((EditText) screen.findViewById(boxes[i])).setText(texts[i]);
		}
	}

	/** The server's ret_code for a login with this password. */
	private static String loginCode(String phone, String password) throws Exception {
		// The password travels as its MD5 hash in the query string.
		String query = "login.php?userName=" + phone + "&pwd=" + StringUtil.MD5(password);
		try (InputStream in = new URL("http://127.0.0.1:2012/" + query).openStream()) {
			// Reads the whole body as UTF-8 JSON and returns its ret_code text.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("ret_code");
		}
	}
}
