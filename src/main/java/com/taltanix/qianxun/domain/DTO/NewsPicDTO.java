/*
 * Holds a single image view reference and has no behavior.
 */
package com.taltanix.qianxun.domain.DTO;

import android.widget.ImageView;

public class NewsPicDTO {
	public ImageView PicImage;

}
