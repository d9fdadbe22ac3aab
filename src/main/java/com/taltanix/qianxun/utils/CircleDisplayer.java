/*
 * Draws a loaded bitmap as a circle and hands the result to the image view, for round avatars.
 */
package com.taltanix.qianxun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 把图片裁成圆形显示（头像）
 */
public class CircleDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The output square uses the shorter side, and the shader starts at the bitmap's top-left
		// corner. So a 200x100 image shows its left 100x100 part as a circle of radius 50.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// A new ARGB_8888 bitmap starts fully transparent, so the corners outside the circle stay
		// clear.
		Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		imageAware.setImageBitmap(circle);
	}
}
