/*
 * Groups references to one image view and seven text views; it has no methods and no logic.
 */
package com.taltanix.qianxun.domain.DTO;

import android.widget.ImageView;
import android.widget.TextView;

public class NewsDTO {
	public ImageView SmallImage;
	public TextView Name; 
	public TextView Sex; 
	public TextView Collect; 
	public TextView Comment; 
	public TextView LostDate; 
	public TextView LostDistance; 
	public TextView LostAddress; 

}
