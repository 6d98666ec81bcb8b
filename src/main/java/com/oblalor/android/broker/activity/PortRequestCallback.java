/*
 * Shows CheckRemingActivity's open or closed layout based on the switch value in a
 * CheckPortResponse.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.protocol.response.CheckPortResponse;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * 按服务端的开关值显示“开”或“关”
 */
final class PortRequestCallback extends HttpResponseHandler {
    final CheckRemingActivity activity;

    PortRequestCallback(CheckRemingActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public void onResult(HttpResult result) {
        CheckPortResponse response = (CheckPortResponse) result;
        // A finishing activity, a transport failure or a nonzero errorCode leaves the layouts as
        // they were.
        if (activity.isFinishing() || !response.isSuccess() || response.errorCode != 0) {
            return;
        }
        // Only 1 and 0 are recognized; any other value changes nothing.
        if (response.value == 1) {
            activity.openLayout.setVisibility(View.VISIBLE);
            activity.closeLayout.setVisibility(View.GONE);
        } else if (response.value == 0) {
            activity.openLayout.setVisibility(View.GONE);
            activity.closeLayout.setVisibility(View.VISIBLE);
        }
    }
}
