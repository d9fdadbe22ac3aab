/*
 * Application startup that prepares the shared preferences helper and the global image loader
 * before any screen can read user data or display an image.
 */
package com.taltanix.qianxun;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器和用户数据
 */
public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DemoHelper.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
