/*
 * Refresh listener for the favourites list that calls CollectActivity.loadNextPage whenever the
 * list asks; the flag it receives is not used.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.ui.ListRefreshListener;

final class CollectScrollListener implements ListRefreshListener {

    CollectScrollListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(boolean flag) {
        CollectActivity.loadNextPage(activity);
    }

    final CollectActivity activity;
}
