/*
 * A date picker that adds nothing to WheelMainNoTime beyond its constructor.
 */
package com.taltanix.qianxun.view.wheelview;

import android.view.View;

/**
 * 日期选择(年、月、日)，与 WheelMainNoTime 相同
 */
public class WheelMain extends WheelMainNoTime {

	public WheelMain(View view) {
		super(view);
	}
}
