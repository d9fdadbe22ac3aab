/*
 * Starts the camera, gallery and crop activities for a head photo and decodes the result at
 * reduced size. The public one-argument methods fix request codes 1, 2 and 3 and the head file
 * names, then call protected versions taking the name and code, which PhotoUtilCard reuses with
 * its own values. Files live in storageDir, with the name string appended straight onto the
 * directory path.
 */
package com.taltanix.qianxun.utils.signphoto;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像照片：拍照(1)、相册(2)、裁剪(3)
 * 证件照片用同样的做法，见 PhotoUtilCard
 */
public class PhotoUtil {
	// 拍照保存的文件（接在存储目录后面）
	public static final String imageName = "/qianxun_head.jpg";
	// 裁剪后的文件
	private static final String cropName = "/qianxun_head_crop.jpg";

	public static void photograph(Activity activity) {
		photograph(activity, imageName, 1);
	}

	public static void selectPictureFromAlbum(Activity activity) {
		selectPictureFromAlbum(activity, 2);
	}

	public static String getPath(Activity activity) {
		return getPath(activity, cropName);
	}

	public static void startPhotoZoom(Activity activity, Uri uri, int width, int height, Uri out) {
		startPhotoZoom(activity, uri, width, height, out, 3);
	}

	/**
	 * 读图片，按宽高缩小采样
	 */
	public static Bitmap convertToBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only reads the image's width and height into opts and returns no
		// bitmap.
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		// Doubles the sample size while halving once more still leaves both sides at least the
		// target. For a 4000 by 3000 image and a 1000 by 1000 target, scale 2 gives 2000 by 1500,
		// which fits, but scale 4 would give 750 rows, so it stops at 2.
		int scale = 1;
		while (opts.outWidth / (scale * 2) >= width && opts.outHeight / (scale * 2) >= height) {
			scale *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		return decode(path, opts);
	}

	// 自己开关文件流（decodeFile关流时要反射java.io，在Robolectric上不行）
	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			// A missing file gives null instead of an exception; errors while closing are ignored.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 存储目录：有SD卡用SD卡，否则用应用的files目录（与ModifyMyInfoActivity读照片的位置一致）
	 */
	protected static File storageDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		return context.getFilesDir();
	}

	protected static void photograph(Activity activity, String name, int requestCode) {
		// The name starts with a slash, so appending it to the directory's path string gives the
		// full file path.
		Uri uri = Uri.fromFile(new File(storageDir(activity) + name));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// 自己带上ClipData和写权限，系统就不再把文件Uri换成媒体库的Uri
		intent.setClipData(ClipData.newRawUri("", uri));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	protected static void selectPictureFromAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	protected static String getPath(Activity activity, String name) {
		return new File(storageDir(activity) + name).getAbsolutePath();
	}

	protected static void startPhotoZoom(Activity activity, Uri uri, int width, int height, Uri out,
			int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect ratio and output size both use width and height, so the crop box keeps the shape
		// of the requested output.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		// With return-data false the cropped image is written to the out Uri rather than returned
		// inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}
}
