/*
 * Requests the next page of comments for the current tab. The tab decides which page counter is
 * read and which grade is asked for; both go into the shared commentData before the request, and
 * the answer goes to loadListener.
 */
package com.oblalor.android.comment;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.lib.ui.ListRefreshListener;

/**
 * Loads the next page of the tab being shown.
 */
final class RefreshListener implements ListRefreshListener {
	final CommentDetailActivity activity;

	RefreshListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh(boolean byScroll) {
		int page;
		switch (activity.currentTab) {
		case 2:
			page = activity.goodPage;
			break;
		case 3:
			page = activity.mediumPage;
			break;
		case 4:
			page = activity.badPage;
			break;
		// Tab 1 and any tab outside 2–4 read allPage.
		default:
			page = activity.allPage;
			break;
		}
		// Tab 1 asks for every grade (-1); tabs 2, 3 and 4 ask for grades 1, 2 and 3.
		activity.commentData.commentGrade = activity.currentTab == 1 ? -1 : activity.currentTab - 1;
		// The counter plus one is requested; for example, goodPage 2 asks for page 3.
		activity.commentData.pageIndex = page + 1;
		activity.commentListView.setFooterState(1);
		ApiRequests.getInstance();
		ApiRequests.requestCompanyCommentWithTag(activity.loadListener, activity.commentData);
	}
}
