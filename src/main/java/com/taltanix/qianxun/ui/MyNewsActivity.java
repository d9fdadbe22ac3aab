/*
 * Shows the signed-in user's own events in an expandable list with sticky headers, with
 * pull-to-refresh and load-more paging. onCreate shows a progress dialog and calls GetMyEventList.
 * After a 2000 ms delay, that method requests page 1 with the user's token and ID and passes the
 * response's "data" object to updateMyEventList, which builds the adapter and wires every
 * listener. Load-more increments the shared pageNum, fetches that page through GetMyEventListMore
 * and appends the items to the same newsList the adapter holds. updateMyEventMoreList calls
 * notifyDataSetChanged on mNewsAdapter, so updateMyEventList must have run first.
 */
package com.taltanix.qianxun.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.taltanix.qianxun.DemoHelper;
import com.taltanix.qianxun.R;
import com.taltanix.qianxun.adapter.NewsAdapter;
import com.taltanix.qianxun.domain.News;
import com.taltanix.qianxun.freshsortlist.ExpandableStickyListHeadersListView;
import com.taltanix.qianxun.freshsortlist.StickyListHeadersListView;
import com.taltanix.qianxun.freshsortlist.swipetoloadlayout.OnLoadMoreListener;
import com.taltanix.qianxun.freshsortlist.swipetoloadlayout.OnRefreshListener;
import com.taltanix.qianxun.freshsortlist.swipetoloadlayout.SwipeToLoadLayout;
import com.taltanix.qianxun.utils.HttpUtil;
import com.taltanix.qianxun.utils.JSONHelper;
import com.taltanix.qianxun.utils.ProgressDialog;

