/*
 * Applies a parsed page to the list on the UI thread. It hides the first-load progress, sets the
 * footer to load-more or last-page by comparing against currentPage, and appends any new items
 * before refreshing the adapter.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.lib.util.Logger;

final class ListUpdateRunnable implements Runnable {
	final ListLoadCallback callback;
	final CompanyQuery result;
	
	ListUpdateRunnable(ListLoadCallback callback, CompanyQuery result) {
		this.callback = callback;
		this.result = result;
	}
	
	public final void run() {
		if (callback.activity.isLoading) {
			callback.activity.progressLayout.setVisibility(View.GONE);
			callback.activity.isLoading = false;
		}
        // pageIndex is zero-based and currentPage holds the page count. With 3 pages, pageIndex 1
        // keeps the load-more footer (state 0), while pageIndex 2 marks the last page.
        if (result.pageIndex + 1 < callback.activity.currentPage) {
        	callback.activity.listView.setFooterState(0);
        }
        else {
        	try {
        		// A failure in setLastPage is only logged, so the items below are still appended.
        		callback.activity.listView.setLastPage();
			} catch (Exception e) {
				Logger.error("lumo", e.getMessage());
			}
        }
        
        if (result.items != null && result.items.size() > 0) {
        	callback.activity.items.addAll(result.items);
        	callback.activity.adapter.notifyDataSetChanged();
        }
	}
}
