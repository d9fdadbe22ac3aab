/*
 * Shows the em_activity_myshebei layout, whose back control finishes the activity; the static
 * instance holds the most recently created activity.
 */
package com.taltanix.qianxun.ui;

import android.os.Bundle;
import android.view.View;

import com.taltanix.qianxun.R;

public class MyShebeiActivity extends BaseActivity {

	public static MyShebeiActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.em_activity_myshebei);
		findViewById(R.id.shebei_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyShebeiActivity.this.finish();
					}
				});
	}

}
