/*
 * Refreshes the gallery adapter on the handler's thread: a message with what 0 calls
 * notifyDataSetChanged through the adapter's self reference, other values do nothing, and any
 * exception raised while handling is caught and ignored.
 */
package com.oblalor.android.secondhand.ui;

import android.os.Handler;
import android.os.Message;

final class AdapterRefreshHandler extends Handler {
    final YunyingGalleryAdapter adapter;

    AdapterRefreshHandler(YunyingGalleryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(final Message msg) {
	try {
	    switch (msg.what) {
	    case 0:
		this.adapter.self.notifyDataSetChanged();
		break;
	    }
	    super.handleMessage(msg);
	} catch (Exception e) {
	}

    }
}
