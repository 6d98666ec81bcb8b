/*
 * Completion listener for a status query. On a successful stream reply it passes the body to
 * UserStatusManager.parseStatuses, which stores the statuses, then reports whether any of them
 * changed.
 */
package com.oblalor.android.data.status;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 读取在线状态查询的结果，并通知查询者
 */
final class StatusQueryCallback implements HttpCompleteListener {

    final DataStatusListener listener;

    StatusQueryCallback(DataStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        boolean changed = false;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            changed = UserStatusManager.parseStatuses(StreamUtils.readString((InputStream) entry.extra));
        }
        // The listener is told even when the request failed, with false.
        if (listener != null) {
            listener.onStatusChanged(changed);
        }
    }
}
