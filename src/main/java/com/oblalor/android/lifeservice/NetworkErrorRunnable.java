/*
 * Runs when a list request fails. A first load or retried load shows the retry dialog. A failed
 * next page shows a toast, undoes the page increment and resets the footer so the user can tap it
 * again.
 */
package com.oblalor.android.lifeservice;

final class NetworkErrorRunnable implements Runnable {
   final ListLoadCallback owner;

   NetworkErrorRunnable(ListLoadCallback onwer) {
      this.owner = onwer;
   }

   @Override
    public final void run() {
		if(owner.activity.isLoading) {
            owner.activity.showNetworkErrorDialog();
		} else {
            owner.activity.toast("网络异常，请稍候重试！");
            if(owner.activity.query.pageIndex > 0) {
                --owner.activity.query.pageIndex;
            }
            owner.activity.listView.setFooterState(0);
		}
    }
}
