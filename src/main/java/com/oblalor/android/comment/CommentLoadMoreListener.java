/*
 * Sets the footer to state 1, then asks the fragment for its next page; whether the load came from
 * a scroll makes no difference.
 */
package com.oblalor.android.comment;

import com.oblalor.android.lib.ui.OnLoadMoreListener;

final class CommentLoadMoreListener implements OnLoadMoreListener {
	final CommentRecordFragment fragment;

	CommentLoadMoreListener(CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	public final void onLoadMore(boolean byScroll) {
		fragment.listView.setFooterState(1);
		fragment.loadNextPage();
	}
}
