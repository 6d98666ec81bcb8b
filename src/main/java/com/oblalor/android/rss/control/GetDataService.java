/*
 * Service that, each time it is started with extras, packs the intent's data URI, broadcast
 * action, filter type and update period into a ControlRequest. SubscriptionManager.buildRequestUrl
 * turns that into a request string, which goes out as a subscribe-posts POST through HttpService.
 * The request travels with the entry as userData, and RssUpdateCallback is its listener. Binding
 * returns a GetDataBinder.
 */
package com.oblalor.android.rss.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.rss.store.SubscriptionManager;

import org.apache.http.client.methods.HttpPost;

public class GetDataService extends Service {
    private GetDataBinder binder = new GetDataBinder(this);
	Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent==null||intent.getExtras() == null) return;

        Uri uri = intent.getData();
        String uri_jabif = intent.getStringExtra("broadcast_action");
        // Missing extras fall back to filter type 1 and an update period of 3600000 ms.
        int RssFilterType = intent.getIntExtra("RssFiterType", 1);
        Long timeCycle = intent.getLongExtra("update_time", 3600000L);

        ControlRequest request = new ControlRequest();
        request.uri = uri;
        request.broadcastAction = uri_jabif;
        request.filterType = RssFilterType;
        request.updateTime = timeCycle;

        RssUpdateCallback callBack = new RssUpdateCallback(this);
        String result = SubscriptionManager.buildRequestUrl(context, request);
        if (result != null && result.length() > 0) {
            String interval;
            // Filter type 0 sends a fixed interval of 360*24*60*60 = 31104000. Any other type
            // divides the millisecond period, so the default 3600000 becomes 3600000/60/1000 = 60.
            if (request.filterType==0) {
                interval=String.valueOf(360*24*60*60);
            } else {
                interval=String.valueOf(request.updateTime/60/1000);
            }
            ApiRequests.getInstance();
            HttpPost method = ApiRequestBuilder.buildSubscribePostsRequest(context, result, interval, null);
            HttpRequestEntry entry = new HttpRequestEntry(0, method);
            entry.userData=request;
            entry.setListener(callBack);
            HttpService.getInstance().submit(entry);
            // stopSelf is reached only when a non-empty request string was built. A null or empty
            // result leaves the service running.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

}
