/*
 * Declares the listener a banner screen implements to handle a tapped image and to load an image
 * URL into an ImageView.
 */
package com.taltanix.qianxun.video.util;

import android.view.View;
import android.widget.ImageView;

import com.taltanix.qianxun.domain.ADInfo;

/**
 * 轮播图：界面用它的回调接口加载图片
 */
public class ImageCycleView {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);

		void displayImage(String imageURL, ImageView imageView);
	}
}
