package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.broker.R;

import java.util.Vector;

/**
 * Shows a loaded page of SmsDeleteListActivity (message 0, posts in obj) or the request error
 * (message 1). Messages are ignored once the activity is destroyed.
 */
final class SmsDeleteHandler extends Handler {
    final SmsDeleteListActivity activity;

    SmsDeleteHandler(SmsDeleteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.destroyed) {
            return;
        }
        activity.dismissProgressDialog();
        activity.loading = false;
        if (msg.what == 0) {
            Vector posts = (Vector) msg.obj;
            if (!posts.isEmpty()) {
                activity.pageIndex++;
                SmsDeleteListActivity.showSmsList(activity, posts);
            }
            // The first page came back empty: no post is tied to this phone.
            if (activity.adapter.getCount() == 0) {
                activity.noDataView.setText("该手机号没有发布过信息");
                activity.noDataView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataView.setVisibility(View.GONE);
            }
        } else {
            activity.toast(activity.getString(msg.arg1 == 1 || msg.arg1 == 3 ? R.string.networknoresponse : R.string.networkerror));
        }
    }
}
