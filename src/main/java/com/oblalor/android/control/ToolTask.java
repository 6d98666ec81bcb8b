/*
 * When run, checks network availability and turns the answer into a message for the activity's
 * handler. The message is either an open-tool request carrying the position as arg1, or an info
 * message asking the user to check network settings.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.util.NetworkUtils;

/**
 * Opens a web tool once the network is found available.
 */
final class ToolTask implements Runnable {
    final DonkeyGalleryActivity activity;
    final int position;

    ToolTask(DonkeyGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_OPEN_TOOL, position, 0, null);
        } else {
            DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_INFO, 0, 0, "网络不可用，请检查网络设置");
        }
    }
}
