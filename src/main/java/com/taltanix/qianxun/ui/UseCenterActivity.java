/*
 * Shows a user-center menu with a back button that finishes the activity and a device row that
 * opens MyShebeiActivity. The static instance is assigned in onCreate and then serves as the
 * intent context.
 */
package com.taltanix.qianxun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltanix.qianxun.R;

/**
 * 用户中心
 * 
 *
 */
public class UseCenterActivity extends BaseActivity {
	public static UseCenterActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.em_activity_usercenter);
		findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
	findViewById(R.id.myshebei).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Relies on instance having been set earlier in onCreate.
			Intent intent = new Intent(instance,MyShebeiActivity.class);
			startActivity(intent);
		}
	});
		
	}
}
