/*
 * Builds a dialog from the toast_view_alertdialog layout with an optional title, one custom
 * content view and up to two buttons. builder must be called before any setter or show, because it
 * creates the dialog and finds the views they change; each setter returns this so calls chain.
 */
package com.taltanix.qianxun.widget.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 仿 iOS 的对话框：标题、自定义内容、取消和确定按钮。
 * 按钮先执行传入的监听，再关闭对话框。
 */
public class MyAlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout dialog_Group;
	private Button btn_neg;
	private Button btn_pos;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		View view = View.inflate(context, R.layout.toast_view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		dialog_Group = (LinearLayout) view.findViewById(R.id.dialog_Group);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.MyAlertDialog);
		dialog.setContentView(view);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// Any earlier content is removed, so only the last view passed is shown, stretched to full
		// width.
		dialog_Group.removeAllViews();
		dialog_Group.addView(view, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	// 按钮先执行监听，再关闭对话框
	private void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// A button is made visible only once it is set.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dismiss and must not be null.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
