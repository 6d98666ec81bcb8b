/*
 * Callbacks through which request handlers change the hosting screen: its title, its right button,
 * back navigation and stopping a recording.
 */
package com.oblalor.android.jsonrpc;

import org.json.JSONObject;

/**
 * 承载网页的界面，执行网页请求的界面操作
 */
public interface JsonRpcNotificationListener {
    void updateTitle(String title);

    void updateRightButton(String status, String icon, String content, JSONObject data);

    void back();

    void stopRecording();
}
