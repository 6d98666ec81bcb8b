/*
 * Receives the club event list reply and, when it succeeds, replaces the activity's event list as
 * a whole.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.net.response.ClubEventListResponse;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * 活动列表到达：显示活动；失败时提示网络不好
 */
final class ClubEventsCallback extends HttpResponseHandler {
    final BrokerClubActivity activity;

    ClubEventsCallback(BrokerClubActivity activity, Class responseClass) {
        // responseClass must be ClubEventListResponse or a subclass, because onResult casts the
        // result to it.
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        ClubEventListResponse response = (ClubEventListResponse) result;
        // A failed request and a nonzero errorCode show the same network hint, and both keep the
        // old list.
        if (!response.isSuccess() || response.errorCode != 0) {
            activity.toast(activity.getString(R.string.net_bad));
            return;
        }
        // The list is cleared and then refilled so the adapter, which reads events directly, sees
        // only the new items.
        activity.events.clear();
        activity.events.addAll(response.events);
        activity.adapter.notifyDataSetChanged();
    }
}
