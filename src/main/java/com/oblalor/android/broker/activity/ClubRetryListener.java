/*
 * Handles the no-network dialog button. The network state is checked at the moment of the tap: if
 * it is back, the event request is sent again; otherwise the club screen closes.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

import com.oblalor.android.lib.util.NetworkUtils;

/**
 * 无网络提示的按钮：网络已恢复就重新请求，否则关闭本界面
 */
final class ClubRetryListener implements DialogInterface.OnClickListener {
    final BrokerClubActivity activity;

    ClubRetryListener(BrokerClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.requestClubEvents();
        } else {
            activity.finish();
        }
    }
}
