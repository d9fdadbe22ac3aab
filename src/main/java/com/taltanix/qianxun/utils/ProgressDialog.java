/*
 * Shows a plain Dialog whose content is the progress_hud layout with the message in its txt_msg
 * view, applies the cancelable flag and cancel listener before showing, and returns the dialog so
 * the caller can dismiss it later.
 */
package com.taltanix.qianxun.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 加载中对话框：转圈和提示文字
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public static ProgressDialog show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setContentView(R.layout.progress_hud);
		((TextView) dialog.findViewById(R.id.txt_msg)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
