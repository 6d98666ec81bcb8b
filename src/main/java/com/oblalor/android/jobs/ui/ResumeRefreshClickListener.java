/*
 * Handles a click on a resume row's refresh button. It logs an analytics event when
 * crashReportingEnabled is set, records action 456, and sends message 18 with the row position in
 * arg1 through the adapter's handler.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.umeng.analytics.MobclickAgent;

final class ResumeRefreshClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (GJApplication.crashReportingEnabled) {
            MobclickAgent.onEvent(adapter.mContext, "MyInformation_bn_refresh");
        }
        ClientApplication.getInstance().recordAction(456);
        Message msg = adapter.handler.obtainMessage(18, position, 0, null);
        adapter.handler.sendMessage(msg);
    }

    final ResumeListAdapter adapter;

    final int position;

    ResumeRefreshClickListener(ResumeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
