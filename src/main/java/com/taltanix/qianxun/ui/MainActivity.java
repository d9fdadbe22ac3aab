/*
 * Hosts three tabs in one fragment container and switches between them by hiding the current
 * fragment and showing the chosen one in a single transaction. The first two fragments are built
 * up front; the third is built on first display and discarded on logout, so the next login gets a
 * fresh one. The static login flag gates the third tab. At startup, one location fix is stored in
 * DemoHelper.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;

/**
 * 主界面：首页、寻人、我的 三个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	public static MainActivity instance;
	// 是否已登录（保存了token）
	public static boolean isLoginedStatus;
	public boolean isConflict = false;

	private Button[] mTabs;
	private Fragment[] fragments;
	/**
	 * -1 means no tab is shown yet, so the first showTab hides nothing.
	 */
	private int currentTabIndex = -1;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_main);
		// Logged in means a stored token exists; LoginActivity and logout update the flag
		// afterwards.
		isLoginedStatus = DemoHelper.getInstance().getQianxunToken() != null;
		mTabs = new Button[] { (Button) findViewById(R.id.btn_home),
				(Button) findViewById(R.id.btn_news), (Button) findViewById(R.id.btn_me) };
		for (Button tab : mTabs) {
			tab.setOnClickListener(this);
		}
		// 我的 标签第一次显示时才创建，读取登录用户的昵称
		fragments = new Fragment[] { new HomeFragment(), new NewsFragment(), null };
		showTab(0);
		startLocation();
	}

	/**
	 * 定位一次，保存到DemoHelper
	 */
	private void startLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				DemoHelper.getInstance().setLocalBuffer(location.getLatitude(), location.getLongitude());
				// Stopping in the first callback makes this a single fix rather than continuous
				// updates.
				mLocClient.stop();
			}
		});
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			showTab(0);
			break;
		case R.id.btn_news:
			showTab(1);
			break;
		case R.id.btn_me:
			// When logged out the tab does not switch, and after a successful login the user must
			// tap it again.
			if (!isLoginedStatus) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				showTab(2);
			}
			break;
		}
	}

	private void showTab(int index) {
		if (index == currentTabIndex) {
			return;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if (currentTabIndex >= 0) {
			trx.hide(fragments[currentTabIndex]);
			mTabs[currentTabIndex].setSelected(false);
		}
		// Only index 2 starts null, so this lazily builds the settings fragment.
		if (fragments[index] == null) {
			fragments[index] = new SettingsFragment();
		}
		// A fragment is added to the container once and afterwards only hidden and shown, which
		// keeps its state between switches.
		if (!fragments[index].isAdded()) {
			trx.add(R.id.fragment_container, fragments[index]);
		}
		trx.show(fragments[index]).commit();
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	/**
	 * 退出登录，回到首页
	 */
	public void logout() {
		DemoHelper.getInstance().logout();
		isLoginedStatus = false;
		// Switching to tab 0 first hides the settings fragment before it is removed and nulled, so
		// the next visit to tab 2 creates it again.
		showTab(0);
		if (fragments[2] != null) {
			getSupportFragmentManager().beginTransaction().remove(fragments[2]).commit();
			fragments[2] = null;
		}
	}

	// 没有聊天账号被删除的情况
	public boolean getCurrentAccountRemoved() {
		// Always false here.
		return false;
	}
}
