/*
 * Tracks the binding to the status service for the main screen. On connect it sets the bound flag,
 * unwraps the binder to reach the service and refreshes status. On disconnect it only clears the
 * flag.
 */
package com.oblalor.android.broker.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.ServiceBinder;

final class ChatServiceConnection implements ServiceConnection {
    final MainActivity activity;

    ChatServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    public final void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.serviceBound = true;
        // The cast assumes the service returns a ServiceBinder; any other binder type throws
        // ClassCastException here.
        ServiceBinder binder = (ServiceBinder) service;
        activity.statusService = binder.getService();
        activity.refreshStatus();
    }
}
