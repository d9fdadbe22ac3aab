/*
 * Groups references to one image view and three text views, with no methods.
 */
package com.taltanix.qianxun.domain.DTO;

import android.widget.ImageView;
import android.widget.TextView;

public class UserLevelDTO {
	public ImageView SmallImage;
	public TextView UserName;
	public TextView love;
	public TextView No; 

}
