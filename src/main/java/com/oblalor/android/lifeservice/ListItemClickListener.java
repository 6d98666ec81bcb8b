package com.oblalor.android.lifeservice;

import com.oblalor.android.lib.ui.OnLoadMoreListener;

/**
 * The list's load-more footer: asks for the next page unless the first page is still loading.
 */
final class ListItemClickListener implements OnLoadMoreListener {
	final GoodCompanyActivity activity;

	ListItemClickListener(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore(boolean byScroll) {
		if (activity.isLoading) {
			return;
		}
		activity.listView.setFooterState(1);
		GoodCompanyActivity.loadNextPage(activity);
	}
}
