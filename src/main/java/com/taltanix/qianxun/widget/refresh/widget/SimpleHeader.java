package com.taltanix.qianxun.widget.refresh.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部：一个文字和一个表示状态的圆。
 * 下拉时圆环随拉动距离画出，拉够后整圈，刷新中和显示结果时为实心圆。
 * Its height is the part pulled into view (0 = hidden).
 */
public class SimpleHeader extends LinearLayout {

	private TextView text;
	private Circle circle;
	/** 拉到这个高度松开就刷新，刷新时也保持这个高度 */
	int fullHeight;

	public SimpleHeader(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		fullHeight = (int) (50 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		circle = new Circle(context);
		int d = (int) (20 * density);
		addView(circle, new LinearLayout.LayoutParams(d, d));
		text = new TextView(context);
		text.setPadding((int) (8 * density), 0, 0, 0);
		addView(text);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public void setTextColor(int color) {
		text.setTextColor(color);
	}

	public void setCircleColor(int color) {
		circle.color = color;
		circle.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// ListView量度高度为0的行时不限制高度，这里按设定的可见高度量度
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisibleHeight(), MeasureSpec.EXACTLY));
	}

	int getVisibleHeight() {
		return getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
		// 收起时连文字一起隐藏
		setVisibility(height > 0 ? VISIBLE : INVISIBLE);
	}

	/** 下拉中 */
	void setPull(int height) {
		setVisibleHeight(height);
		if (height >= fullHeight) {
			text.setText("松开刷新");
			circle.set(1f, false, false);
		} else {
			text.setText("下拉刷新");
			circle.set((float) height / fullHeight, false, false);
		}
	}

	/** 刷新中 */
	void setRefreshing() {
		setVisibleHeight(fullHeight);
		text.setText("正在刷新…");
		circle.set(1f, true, false);
	}

	/** 显示刷新结果，失败时圆为红色 */
	void setResult(String msg, boolean fail) {
		setVisibleHeight(fullHeight);
		text.setText(msg);
		circle.set(1f, true, fail);
	}

	/** 状态圆，头部和底部共用 */
	static class Circle extends View {
		int color = 0xff33bbee;
		private float progress = 1f;
		private boolean filled;
		private boolean fail;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private RectF oval = new RectF();

		Circle(Context context) {
			super(context);
			paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		}

		void set(float progress, boolean filled, boolean fail) {
			this.progress = progress;
			this.filled = filled;
			this.fail = fail;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = paint.getStrokeWidth();
			oval.set(s, s, getWidth() - s, getHeight() - s);
			paint.setColor(fail ? 0xffee4433 : color);
			if (filled) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawOval(oval, paint);
			} else {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(oval, -90, 360 * progress, false, paint);
			}
		}
	}
}
