/*
 * Maps each image URL, in order, to a file in the cache directory of MainActivity.instance named
 * by the text after the URL's last slash.
 */
package com.taltanix.qianxun.utils.flash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.taltanix.qianxun.ui.MainActivity;

/**
 * 图片的本地缓存路径：应用缓存目录下，以地址的最后一段为文件名
 */
public class getPicList {

	public List<String> getFilePathList(List<String> urls) {
		File dir = MainActivity.instance.getCacheDir();
		List<String> files = new ArrayList<String>();
		for (String url : urls) {
			// With no slash, lastIndexOf gives -1, so the whole URL becomes the name.
			String name = url.substring(url.lastIndexOf("/") + 1);
			files.add(new File(dir, name).getAbsolutePath());
		}
		return files;
	}
}
