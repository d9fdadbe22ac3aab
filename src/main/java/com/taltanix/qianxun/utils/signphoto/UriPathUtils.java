/*
 * Wraps a file path in a file Uri built by Uri.fromFile.
 */
package com.taltanix.qianxun.utils.signphoto;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 路径转Uri
 */
public class UriPathUtils {

	public static Uri getUri(Context context, String path) {
		return Uri.fromFile(new File(path));
	}
}
