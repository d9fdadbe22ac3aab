/*
 * Reads the default display's height in pixels through the activity's window manager on each
 * getHeight call.
 */
package com.taltanix.qianxun.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
