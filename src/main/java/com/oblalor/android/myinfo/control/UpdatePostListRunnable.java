/*
 * Merges one page of parsed posts into AuditPostFragment's adapter on the UI thread. It creates
 * the adapter on first use, empties it for page 1, then shows the list or the empty notice.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.myinfo.adapter.MemberCenterAdapter;

import java.util.Vector;

final class UpdatePostListRunnable implements Runnable {
    final AuditPostHttpListener listener;
    final Vector postList;

    UpdatePostListRunnable(AuditPostHttpListener listener, Vector vector) {
        this.listener = listener;
        this.postList = vector;
    }

    @Override
    public final void run() {
        AuditPostFragment destFragment = this.listener.fragment;
        if (destFragment.adapter == null) {
            destFragment.adapter = new MemberCenterAdapter(destFragment.memberCenter, 2);
        }
        if (destFragment.page == 1) {
            destFragment.adapter.removeAll();
        }
        boolean hasMore = false;
        // More pages exist while totalCount exceeds the items requested so far. With 45 in total,
        // page 2 gives 45 > 40, so page becomes 3; page 3 gives 45 > 60, false, so loading stops.
        if (destFragment.totalCount > destFragment.page * 20) {
            hasMore = true;
        }
        if (hasMore) {
            destFragment.page++;
        }
        destFragment.adapter.appendItems(this.postList, hasMore);
        // Errors while showing the list are printed and do not stop the UI thread.
        try {
            AuditPostFragment.showPostList(destFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
