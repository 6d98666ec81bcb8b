/*
 * ListView with a load-more footer built in code that asks ListRefreshListener and
 * OnLoadMoreListener for the next page when the footer scrolls into view or is clicked. The
 * footer's text and spinner follow mFooterState and mLastPage through updateFooter, which every
 * state setter calls. The view is its own scroll listener and forwards callbacks to the listener
 * given to setOnScrollListener. The caller moves the state to loading when a request starts, and
 * to idle, failed or last page when it ends.
 */
package com.oblalor.android.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.ui.BasePostAdapter;

/**
 * 带“加载更多”底栏的列表：滚动到最后一项时通知ListRefreshListener加载下一页。
 * 底栏状态：0 空闲，1 正在加载，2 加载失败（点击重试）；setLastPage()后不再加载。
 */
public class GJCustomListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener,
		ListLoadState, PostAdapterView {

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_FAILED = 2;

	private LinearLayout mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private int mFooterState = STATE_IDLE;
	private boolean mLastPage;
	private String mIdleText = "加载更多";
	private String mLoadingText = "正在加载...";
	private String mFailedText = "加载失败，点击重试";
	private String mLastPageText = "已经是最后一页";
	private ListRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;
	private AbsListView.OnScrollListener mScrollListener;

	public GJCustomListView(Context context) {
		this(context, null);
	}

	public GJCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		// 12dp of padding in pixels; at density 2 this is 24px.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooter.setPadding(padding, padding, padding, padding);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooter.addView(mFooterProgress);
		mFooterText = new TextView(context);
		mFooterText.setPadding(padding, 0, 0, 0);
		mFooter.addView(mFooterText);
		mFooter.setOnClickListener(this);
		// Added here, before any adapter is set; the footer row is not selectable, so taps reach
		// onClick only through its own click listener.
		addFooterView(mFooter, null, false);
		updateFooter();
		// Registers this view through super, so the overridden setOnScrollListener only stores a
		// delegate and cannot unhook the load-more check.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(ListRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 重新设置适配器即为重新加载，从第一页开始
		mLastPage = false;
		mFooterState = STATE_IDLE;
		updateFooter();
		super.setAdapter(adapter);
	}

	@Override
	public void setPostAdapter(BasePostAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public void scrollToPosition(int position) {
		setSelection(position);
	}

	@Override
	public int getHeaderCount() {
		return getHeaderViewsCount();
	}

	@Override
	public int getFirstVisibleIndex() {
		return getFirstVisiblePosition();
	}

	@Override
	public int getLastVisibleIndex() {
		return getLastVisiblePosition();
	}

	public int getFooterState() {
		return mFooterState;
	}

	/**
	 * Any int is accepted; values other than 1 and 2 show the idle text.
	 */
	public void setFooterState(int state) {
		mFooterState = state;
		updateFooter();
	}

	/** 底栏在空闲、加载中、失败和最后一页时显示的文字 */
	public void setFooterTexts(String idle, String loading, String failed, String lastPage) {
		mIdleText = idle;
		mLoadingText = loading;
		mFailedText = failed;
		mLastPageText = lastPage;
		updateFooter();
	}

	@Override
	public void setLoadState(int state) {
		setFooterState(state);
	}

	@Override
	public int getState() {
		return mFooterState;
	}

	@Override
	public void finishLoadMore() {
		onRefreshComplete();
	}

	@Override
	public void setNoMoreData() {
		setLastPage();
	}

	/** 一页加载完成，底栏回到空闲状态 */
	public void onRefreshComplete() {
		setFooterState(STATE_IDLE);
	}

	/** 已是最后一页，不再加载更多 */
	public void setLastPage() {
		// In updateFooter this overrides the footer state until enableLoadMore or setAdapter
		// clears it.
		mLastPage = true;
		updateFooter();
	}

	/** 还有下一页，允许继续加载 */
	public void enableLoadMore() {
		mLastPage = false;
		updateFooter();
	}

	/** 底栏里的加载圈 */
	public void setLoadingViewVisibility(int visibility) {
		mFooterProgress.setVisibility(visibility);
	}

	/** 显示或隐藏自带的“加载更多”底栏 */
	public void setFooterVisibility(int visibility) {
		mFooter.setVisibility(visibility);
	}

	/** 列表头的显示；这个列表不带列表头（没有下拉刷新头），没有可显示或隐藏的 */
	public void setHeaderVisibility(int visibility) {
	}

	public void setDividerVisibility(int visibility) {
		// Only hides the divider; passing VISIBLE leaves the current divider unchanged.
		if (visibility != View.VISIBLE) {
			setDivider(null);
			setDividerHeight(0);
		}
	}

	private void updateFooter() {
		// The last-page text wins over any footer state and hides the spinner.
		if (mLastPage) {
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(mLastPageText);
			return;
		}
		mFooterProgress.setVisibility(mFooterState == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (mFooterState) {
		case STATE_LOADING:
			mFooterText.setText(mLoadingText);
			break;
		case STATE_FAILED:
			mFooterText.setText(mFailedText);
			break;
		default:
			mFooterText.setText(mIdleText);
			break;
		}
	}

	private void loadMore(boolean byScroll) {
		// Blocks repeated requests while one is running and after the last page; a failed state
		// still passes, which is how a click retries.
		if (mLastPage || mFooterState == STATE_LOADING) {
			return;
		}
		// 由监听者在开始请求时把状态置为STATE_LOADING
		if (mRefreshListener != null) {
			// Both listeners are called when both are set.
			mRefreshListener.onRefresh(byScroll);
		}
		if (mLoadMoreListener != null) {
			mLoadMoreListener.onLoadMore(byScroll);
		}
	}

	@Override
	public void onClick(View v) {
		// 点击底栏：空闲时加载更多，失败时重试
		loadMore(false);
	}

	/**
	 * Only forwards the callback; load-more is decided in onScroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 只在有数据且最后一项（底栏）露出来、上次没有失败时自动加载
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// Headers and footers are subtracted to count data rows: 21 rows with one footer give 20.
		// With first 15 and 6 visible, 15+6 reaches 21, so the footer is on screen.
		if (dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mFooterState == STATE_IDLE) {
			loadMore(true);
		}
	}
}
