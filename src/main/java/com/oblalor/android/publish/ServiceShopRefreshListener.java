/*
 * Asks for the next store-list page when the list requests more. pageIndex is raised on every
 * call, but a load starts only when refreshMode is 0 and the footer state is 0 or 2; the footer is
 * then set to 1.
 */
package com.oblalor.android.publish;

import com.oblalor.android.lib.ui.ListRefreshListener;

final class ServiceShopRefreshListener implements ListRefreshListener {
    final ServiceShopFragment fragment;

    ServiceShopRefreshListener(ServiceShopFragment serviceShopFragment) {
        this.fragment = serviceShopFragment;
    }

    @Override
    public final void onRefresh(boolean z) {
        int state = fragment.listView.getFooterState();
        fragment.pageIndex = fragment.pageIndex + 1;
        if (fragment.refreshMode == 0 && (state == 2 || state == 0)) {
            fragment.autoRefreshing = true;
            fragment.listView.setFooterState(1);
            fragment.loadStoreList(fragment.pageIndex);
        }
    }
}
