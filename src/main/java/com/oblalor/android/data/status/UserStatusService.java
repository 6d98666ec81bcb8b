/*
 * Bound service that queries the statuses of the users on UserStatusUtils' watch list. It
 * broadcasts ACTION_USER_STATUS_CHANGE only when a reply changed some stored status. init and
 * refresh both just start a query.
 */
package com.oblalor.android.data.status;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 用户在线状态服务：查询关注列表(UserStatusUtils)中用户的在线状态，有变化时发出广播
 */
public class UserStatusService extends Service implements DataStatusListener {

    private static final String ACTION_USER_STATUS_CHANGE = "com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE";

    private final ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void init() {
        queryStatus();
    }

    public void refresh() {
        queryStatus();
    }

    public void queryStatus() {
        UserStatusManager.queryStatuses(getApplicationContext(), UserStatusUtils.getUsers(), this);
    }

    @Override
    public void onStatusChanged(boolean changed) {
        // An empty watch list sends no query, so neither a callback nor a broadcast follows.
        if (changed) {
            sendBroadcast(new Intent(ACTION_USER_STATUS_CHANGE));
        }
    }
}
