/*
 * Shows a countdown on a verification-code TextView. While the CountDownTimer ticks, the view is
 * unclickable, shows the whole seconds left in one of two formats and gets the pressed background.
 * On finish it shows a request label, becomes clickable again and gets the normal background.
 */
package com.taltanix.qianxun.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 验证码发送倒计时
 * 
 */
public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private boolean isToReg;

	public CountDownTimerUtils(TextView textView, long millisInFuture,
			long countDownInterval, boolean isReg) {
		super(millisInFuture, countDownInterval);
		mTextView = textView;
		isToReg = isReg;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		if (isToReg) {
			// Integer division drops the partial second, so 59500 ms left shows as "59秒后可重新发送".
			mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		} else {
			mTextView.setText("("+millisUntilFinished / 1000+")");
		}
		mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);
		SpannableString spannableString = new SpannableString(mTextView
				.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Colors the first two characters red: "59" in "59秒…", but "(5" in "(59)". Both formats
		// are always at least three characters long, so the end index 2 stays in range.
		spannableString.setSpan(span, 0, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextView.setText(spannableString);
	}

	@Override
	public void onFinish() {
		if (isToReg) {
			mTextView.setText("重新获取验证码");
		} else {
			mTextView.setText("获取验证码");
		}

		mTextView.setClickable(true);
		mTextView.setBackgroundResource(R.drawable.bg_identify_code_normal);
	}
}
