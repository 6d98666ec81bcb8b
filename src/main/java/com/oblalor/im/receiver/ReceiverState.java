/*
 * Holds a back-reference to MsgReceiver that dispatchMessage uses to reach the receiver's
 * application context.
 */
package com.oblalor.im.receiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息判断
 */
final class ReceiverState {

    /**
     * 消息接收器
     */
    final MsgReceiver receiver;

    private List items;

    /**
     * 构造函数
     * 
     * @param receiver 消息接收器
     */
    ReceiverState(MsgReceiver receiver) {
        this.receiver = receiver;
        this.items = new ArrayList();
    }
}