import java.util.List;
import java.util.WeakHashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsActivity extends BaseActivity implements OnRefreshListener,
		OnLoadMoreListener {
	/**
	 * Built by updateMyEventList over newsList; the load-more path only notifies it, so it must
	 * exist before a later page arrives.
	 */
	NewsAdapter mNewsAdapter;
	/**
	 * Backing list shared with mNewsAdapter: replaced on every first-page load and appended to in
	 * place by load-more.
	 */
	List<News> newsList;
	private ExpandableStickyListHeadersListView mListView;
	/**
	 * Keeps each animated row's full height from its first animation, so later expands reuse it
	 * after a GONE row reports zero; weak keys let discarded rows drop out.
	 */
	WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();
	/**
	 * Replaced by each showMyDialog call; the response handlers cancel whichever dialog is current
	 * at that moment.
	 */
	public ProgressDialog mProgressDia;
	private SwipeToLoadLayout swipeToLoadLayout;
	private Handler handler;
	/**
	 * Set in onCreate and used as the Context for the dialog, toast, adapter and detail intent.
	 */
	public static MyNewsActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before showMyDialog, which passes it to ProgressDialog.show.
		instance = this;
		setContentView(R.layout.myevent_activity);
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		handler = new Handler();
		pageNum = 1;
		findViewById(R.id.myevent_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyNewsActivity.this.finish();
					}
				});
		// The list and the refresh/load-more listeners only exist after the first response is
		// handled in updateMyEventList.
		showMyDialog(true);
		GetMyEventList();
	}

	/**
	 * Creates a new dialog on each call and overwrites mProgressDia, which the response handlers
	 * later cancel.
	 */
	public void showMyDialog(boolean isCancelable) {
		mProgressDia = ProgressDialog.show(instance, "加载中", true, isCancelable,
				null);
	}

	/**
	 * 1-based page number sent to the server: reset to 1 by GetMyEventList, raised by onLoadMore,
	 * lowered again when a later page fails.
	 */
	private int pageNum = 1;

	/**
	 * Full reload: resets pageNum to 1 and runs the request on the handler created in onCreate
	 * 2000 ms later.
	 */
	private void GetMyEventList() {
		pageNum = 1;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String urlString = "http://www.app-server.example:2012/myEvent.php";
				RequestParams params = new RequestParams();
				params.put("page", "" + pageNum);
				params.put("token", DemoHelper.getInstance().getQianxunToken());
				params.put("userId",
						DemoHelper.getInstance().getQianxunUserID());
				HttpUtil.get(urlString, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// On network failure only the dialog is closed; the list keeps
								// what it already showed.
								mProgressDia.cancel();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								JSONObject object = null;
								JSONObject data = null;
								try {
									// Decodes the body with the platform default charset;
									// malformed JSON or a missing "data" key throws JSONException
									// and shows a toast instead.
									object = new JSONObject(new String(
											responseBody));
									data = object.getJSONObject("data");
									updateMyEventList(data);
								} catch (JSONException e) {
									Toast.makeText(instance, "连接异常", Toast.LENGTH_LONG).show();
								}
								// Runs after both a successful update and a parse error, so the
								// dialog closes once any response arrives.
								mProgressDia.cancel();
							}
						});
			}
		}, 2000);
	}

	/**
	 * Replaces newsList with the parsed page and creates a fresh adapter each time. The setOn...
	 * calls replace the previous listeners, so repeated reloads do not stack them. A JSONException
	 * is only logged.
	 */
	private void updateMyEventList(JSONObject result) {
		try {
			// isNull is true both for an absent key and for a JSON null, and in either case an
			// empty array is parsed, giving an empty list.
			String newsListStr = result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			newsList = JSONHelper.parseList(newsListStr, List.class,
					News.class);
			mListView = (ExpandableStickyListHeadersListView) findViewById(R.id.swipe_target);
			swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

			mListView.setAnimExecutor(new AnimationExecutor());
			mNewsAdapter = new NewsAdapter(instance, newsList);
			mListView.setAdapter(mNewsAdapter);
			// Clicking a header toggles its group: a collapsed group expands and an expanded one
			// collapses.
			mListView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
				@Override
				public void onHeaderClick(StickyListHeadersListView l,
						View header, int itemPosition, String headerId,
						boolean currentlySticky) {
					if (mListView.isHeaderCollapsed(headerId)) {
						mListView.expand(headerId);
					} else {
						mListView.collapse(headerId);
					}
				}
			});
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// When scrolled to the bottom and the list cannot scroll further
					if (scrollState == SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						// The position test also passes when the last row is only partly shown;
						// this checks that the list cannot move down any further.
						if (!ViewCompat.canScrollVertically(view, 1)) {
							swipeToLoadLayout.setLoadingMore(true);
						}
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			// 刷新
			swipeToLoadLayout.setOnRefreshListener(this);
			// This activity's onRefresh and onLoadMore receive the layout's callbacks.
			swipeToLoadLayout.setOnLoadMoreListener(this);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(MyNewsActivity.instance,
							MyNewsShowActivity.class);
					// position is used directly as an index into newsList, the adapter's backing
					// list.
					intent.putExtra("eId", newsList.get(position).eId);
					intent.putExtra("isLogon", MainActivity.isLoginedStatus);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 刷新页面
	@Override
	protected void onRestart() {
		// 开始加载
		swipeToLoadLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 4000 ms after the activity restarts: shows the dialog, reloads page 1 and
				// clears the refresh indicator.
				showMyDialog(true);
				GetMyEventList();
				swipeToLoadLayout.setRefreshing(false);
			}
		}, 4000);

		super.onRestart();
	}

	/**
	 * Fetches the already incremented pageNum after 2000 ms. It shows no dialog and closes none.
	 */
	private void GetMyEventListMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String urlString = "http://www.app-server.example:2012/myEvent.php";
				RequestParams params = new RequestParams();
				params.put("page", "" + pageNum);
				params.put("token", DemoHelper.getInstance().getQianxunToken());
				params.put("userId",
						DemoHelper.getInstance().getQianxunUserID());
				HttpUtil.get(urlString, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// Rolls the page back so the next load-more asks for the same
								// page. Example: pageNum 1 becomes 2 in onLoadMore, this failure
								// returns it to 1, and the next load-more retries page 2.
								pageNum--;
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								JSONObject object = null;
								JSONObject data = null;
								try {
									object = new JSONObject(new String(
											responseBody));
									data = object.getJSONObject("data");
									updateMyEventMoreList(data);
								} catch (JSONException e) {
									// An unparseable page is rolled back the same way as a network
									// failure.
									pageNum--;
								}
							}
						});
			}
		}, 2000);
	}

	/**
	 * Appends the parsed page to newsList in place. The adapter holds the same list, so notifying
	 * it is enough to show the new rows.
	 */
	private void updateMyEventMoreList(JSONObject result) {
		try {
			String newsListStr = result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			List<News> moreNewsList = JSONHelper.parseList(newsListStr, List.class,
					News.class);
			if (newsList == null) {
				newsList = moreNewsList;
			} else {
				newsList.addAll(moreNewsList);
			}
			mNewsAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Animates a row's height between 0 and its remembered full height over 200 ms, then sets the
	 * row's final visibility.
	 */
	class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

		// animType 0 expands, 1 collapses
		@Override
		public void executeAnim(final View target, final int animType) {
			// Skips requests already in their target state: an expand of a visible row or a
			// collapse of a hidden one.
			if ((0 == animType && target.getVisibility() == View.VISIBLE)
					|| (1 == animType && target.getVisibility() != View.VISIBLE)) {
				return;
			}
			// Example: a 120 px row first collapsing stores 120 and animates 120 to 0; a later
			// expand animates 0 to 120 even though the hidden row now reports 0.
			if (mOriginalViewHeightPool.get(target) == null) {
				mOriginalViewHeightPool.put(target, target.getHeight());
			}
			final int viewHeight = mOriginalViewHeightPool.get(target);
			final float animStartY;
			if (animType == 0) {
				animStartY = 0f;
			} else {
				animStartY = viewHeight;
			}
			final float animEndY = animType == 0 ? viewHeight
					: 0f;
			final ViewGroup.LayoutParams lp = target
					.getLayoutParams();
			ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
			animator.setDuration(200);
			// Made visible before the animation starts, so a collapse is seen shrinking and an
			// expand grows from zero height.
			target.setVisibility(View.VISIBLE);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (animType == 0) {
						target.setVisibility(View.VISIBLE);
					} else {
						target.setVisibility(View.GONE);
					}

					// Restores the full height after each run, so the next expand or collapse
					// starts from the stored value; GONE is what keeps a collapsed row hidden.
					target.getLayoutParams().height = viewHeight;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Truncates the animated float to whole pixels on every frame.
					lp.height = ((Float) valueAnimator.getAnimatedValue())
							.intValue();
					target.setLayoutParams(lp);
					target.requestLayout();
				}
			});
			animator.start();
		}
	}

	@Override
	public void onLoadMore() {
		// After 4000 ms, advances pageNum and starts the fetch, which waits a further 2000 ms. The
		// loading indicator is cleared at once, before any response.
		swipeToLoadLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum++;
				GetMyEventListMore();
				swipeToLoadLayout.setLoadingMore(false);
			}
		}, 4000);
	}

	@Override
	public void onRefresh() {
		// 开始加载
		swipeToLoadLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				GetMyEventList();
				swipeToLoadLayout.setRefreshing(false);
			}
		}, 4000);
	}
}
