/*
 * Groups references to two image views and three text views, with no methods.
 */
package com.taltanix.qianxun.domain.DTO;

import android.widget.ImageView;
import android.widget.TextView;

public class CommentDTO {
	  public ImageView headPic;
	  public TextView Name; 
	  public TextView Content; 
	  public TextView Time; 
	  public ImageView Delete; 

}
