/*
 * Settings screen that opens the password change screen, or logs out through the main screen and
 * closes.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltanix.qianxun.R;

/**
 * 设置：修改密码、退出登录
 *
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_mysetting);
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.updatePwd_btn).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.updatePwd_btn:
			startActivity(new Intent(this, UpdatePwdActivity.class));
			break;
		case R.id.btn_exit:
			// 退出登录，回到首页
			MainActivity.instance.logout();
			finish();
			break;
		default:
			break;
		}
	}
}
