/*
 * Tracks the binding between the chat room and its status service. serviceBound follows the
 * connect and disconnect callbacks. On connect, the binder is cast to ServiceBinder to fetch the
 * service, which is initialised when it is not null.
 */
package com.oblalor.im.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.ServiceBinder;

final class IMChatRoomServiceConnection implements ServiceConnection {
    final IMChatRoomActivity activity;

    IMChatRoomServiceConnection(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the flag is cleared here; statusService keeps its last reference after a
        // disconnect.
        activity.serviceBound = false;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        activity.serviceBound = true;
        ServiceBinder serviceBinder = (ServiceBinder) iBinder;
        activity.statusService = serviceBinder.getService();
        if (activity.statusService != null) {
            activity.statusService.init();
        }
    }
}
