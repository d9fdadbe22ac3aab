/*
 * Starts the main activity and checks the three tab labels and that the home fragment fills the
 * container. It then checks that the home list, once loaded, shows two article titles in order.
 */
package com.taltanix.qianxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.taltanix.qianxun.ui.HomeFragment;
import com.taltanix.qianxun.ui.MainActivity;

import java.util.List;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void mainOpensWithThreeTabsAndTheHomeTabShowsTheServersArticles() {
		MainActivity main = startMain();
		final View screen = main.getWindow().getDecorView();
		assertEquals("首页", ((android.widget.Button) main.findViewById(R.id.btn_home)).getText());
		assertEquals("寻人", ((android.widget.Button) main.findViewById(R.id.btn_news)).getText());
		assertEquals("我的", ((android.widget.Button) main.findViewById(R.id.btn_me)).getText());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
		idleFor(2000);
		// Loading is asynchronous: poll in real time until the first title is on screen.
		waitFor(() -> texts(screen).contains("社区联防让走失者早回家"));
		List<String> shown = texts(screen);
		// newest first: article 12 above article 11
		assertTrue(shown.indexOf("社区联防让走失者早回家") < shown.indexOf("寻人信息转发也要注意核实"));
	}
}
