package com.oblalor.android.broker.service;

import com.oblalor.android.broker.service.event.ConnectionEvent;

import java.util.Vector;

/**
 * 访客统计的回调
 */
public interface VisitorListener {
    /** 有访客提示消息 */
    void onNotify(String message);

    /** 访客服务的连接状态变了 */
    void onConnectionChanged(ConnectionEvent connectionEvent);

    /** 访客列表变了 */
    void onListChanged(Vector visitors);
}
