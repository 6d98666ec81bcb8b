/*
 * Handler that turns background results into UI changes on the favourites list of CollectActivity.
 * Code 1122867 carries page-load outcomes from CollectListCallback: arg1 0 means posts arrived in
 * obj, 1 means the request failed, 2 means there are no posts, and arg2 holds the page the load
 * was for. Code 3 carries deletion outcomes from DeleteCallback, with the post map in obj. Code
 * 1122884 redraws the adapter, and codes 8 and 9 show or dismiss a managed dialog. Dialog
 * listeners created here reach the activity through this handler's field.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Logger;

import java.util.HashMap;
import java.util.Vector;

final class CollectHandler extends Handler {
    CollectHandler(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive after the activity is destroyed are dropped, so no view is touched
        // after teardown.
        if (activity.destroyed) {
            return;
        }
        switch (message.what) {
        case 1122867: {
            boolean flag;
            Context context;
            // arg2 is the page index of the load, so flag is true only for page 1. For example,
            // the first load sends arg2 = 1, and that load is handled as a refresh.
            if (message.arg2 == 1) {
                flag = true;
            } else {
                flag = false;
            }
            context = activity.getApplicationContext();
            switch (message.arg1) {
            case 0: {
                activity.rightTextBtn.setVisibility(View.VISIBLE);
                Vector vector = (Vector) message.obj;
                CollectActivity.setLoadRequested(activity, true);
                // When posts arrived, the list is filled and the empty view is updated. A null
                // vector on page 1 clears the list; on a later page only the refresh spinner
                // stops.
                if (vector != null) {
                    activity.fillList(vector, flag);
                    activity.updateEmptyView();
                    return;
                }
                if (flag) {
                    activity.fillList(null, true);
                    CollectActivity.reinitListView(activity, false);
                    return;
                } else {
                    activity.listView.onRefreshComplete();
                    return;
                }
            }

            case 1:
                activity.rightTextBtn.setVisibility(View.GONE);
                // A failed first page offers a dialog, unless the activity is finishing:
                // CollectSyncRetryListener reloads and CollectFinishListener closes the screen. A
                // failed later page only shows a toast and puts the list footer in state 2.
                if (activity.pageIndex == 1) {
                    activity.listView.onRefreshComplete();
                    if (!activity.isFinishing()) {
                        activity.showConfirmDialog(null, "\u66F4\u65B0\u6700\u65B0\u6536\u85CF\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5!", new CollectSyncRetryListener(this), new CollectFinishListener(this));
                    }
                    return;
                }
                DataCore.showToast(context, activity.getString(R.string.collect_sync_fav_failed));
                activity.listView.setFooterState(2);
                return;

            case 2:
                activity.rightTextBtn.setVisibility(View.GONE);
                CollectActivity.setLoadRequested(activity, true);
                Logger.debug("CollectActivity", "isRefresh = " + flag);
                // An empty first page clears the old list before the no-data view shows; an empty
                // later page keeps the posts already loaded.
                if (flag) {
                    activity.fillList(null, true);
                    CollectActivity.reinitListView(activity, false);
                }
                activity.noDataView.setVisibility(View.VISIBLE);
                return;

            default:
                return;
            }
        }

        case 1122884:
            if (activity.collectAdapter != null) {
                activity.collectAdapter.notifyDataSetChanged();
            }
            return;

        // Codes 8 and 9 let other threads show or dismiss a managed dialog by passing its id in
        // arg1.
        case 8:
            activity.showDialog(message.arg1);
            return;

        case 9:
            activity.dismissDialog(message.arg1);
            return;

        case 3:
            switch (message.arg1) {
            case 0: {
                // On success, the puid of each deleted post is removed from DataCore's
                // credit-alert keys before the count is adjusted.
                HashMap hashmap = (HashMap) message.obj;
                if (hashmap != null) {
                    for (Object value : hashmap.values()) {
                        PostData2 postdata2 = (PostData2) value;
                        DataCore.removeCreditAlertKey(postdata2.getPuid());
                    }
                }
                // The stored favourite count drops by the number of deleted posts (one when no map
                // is given), then the list reloads.
                int i = LoginManager.getFavoriteNum(activity.context) - (hashmap != null ? hashmap.size() : 1);
                LoginManager.setFavoriteNum(activity.context, i);
                activity.toast(activity.getString(R.string.cancel_collect_success));
                activity.refresh();
                return;
            }

            // On failure, the same map can be resent through CollectRetryListener; a null map
            // shows no dialog.
            case 1: {
                HashMap hashmap = (HashMap) message.obj;
                if (hashmap != null) {
                    activity.showConfirmDialog("\u53D6\u6D88\u6536\u85CF\u5931\u8D25\uFF01\u8BF7\u91CD\u8BD5\u3002", new CollectRetryListener(this, hashmap));
                }
                return;
            }

            default:
                return;
            }

        default:
            return;
        }
    }

    /**
     * The activity whose views and fields this handler updates; dialog listeners created here read
     * it through this field.
     */
    final CollectActivity activity;
}
