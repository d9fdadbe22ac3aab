/*
 * A ViewGroup that lays out the swipe_target child at full size shifted down by mOffset, with its
 * own header text just above it and a footer text pinned to the bottom. Touch handling turns a
 * downward drag that begins while the target is at its top into an offset of half the drag
 * distance, and releasing past the header height enters the refreshing state. One status field
 * keeps refreshing and loading more apart: each starts only from the default state and ends only
 * through its own setter called with false.
 */
package com.taltanix.qianxun.freshsortlist.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.qianxun.R;

/**
 * 下拉刷新、上拉加载的容器。内容是 id 为 swipe_target 的子视图；
 * 在内容到顶时下拉并松开(超过头部高度)即刷新；加载更多由 setLoadingMore(true) 开始。
 * 头部和底部是本容器自己加的文字。
 */
public class SwipeToLoadLayout extends ViewGroup {

	private static final int STATUS_DEFAULT = 0;
	private static final int STATUS_REFRESHING = 1;
	private static final int STATUS_LOADING_MORE = 2;

	private View mTarget;
	private TextView mHeader;
	private TextView mFooter;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private int mStatus = STATUS_DEFAULT;

	private int mOffset; // 内容下移的距离
	private float mDownY;
	private boolean mDragging;
	private final int mTouchSlop;

	public SwipeToLoadLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 15 dp in pixels; at density 2 this is 30 px above and below the text.
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, padding, 0, padding);
		mHeader.setTextColor(Color.GRAY);
		mHeader.setText("下拉刷新");
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, padding, 0, padding);
		mFooter.setTextColor(Color.GRAY);
		mFooter.setBackgroundColor(Color.WHITE);
		mFooter.setText("正在加载...");
		mFooter.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTarget = findViewById(R.id.swipe_target);
		// Header and footer are appended after the inflated children; mTarget must exist, since
		// measure and layout use it directly.
		addView(mHeader);
		addView(mFooter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (mStatus != STATUS_DEFAULT) {
				return;
			}
			mStatus = STATUS_REFRESHING;
			mHeader.setText("正在刷新...");
			// Holds the content down by exactly one header height while refreshing.
			setOffset(mHeader.getMeasuredHeight());
			// The listener is called without a null check, so it must be set before refreshing
			// starts.
			mRefreshListener.onRefresh();
		} else if (mStatus == STATUS_REFRESHING) {
			mStatus = STATUS_DEFAULT;
			mHeader.setText("下拉刷新");
			setOffset(0);
		}
	}

	public void setLoadingMore(boolean loadingMore) {
		if (loadingMore) {
			if (mStatus != STATUS_DEFAULT) {
				return;
			}
			mStatus = STATUS_LOADING_MORE;
			mFooter.setVisibility(View.VISIBLE);
			mLoadMoreListener.onLoadMore();
		} else if (mStatus == STATUS_LOADING_MORE) {
			mStatus = STATUS_DEFAULT;
			mFooter.setVisibility(View.GONE);
		}
	}

	private void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// UNSPECIFIED height lets the text take its natural height plus padding, which also
		// becomes the refresh threshold.
		mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mFooter.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		mTarget.layout(0, mOffset, width, mOffset + height);
		int headerHeight = mHeader.getMeasuredHeight();
		// The header's bottom edge meets the content's top, so at offset 0 it lies above the
		// visible area.
		mHeader.layout(0, mOffset - headerHeight, width, mOffset);
		int footerHeight = mFooter.getMeasuredHeight();
		// The footer overlaps the bottom of the content rather than pushing it up.
		mFooter.layout(0, height - footerHeight, width, height);
	}

	// 内容还能向上滚时不拦截，交给内容自己滚动
	private boolean canPull() {
		return mStatus == STATUS_DEFAULT && mRefreshListener != null
				&& !mTarget.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag starts only after moving down more than the touch slop while canPull holds;
			// from then on events go to onTouchEvent.
			if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Claiming DOWN keeps later events here when no child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Half the drag beyond the slop: with slop 8 and a 108 px drag, offset is (108 -
				// 8) / 2 = 50; moving above the start point gives 0.
				int offset = (int) Math.max(0, (ev.getY() - mDownY - mTouchSlop) / 2);
				mHeader.setText(offset >= mHeader.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
				setOffset(offset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Only a real release past the threshold refreshes; CANCEL always springs back to
				// 0.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& mOffset >= mHeader.getMeasuredHeight()) {
					setRefreshing(true);
				} else {
					mHeader.setText("下拉刷新");
					setOffset(0);
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
