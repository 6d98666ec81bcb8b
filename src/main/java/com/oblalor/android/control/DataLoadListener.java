/*
 * Turns the toolbox reply into one handler message. The stream is read as text and parsed into the
 * activity's toolsData, and only a reply with status 0 and a tool list yields MSG_LOADED.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * Reply to GetToolsConfig: parses the toolbox, works out which tools are new and tells the
 * handler.
 */
final class DataLoadListener implements HttpCompleteListener {
    final DonkeyGalleryActivity activity;

    DataLoadListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        // A non-zero state or an extra that is not a stream skips parsing and falls through to
        // MSG_FAILED.
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            activity.parseTools(StreamUtils.readString((InputStream) entry.extra));
            if (activity.toolsData.getStatus() == 0 && activity.toolsData.getTools() != null) {
                // New states are worked out before the message is sent, so the handler already
                // sees them.
                activity.updateNewStates();
                DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_LOADED, 0, 0, null);
                return;
            }
        }
        DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_FAILED, 0, 0, null);
    }
}
