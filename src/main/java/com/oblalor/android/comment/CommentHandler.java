/*
 * Applies comment load results to the detail screen's tabs. Message 1 carries a page of comments
 * in obj, the page count in arg1 and the tab in arg2. For that tab the handler records the count
 * and current page, appends the comments and refreshes the adapter; it touches the footer and the
 * empty view only if that tab is showing. Message 2 marks a failed load by setting the showing
 * tab's footer to state 2.
 */
package com.oblalor.android.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Vector;

/**
 * Shows a page of comments loaded by LoadListener in its tab (1 all, 2 good, 3 medium, 4 bad).
 */
final class CommentHandler extends Handler {
	final CommentDetailActivity activity;

	CommentHandler(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Results that arrive while the activity is finishing, or before its comment data exists,
		// are dropped.
		if (activity.isFinishing() || activity.commentData == null) {
			return;
		}
		switch (msg.what) {
		case 1: {
			// The page index comes from the shared commentData, not from the message, so it must
			// still hold the page just loaded.
			int page = activity.commentData.pageIndex;
			Vector comments;
			CommentListAdapter adapter;
			switch (msg.arg2) {
			case 2:
				activity.goodTotal = msg.arg1;
				activity.goodPage = page;
				comments = activity.goodComments;
				adapter = activity.goodAdapter;
				break;
			case 3:
				activity.mediumTotal = msg.arg1;
				activity.mediumPage = page;
				comments = activity.mediumComments;
				adapter = activity.mediumAdapter;
				break;
			case 4:
				activity.badTotal = msg.arg1;
				activity.badPage = page;
				comments = activity.badComments;
				adapter = activity.badAdapter;
				break;
			// Any tab value other than 2, 3 or 4 is treated as the all tab.
			default:
				activity.allTotal = msg.arg1;
				activity.allPage = page;
				comments = activity.allComments;
				adapter = activity.allAdapter;
				break;
			}
			if (msg.obj != null) {
				comments.addAll((Vector) msg.obj);
			}
			adapter.notifyDataSetChanged();
			if (activity.currentTab == msg.arg2) {
				activity.noDataLayout.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
				// For example, page 0 of 3 pages enables load more, while page 2 of 3 is the last
				// page.
				if (page + 1 < msg.arg1) {
					activity.commentListView.enableLoadMore();
					activity.commentListView.setFooterState(0);
				} else {
					activity.commentListView.setLastPage();
				}
			}
			break;
		}
		case 2:
			if (activity.currentTab == msg.arg2) {
				activity.commentListView.setFooterState(2);
			}
			break;
		default:
			break;
		}
	}
}
