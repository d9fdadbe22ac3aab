/*
 * Reuses PhotoUtil's flow for a card photo, with request codes 11, 22 and 33 and card file names.
 * These static methods hide PhotoUtil's same-named ones, so which set runs depends on the class
 * named in the call.
 */
package com.taltanix.qianxun.utils.signphoto;

import android.app.Activity;
import android.net.Uri;

/**
 * 证件照片：拍照(11)、相册(22)、裁剪(33)，文件名与头像的不同
 */
public class PhotoUtilCard extends PhotoUtil {
	public static final String imageName = "/qianxun_card.jpg";
	private static final String cropName = "/qianxun_card_crop.jpg";

	public static void photograph(Activity activity) {
		photograph(activity, imageName, 11);
	}

	public static void selectPictureFromAlbum(Activity activity) {
		selectPictureFromAlbum(activity, 22);
	}

	public static String getPath(Activity activity) {
		return getPath(activity, cropName);
	}

	public static void startPhotoZoom(Activity activity, Uri uri, int width, int height, Uri out) {
		startPhotoZoom(activity, uri, width, height, out, 33);
	}
}
