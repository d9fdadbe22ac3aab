/*
 * Builds a full-width dialog anchored to the bottom of the screen from the
 * view_sign_photo_actionsheet layout and fills it with tappable text rows. builder must be called
 * first, since it creates the dialog and finds the views that setTitle, setCancelable,
 * addSheetItem and show use; the setters return this so calls chain. A tapped row dismisses the
 * dialog and then reports its position; the cancel text only dismisses.
 */
package com.taltanix.qianxun.utils.signphoto;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 底部弹出的选择菜单（拍照、从相册选取……）
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout itemLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_sign_photo_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		itemLayout = (LinearLayout) view.findViewById(R.id.content);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// 贴在屏幕底部，占满宽度
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 添加一项，which 从1开始
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number comes from the row count before this row is added, so rows report 1, 2, 3 and
		// so on in the order they were added.
		final int which = itemLayout.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(strItem);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Converts 14 dp to pixels, e.g. 28 px at density 2.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		item.setPadding(0, padding, 0, padding);
		// Red picks the red color; Blue, and any other value including null, picks blue.
		item.setTextColor(context.getResources().getColor(
				color == SheetItemColor.Red ? R.color.actionsheet_red : R.color.actionsheet_blue));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		itemLayout.addView(item, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		Blue, Red
	}
}
