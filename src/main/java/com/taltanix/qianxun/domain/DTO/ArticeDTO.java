/*
 * Groups references to one image view and three text views, with no behavior.
 */
package com.taltanix.qianxun.domain.DTO;

import android.widget.ImageView;
import android.widget.TextView;

public class ArticeDTO {
	public ImageView SmallImage;
	public TextView Name;
	public TextView TypeName;
	public TextView HitNum; 
}
