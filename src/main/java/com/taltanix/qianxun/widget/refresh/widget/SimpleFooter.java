/*
 * A load-more footer row: a circle from SimpleHeader and a grey label side by side, centered, 50
 * dp tall. The package-private setIdle, setLoading and setDone change the label and the circle;
 * idle and done pass the circle the same values and differ only in text.
 */
package com.taltanix.qianxun.widget.refresh.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载更多的底部：一个文字和一个表示状态的圆（空心 = 等待，实心 = 正在加载）。
 */
public class SimpleFooter extends LinearLayout {

	private TextView text;
	private SimpleHeader.Circle circle;

	public SimpleFooter(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		circle = new SimpleHeader.Circle(context);
		int d = (int) (20 * density);
		addView(circle, new LinearLayout.LayoutParams(d, d));
		text = new TextView(context);
		text.setPadding((int) (8 * density), 0, 0, 0);
		text.setTextColor(0xff888888);
		addView(text);
		// AbsListView.LayoutParams let the row be added to a list as a footer.
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		setIdle();
	}

	public void setCircleColor(int color) {
		circle.color = color;
		circle.invalidate();
	}

	void setIdle() {
		text.setText("上拉加载更多");
		circle.set(1f, false, false);
	}

	void setLoading() {
		text.setText("正在加载…");
		circle.set(1f, true, false);
	}

	void setDone() {
		text.setText("加载完成");
		circle.set(1f, false, false);
	}
}
