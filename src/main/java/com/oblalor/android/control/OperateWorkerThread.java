/*
 * Thread that runs the activity's loadItems, reached through the handler, away from the thread
 * that started it.
 */
package com.oblalor.android.control;

final class OperateWorkerThread extends Thread {
    final OperateMessageHandler handler;

    OperateWorkerThread(OperateMessageHandler messagehandler) {
        handler = messagehandler;
    }

    public void run() {
        handler.activity.loadItems();
    }
}
