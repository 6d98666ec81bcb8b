package com.oblalor.android.history;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.UserStatusItem;
import com.oblalor.android.data.status.UserStatusManager;

import java.util.Iterator;
import java.util.Vector;

/**
 * Builds one status query per history post and passes them all to UserStatusManager in one call, with
 * the fragment's statusListener as the callback.
 */
final class StatusUploadThread extends Thread {
    StatusUploadThread(CallHistoryFragment callHistoryFragment, Vector paramVector) {
        this.fragment = callHistoryFragment;
        this.items = paramVector;
    }

    @Override
    public final void run() {
        // A null or empty list returns without calling UserStatusManager.
        if (this.items != null) {
            if (this.items.isEmpty()) {
                return;
            }
            Vector localVector = new Vector();
            Iterator localIterator = this.items.iterator();
            while (localIterator.hasNext()) {
                PostData2 localPostData2 = (PostData2) localIterator.next();
                if (localPostData2 != null) {
                    String str = localPostData2.getUserId();
                    // Posts with a null, empty or "0" poster id are skipped. If every post is skipped, an
                    // empty query list is still sent.
                    if ((!TextUtils.isEmpty(str)) && (!str.equals("0"))) {
                        int i = localPostData2.getUserStatusCode();
                        UserStatusItem query = new UserStatusItem();
                        query.userId = str;
                        query.status = i;
                        localVector.add(query);
                    }
                }
            }
            UserStatusManager.queryStatuses(ClientApplication.getAppContext(), localVector, this.fragment.statusListener);
        }
    }

    final CallHistoryFragment fragment;
    final Vector items;
}
