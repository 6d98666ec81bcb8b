/*
 * Completion callback for a subscription update request: parses the response stream into a
 * DataBundle, stores new items for the URI carried by the request's ControlRequest and, when any
 * were saved, broadcasts the update notification with that request's broadcast action.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;

import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.rss.store.SubscriptionManager;

import java.io.InputStream;

final class RssUpdateCallback implements HttpCompleteListener {

    final GetDataService service;

    RssUpdateCallback(final GetDataService service) {
        this.service = service;
    }

    @Override
    public final void onHttpComplete(final HttpRequestEntry entry) {
        final DataBundle data = ResponseParser.readDataBundle((InputStream) entry.extra);
        // An unparsed or empty response, or user data that is not a ControlRequest, saves nothing
        // and sends nothing.
        if (data != null && data.items != null && data.items.size() > 0) {
            final Object userData = entry.userData;
            if (userData instanceof ControlRequest) {
                ControlRequest controlRequest = (ControlRequest) userData;
                int count = SubscriptionManager.saveNewItems(service.context, controlRequest.uri, data.items);
                // No broadcast when saveNewItems returns 0.
                if (count > 0) {
                    Intent notificationIntent = new Intent(GetDataReceiver.ACTION_UPDATE_NOTIFICATION);
                    notificationIntent.addCategory(GetDataReceiver.CATEGORY_UPDATE_NOTIFICATION);
                    notificationIntent.putExtra("broadcastAction", controlRequest.broadcastAction);
                    service.sendBroadcast(notificationIntent);
                }
            }
        }
    }

}
