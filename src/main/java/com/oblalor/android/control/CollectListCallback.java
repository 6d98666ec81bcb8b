/*
 * Receives the HTTP response for a page of favourites and reports it to CollectActivity's handler
 * as message 1122867, with arg1 0 (posts in obj), 1 (request failed) or 2 (no posts). A response
 * whose userData differs from the activity's current requestSeq is ignored, so a stale request
 * cannot overwrite a newer list. For a parsed bundle it also stores the server's total as the
 * favourite count, decides whether more pages remain, advances pageIndex, and then hides the
 * progress view on the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.login.LoginManager;

import java.io.InputStream;

final class CollectListCallback implements HttpCompleteListener {
    CollectListCallback(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry httprequestentry) {
        if (httprequestentry == null) {
            return;
        }
        if (httprequestentry.userData != null && httprequestentry.userData.equals(activity.requestSeq)) {
            DataBundle databundle = ResponseParser.readDataBundle((InputStream) httprequestentry.extra);
            if (databundle == null) {
                // Without a parsed bundle, states 1 to 3 count as a failed request. Any other
                // state is treated as an empty result, and the network cache is cleared first when
                // page 1 was requested.
                switch (httprequestentry.state) {
                case 1:
                case 2:
                case 3:
                    activity.handler.obtainMessage(1122867, 1, 0).sendToTarget();
                    return;

                default:
                    if (activity.pageIndex == 1) {
                        CollectActivity.clearNetworkCache(activity, false);
                    }
                    activity.handler.obtainMessage(1122867, 2, activity.pageIndex).sendToTarget();
                    return;
                }
            }
            // An answer for the first page clears the cached network data before the new items are
            // delivered.
            if (activity.pageIndex == 1) {
                CollectActivity.clearNetworkCache(activity, false);
            }
            if (databundle != null && databundle.items != null) {
                // 20 posts per page
                int i;
                // Rounds up. For example, totalCount 45 gives 45 / 20 = 2, plus 1 for the
                // remainder, so 3 pages; totalCount 40 gives exactly 2.
                if (databundle.totalCount % 20 > 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                i = databundle.totalCount / 20 + i;
                LoginManager.setFavoriteNum(activity.context, databundle.totalCount);
                CollectActivity activity1 = activity;
                boolean flag;
                // hasLocalData stays true while pages beyond the current one remain: with 3 pages,
                // page 2 sets it and page 3 clears it.
                if (activity.pageIndex < i) {
                    flag = true;
                } else {
                    flag = false;
                }
                activity1.hasLocalData = flag;
                if (databundle.items.size() > 0) {
                    // The message carries the page just loaded, captured before pageIndex moves
                    // on, so the handler can tell page 1 from later pages. pageIndex advances only
                    // when another page exists.
                    i = activity.pageIndex;
                    if (activity.hasLocalData) {
                        activity.pageIndex = activity.pageIndex + 1;
                    }
                    activity.handler.obtainMessage(1122867, 0, i, databundle.items).sendToTarget();
                } else {
                    activity.handler.obtainMessage(1122867, 2, activity.pageIndex).sendToTarget();
                }
            } else {
                activity.handler.obtainMessage(1122867, 2, activity.pageIndex).sendToTarget();
            }
            activity.runOnUiThread(new HideProgressRunnable(this));
            return;
        }
    }

    final CollectActivity activity;
}
