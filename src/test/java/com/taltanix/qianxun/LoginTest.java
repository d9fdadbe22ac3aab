/*
 * Runs the login screen through Robolectric in two tests. In the first, every action on an event's
 * detail sends a logged-out user to LoginActivity, and logging in there reopens the same event
 * with the publisher's edit button instead of the call button. In the second, the login form
 * rejects a blank phone and an empty password locally, and a wrong password is refused by the
 * server. The refusal leaves the user logged out with no token.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.taltanix.qianxun.ui.EditNewsActivity;
import com.taltanix.qianxun.ui.LoginActivity;
import com.taltanix.qianxun.ui.MainActivity;
import com.taltanix.qianxun.ui.NewsShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the event detail, and LoginActivity's branches. */
public class LoginTest extends AppTestBase {

	@Test
	public void notLoggedInEveryActionAsksToLogInThenTheDetailActsForThatUser() {
		MainActivity main = startMain();
		NewsShowActivity detail = EventDetailTest.open(main, "7");
		// Hidden, yet still part of the loop below: performClick calls the listener whether or not
		// the view is visible.
		assertEquals(View.GONE, detail.findViewById(R.id.edite).getVisibility()); // only the publisher's
		for (int id : new int[] { R.id.collect, R.id.pinlun, R.id.call, R.id.sendtowei, R.id.edite }) {
			detail.findViewById(id).performClick();
			// getNextStartedActivity removes the intent from Robolectric's queue, so each pass
			// sees only what its own click started; a click that started nothing gives null and
			// fails on getComponent.
			Intent started = shadowOf(detail).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		}
		// The loop used up every started intent, so one more click is needed to give next() a
		// LoginActivity to build.
		detail.findViewById(R.id.sendtowei).performClick();
		LoginActivity login = next(detail, LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("15011112222");
		((EditText) login.findViewById(R.id.pwd)).setText("111111");
		login.findViewById(R.id.btn_login).performClick();
		// The login answer comes from the server asynchronously; the activity finishing is the
		// sign that it succeeded.
		waitFor(() -> login.isFinishing());
		assertTrue(MainActivity.isLoginedStatus);
		assertEquals("3", DemoHelper.getInstance().getQianxunUserID());
		// reopened from the list: user 3 published event 7, so it can be edited, not chatted with
		NewsShowActivity again = EventDetailTest.open(main, "7");
		assertEquals(View.VISIBLE, again.findViewById(R.id.edite).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.call).getVisibility());
		again.findViewById(R.id.edite).performClick();
		Intent edit = shadowOf(again).getNextStartedActivity();
		assertEquals(EditNewsActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("7", edit.getStringExtra("eId"));
	}

	@Test
	public void loginNeedsPhoneAndPasswordAndShowsTheServersRefusal() {
		MainActivity main = startMain();
		// The phone is only spaces, yet the missing-phone toast shows, so the field is trimmed
		// before the empty check.
		LoginActivity login = login(main, "   ", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.username)).setText("13800138001");
		((EditText) login.findViewById(R.id.pwd)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.pwd)).setText("654321"); // user 2's password
		login.findViewById(R.id.btn_login).performClick();
		// The server's refusal arrives later as a toast, so this polls for it rather than reading
		// the latest toast at once.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(MainActivity.isLoginedStatus);
		assertEquals(null, DemoHelper.getInstance().getQianxunToken());
	}
}
