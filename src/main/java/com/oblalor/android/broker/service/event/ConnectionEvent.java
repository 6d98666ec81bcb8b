package com.oblalor.android.broker.service.event;

/**
 * 访客服务连接状态变化的事件
 */
public class ConnectionEvent {
}
