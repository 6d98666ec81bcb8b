/*
 * Passes each refresh callback from the DownloadedResumeFragment list to its static loadMore,
 * which requests the next page only when the list is idle.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.ui.ListRefreshListener;

final class FragmentPullListener implements ListRefreshListener {
    final DownloadedResumeFragment fragment;

    FragmentPullListener(DownloadedResumeFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onRefresh(boolean flag) {
        DownloadedResumeFragment.loadMore(fragment, flag);
    }
}
