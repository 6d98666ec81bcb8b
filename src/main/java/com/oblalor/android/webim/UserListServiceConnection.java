/*
 * Connection callbacks that bind IMUserListActivity to the user-status service. On connect they
 * store the service taken from the ServiceBinder and run refreshStatus. On disconnect they clear
 * serviceBound, so onDestroy skips unbinding.
 */
package com.oblalor.android.webim;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.ServiceBinder;

final class UserListServiceConnection implements ServiceConnection {

    final IMUserListActivity activity;

    UserListServiceConnection(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onServiceDisconnected(final ComponentName name) {
        activity.serviceBound = false;
    }

    public final void onServiceConnected(final ComponentName name,
                                         final IBinder service) {
        activity.serviceBound = true;
        // 获取绑定服务，启动用户在线状态查询
        final ServiceBinder binder = (ServiceBinder) service;
        // The cast depends on the service returning a local ServiceBinder.
        activity.statusService = binder.getService();
        activity.refreshStatus();
    }
}
