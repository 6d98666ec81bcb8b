/*
 * Two-column waterfall list inside a ScrollView. Whenever the adapter is set or reports a change,
 * all posts from the BasePostAdapter are rebuilt into the columns, each going to the column that
 * is currently shorter. A footer below the columns shows the paging state. On a click or on
 * reaching the bottom, the footer asks the ListRefreshListener for the next page. The listener
 * reports back through setLoadState, finishLoadMore and setNoMoreData, each of which redraws the
 * footer text.
 */
package com.oblalor.android.lib.ui.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.lib.ui.ListLoadState;
import com.oblalor.android.lib.ui.ListRefreshListener;
import com.oblalor.android.lib.ui.PostAdapterView;
import com.oblalor.android.ui.BasePostAdapter;

/**
 * 瀑布流：帖子依次放进较矮的一列（两列），滚到底部时通知加载下一页。底栏状态同GJCustomListView：0 空闲，1 加载中，2 失败
 */
public class XListViewWrapper extends ScrollView implements ListLoadState, PostAdapterView, View.OnClickListener {

	/**
	 * fillColumns compares heights[0] and heights[1] directly, so placement is written for exactly
	 * two columns.
	 */
	private static final int COLUMNS = 2;

	/**
	 * ScrollView takes a single child, so the column row and the footer sit inside this vertical
	 * layout.
	 */
	private final LinearLayout content;
	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	private final TextView footer;
	private BasePostAdapter adapter;
	/**
	 * Any change the adapter reports rebuilds both columns from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}
	};
	private OnWaterfallItemClickListener itemClickListener;
	private ListRefreshListener loadMoreListener;
	private int loadState;
	/**
	 * Set by setNoMoreData and cleared only when a new adapter is set; while it is true, no
	 * further page is requested.
	 */
	private boolean noMoreData;

	public XListViewWrapper(Context context) {
		this(context, null);
	}

	public XListViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 splits the row evenly between the columns.
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		content.addView(row);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.setOnClickListener(this);
		content.addView(footer);
		addView(content);
		// Gives the footer its text before any adapter exists.
		updateFooter();
	}

	public void setListViewListener(OnWaterfallItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnLoadMoreListener(ListRefreshListener listener) {
		loadMoreListener = listener;
	}

	public void setFooterVisibility(int visibility) {
		footer.setVisibility(visibility);
	}

	/** 瀑布流没有表头 */
	public int getHeaderViewCount() {
		return 0;
	}

	@Override
	public void setPostAdapter(BasePostAdapter newAdapter) {
		// Unregistering stops the old adapter from rebuilding this view after it has been
		// replaced.
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		// A new adapter starts paging afresh: the state is idle and more data is assumed.
		noMoreData = false;
		loadState = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillColumns();
	}

	/** 按适配器重新放置全部帖子 */
	private void fillColumns() {
		int[] heights = new int[COLUMNS];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Ties go to column 0. With item heights 300, 200 and 150, item 0 goes left (300,
				// 0), item 1 goes right (300, 200), and item 2 goes right again (300, 350).
				int shortest = heights[0] <= heights[1] ? 0 : 1;
				// convertView is null, so every rebuild creates new item views and none are
				// reused.
				View item = adapter.getView(i, null, columns[shortest]);
				item.setOnClickListener(new ItemClick(i));
				columns[shortest].addView(item);
				// Each item is measured at half this view's width so its height is known before
				// layout. Before the first layout getWidth is 0, so the width is clamped to 1 and
				// the height comes from that narrow measure.
				item.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth() / COLUMNS, 1), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				heights[shortest] += item.getMeasuredHeight();
			}
		}
		updateFooter();
	}

	private final class ItemClick implements View.OnClickListener {
		private final int position;

		ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				// The position doubles as the id.
				itemClickListener.onItemClick(v, position, position);
			}
		}
	}

	@Override
	public void scrollToPosition(int position) {
		// Only a request for the top does anything; other positions leave the scroll where it is.
		if (position <= 0) {
			scrollTo(0, 0);
		}
	}

	@Override
	public int getHeaderCount() {
		return 0;
	}

	@Override
	public int getFirstVisibleIndex() {
		return 0;
	}

	@Override
	public int getLastVisibleIndex() {
		// Every post counts as visible, so this is the last adapter index, or -1 with no adapter
		// or an empty one.
		return adapter == null ? -1 : adapter.getCount() - 1;
	}

	public int getState() {
		return loadState;
	}

	@Override
	public void setLoadState(int state) {
		loadState = state;
		updateFooter();
	}

	@Override
	public void finishLoadMore() {
		setLoadState(0);
	}

	@Override
	public void setNoMoreData() {
		noMoreData = true;
		updateFooter();
	}

	private void updateFooter() {
		// noMoreData outranks the load state, so the footer keeps the last-page text even while a
		// load is reported.
		footer.setText(noMoreData ? "已经是最后一页" : loadState == 1 ? "正在加载..."
				: loadState == 2 ? "加载失败，点击重试" : "加载更多");
	}

	private void loadMore(boolean byScroll) {
		// The request is skipped when the last page was reached, a load is running, no listener is
		// set or the list is empty. loadMore does not change loadState itself, so until the
		// listener calls setLoadState(1), each further scroll event at the bottom can fire
		// onRefresh again.
		if (!noMoreData && loadState != 1 && loadMoreListener != null && adapter != null && adapter.getCount() > 0) {
			loadMoreListener.onRefresh(byScroll);
		}
	}

	@Override
	public void onClick(View v) {
		// A footer click is allowed in the failed state 2, which the scroll path does not allow,
		// so a tap retries after an error.
		loadMore(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滚到底部且上次没有失败时自动加载
		if (loadState == 0 && t + getHeight() >= content.getHeight()) {
			loadMore(true);
		}
	}
}
