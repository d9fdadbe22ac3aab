/*
 * Lists events in an expandable sticky-header list with pull-to-refresh, load-more paging and a
 * filter screen. onCreateView inflates the layout, shows a dialog and calls GetEventList. After
 * 2000 ms, that method requests page 1 with the stored filter JSON (chooseJsonStr) and sort field
 * (oderbyStr). updateEventList then builds the adapter and listeners inside the fragment's root
 * view. When ChooseStrActivity returns isAct "1", its choose and orderby values replace the stored
 * ones and page 1 reloads. Load-more increments pageNum and appends that page to the shared
 * newsList. Dialogs and the adapter use MainActivity.instance as their Context.
 */
package com.taltanix.qianxun.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

public class NewsFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
	/**
	 * Created by updateEventList; updateEventMoreList only notifies it, so the first page must
	 * have loaded before more can be appended.
	 */
	NewsAdapter mNewsAdapter;
	/**
	 * Backing list shared with mNewsAdapter: replaced on each first-page load and appended to in
	 * place by load-more.
	 */
	List<News> newsList;
	private ExpandableStickyListHeadersListView mListView;
	/**
	 * Remembers each animated row's full height from its first animation, so an expand after a
	 * collapse to GONE restores the real size.
	 */
	WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();
	public ProgressDialog mProgressDia;
	private SwipeToLoadLayout swipeToLoadLayout;
	private Handler handler;
	private Button event_choose;
	/**
	 * Request code that onActivityResult matches to recognise the filter screen's result.
	 */
	private static final int TAKE_CHOOSE = 3;
	/**
	 * Root view from onCreateView, kept so that refreshes and the filter result can reload the
	 * list inside it.
	 */
	View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Bound to the thread calling onCreateView; the delayed request runnables run on it.
		handler = new Handler();

		view = inflater.inflate(R.layout.em_fragment_news, container, false);
		pageNum = 1;
		event_choose = (Button) view.findViewById(R.id.event_choose);

		event_choose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentInfo = new Intent(MainActivity.instance, ChooseStrActivity.class);
				// Started from the fragment so the result comes back to this fragment's
				// onActivityResult with TAKE_CHOOSE.
				startActivityForResult(intentInfo, TAKE_CHOOSE);
			}
		});
		//=========加载数据=========
		showMyDialog(true);
		// The list and its listeners are only set up once this first response is handled.
		GetEventList(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_CHOOSE:
			// Only an isAct of "1" applies the chosen filter; any other value leaves the current
			// filter and list as they are.
			String isAct = data.getStringExtra("isAct").toString();
			if(isAct.equals("1")){
				// choose is a JSON string passed unchanged as the choose request parameter, and
				// orderby becomes the orderby parameter.
				String choose = data.getStringExtra("choose").toString();
				String orderby = data.getStringExtra("orderby").toString();
				
				//新的请求 
				chooseJsonStr = choose;
				oderbyStr = orderby;
				// Opened before the reload; updateEventList or the failure handlers close it.
				showMyDialog(true);
				//2.刷新列表
				GetEventList(view);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 1-based page number: reset to 1 by GetEventList, raised by onLoadMore, lowered on a failed
	 * load-more request.
	 */
	private int pageNum = 1;
	/**
	 * Default filter JSON with city, age, times and sex fields, sent as choose until the filter
	 * screen supplies another.
	 */
	private String  chooseJsonStr = "{\"city\":\"全国\",\"age\":\"0,0\",\"times\":\"0,0\", \"sex\":\"-1\"  }";
	/**
	 * Default sort field, sent as orderby until the filter screen supplies another.
	 */
	private String  oderbyStr = "eCreatTime";
	/**
	 * Full reload of page 1 with the current filter and order, run 2000 ms later on the handler.
	 */
	private void GetEventList(final View view) {
		pageNum = 1;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String urlString = "http://www.app-server.example:2012/eList.php";
				RequestParams params = new RequestParams();
				params.put("page", "" + pageNum);
				// These search settings are sent unchanged on every request; only page, orderby
				// and choose vary.
				params.put("key", "pName");
				params.put("orderby", oderbyStr);
				params.put("isDesc", "1");
				params.put("keyword", "");
				params.put("eType", "-1");
				params.put("choose", chooseJsonStr);
				HttpUtil.get(urlString, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// On network failure only the dialog is closed; the list is left
								// unchanged.
								mProgressDia.cancel();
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
									updateEventList(data, view);
								} catch (JSONException e) {
									// On a parse error the dialog is closed here, since
									// updateEventList was not reached.
									mProgressDia.cancel();
								}
							}
						});
			}
		}, 2000);
	}

	public void showMyDialog(boolean isCancelable) {
		mProgressDia = ProgressDialog.show(MainActivity.instance, "加载中", true,
				isCancelable, null);
	}

	/**
	 * Rebuilds the list from the response inside the given root view and closes the dialog on both
	 * success and JSONException.
	 */
	private void updateEventList(JSONObject result, final View view) {
		try {
			// isNull covers an absent key and a JSON null, and either gives an empty list.
			String newsListStr = result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			newsList = JSONHelper.parseList(newsListStr, List.class,
					News.class);
			// Views are looked up in the fragment's root view, not through the activity.
			mListView = (ExpandableStickyListHeadersListView) view
					.findViewById(R.id.swipe_target);
			swipeToLoadLayout = (SwipeToLoadLayout) view
					.findViewById(R.id.swipeToLoadLayout);

			mListView.setAnimExecutor(new AnimationExecutor());
			mNewsAdapter = new NewsAdapter(MainActivity.instance,
					newsList);
			mListView.setAdapter(mNewsAdapter);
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
						// Position alone passes when the last row is only partly shown; this also
						// requires that the list cannot scroll further down.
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
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(MainActivity.instance, NewsShowActivity.class);
					// position indexes newsList directly, the adapter's backing list.
					intent.putExtra("eId",newsList.get(position).eId);
					intent.putExtra("isLogon",MainActivity.isLoginedStatus);
					startActivity(intent);
				}
			});
			// 刷新
			swipeToLoadLayout.setOnRefreshListener(this);
			swipeToLoadLayout.setOnLoadMoreListener(this);
			// The dialog closes only after the adapter and listeners are in place.
			mProgressDia.cancel();
		} catch (JSONException e) {
			mProgressDia.cancel();
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the already incremented pageNum after 2000 ms. A network failure rolls the page
	 * back; a parse error only closes the dialog.
	 */
	private void GetEventListMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 String urlString = "http://www.app-server.example:2012/eList.php";
				RequestParams params = new RequestParams();
				params.put("page", "" + pageNum);
				params.put("key", "pName");
				params.put("orderby",oderbyStr);
					params.put("isDesc", "1");
				params.put("keyword", "");
				params.put("eType", "-1");
				params.put("choose", chooseJsonStr);
				HttpUtil.get(urlString, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								// Example: pageNum 1 becomes 2 in onLoadMore, this failure returns
								// it to 1, and the next load-more asks for page 2 again.
								pageNum--;
								mProgressDia.cancel();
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
									// Uses the view field, the same root view the first page was
									// built in.
									updateEventMoreList(data,view);
								} catch (JSONException e) {
									mProgressDia.cancel();
								}
							}
						});
			}
		}, 2000);
	}

	/**
	 * Appends the new page to newsList in place so the existing adapter shows it after being
	 * notified.
	 */
	private void updateEventMoreList(JSONObject result,final View view) {
		try {
			String newsListStr = result.isNull("listData") ? "[]" : result.optJSONArray("listData").toString();
			List<News> moreNewsList = JSONHelper.parseList(newsListStr,
					List.class, News.class);
			// 加载更多
			if (newsList == null) {
				newsList = moreNewsList;
			} else {
				newsList.addAll(moreNewsList);
			}
			mNewsAdapter.notifyDataSetChanged();
			mProgressDia.cancel();
		} catch (JSONException e) {
			e.printStackTrace();
			mProgressDia.cancel();
		}
	}

	/**
	 * Animates a row's height between 0 and its stored full height over 200 ms; the end visibility
	 * is VISIBLE for an expand and GONE for a collapse.
	 */
	class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

		// animType 0 expands, 1 collapses
		@Override
		public void executeAnim(final View target, final int animType) {
			// Returns early when the row is already in the requested state.
			if ((0 == animType && target.getVisibility() == View.VISIBLE)
					|| (1 == animType && target.getVisibility() != View.VISIBLE)) {
				return;
			}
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
			// The row is shown before animating so a collapse visibly shrinks and an expand grows
			// from zero.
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

					// Restores the full height once the animation ends, so the next run starts
					// from the stored size.
					target.getLayoutParams().height = viewHeight;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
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
		// After 4000 ms, advances pageNum, shows a dialog and fetches that page. The loading
		// indicator is cleared immediately, not when the data arrives.
		swipeToLoadLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNum++;
				showMyDialog(true);
				GetEventListMore();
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
				showMyDialog(true);
				GetEventList(view);
				swipeToLoadLayout.setRefreshing(false);
			}
		}, 4000);
	}
}
