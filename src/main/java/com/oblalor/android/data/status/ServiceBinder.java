/*
 * Hands the UserStatusService instance to clients binding in the same process; the service's
 * onBind returns this binder.
 */
package com.oblalor.android.data.status;

import android.os.Binder;

/**
 * 用户在线状态服务的本地Binder，绑定者通过它取得服务
 */
public class ServiceBinder extends Binder {

    private final UserStatusService service;

    public ServiceBinder(UserStatusService service) {
        this.service = service;
    }

    public UserStatusService getService() {
        return service;
    }
}
