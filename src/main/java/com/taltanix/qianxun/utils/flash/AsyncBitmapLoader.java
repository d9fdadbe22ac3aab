/*
 * Loads the image for a URL in three tiers: a static map of soft references, then a file in the
 * cache directory chosen by getPicList, then a download on a new thread. The first two return the
 * bitmap at once; the third returns null and later, on the main thread, caches the bitmap and
 * hands it to the callback together with the ImageView passed in. A download that yields no bitmap
 * gives no callback.
 */
package com.taltanix.qianxun.utils.flash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 异步加载图片：先查内存缓存和本地文件，没有则在后台下载，存成文件后回调
 */
public class AsyncBitmapLoader {

	// 内存缓存，所有加载器共用
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 有缓存则直接返回图片，否则返回null，后台下载完成后在主线程回调
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// 内存缓存
		if (imageCache.containsKey(imageURL)) {
			// The garbage collector may have cleared the soft reference, leaving null, in which
			// case loading falls through to the file.
			Bitmap bitmap = imageCache.get(imageURL).get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// 本地文件
		List<String> urls = new ArrayList<String>();
		urls.add(imageURL);
		// The path is worked out before the thread starts, so the download writes the same file
		// that later lookups check.
		final String path = new getPicList().getFilePathList(urls).get(0);
		if (new File(path).exists()) {
			Bitmap bitmap = decode(path);
			if (bitmap != null) {
				imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		// 后台下载
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imageURL, path);
				if (bitmap == null) {
					return;
				}
				// Posting to the main looper's handler makes the cache write and the callback run
				// on the UI thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	// 下载到文件并解码，失败返回null
	private Bitmap download(String imageURL, String path) {
		try {
			InputStream in = new URL(imageURL).openStream();
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return decode(path);
		} catch (Exception e) {
			// Any failure removes the partly written file, so a later lookup does not find and
			// decode a truncated image.
			new File(path).delete();
			return null;
		}
	}

	// 从文件解码
	private Bitmap decode(String path) {
		try {
			InputStream in = new FileInputStream(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
