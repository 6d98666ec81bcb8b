/*
 * Binds IMChatRoomActivity to the user-status service. On connection it marks the activity bound,
 * takes the service from the ServiceBinder and starts a status query at once. On disconnection it
 * only clears the bound flag.
 */
package com.oblalor.android.webim;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.ServiceBinder;

final class ChatRoomServiceConnection implements ServiceConnection {

    final IMChatRoomActivity activity;

    ChatRoomServiceConnection(final IMChatRoomActivity activity) {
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
        activity.statusService = binder.getService();
        // A null service is stored as it is, and no query is started.
        if (activity.statusService != null) {
            activity.statusService.queryStatus();
        }
    }
}
