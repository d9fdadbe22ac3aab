/*
 * Shows the about layout and finishes the activity when the back view is tapped.
 */
package com.taltanix.qianxun.ui;

import android.os.Bundle;
import android.view.View;

import com.taltanix.qianxun.R;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_aboutus);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
