/*
 * Receives completed HTTP requests and delivers them on this Handler's thread to callbacks that
 * subclasses can override. onHttpComplete either forwards the raw entry to onComplete or, when a
 * response class was given, first builds and parses an HttpResult and then delivers it to
 * onResult. retry resubmits the last entry to HttpService.
 */
package com.oblalor.android.lib.b;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.lib.util.Logger;

/**
 * HttpResponse handler, for generic response
 */
public class HttpResponseHandler extends Handler implements HttpCompleteListener {
    /**
     * Without a response class, the raw entry reaches onComplete on this handler's thread. With
     * one, the response is built and parsed on the calling thread and then passed to onResult.
     */
    private static final int MSG_HTTP_COMPLETE = 0;

    private static final int MSG_HTTP_RESULT = 1;

    /**
     * Created through newInstance, so it needs an accessible no-argument constructor and must be
     * an HttpResult subtype.
     */
    private Class mResponseClass;

    private HttpRequestEntry mRequestEntry;

    public HttpResponseHandler() {
    }

    public HttpResponseHandler(Class responseClass) {
        this.mResponseClass = responseClass;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_HTTP_COMPLETE:
            onComplete((HttpRequestEntry)msg.obj);
            break;
        case MSG_HTTP_RESULT:
            onResult((HttpResult)msg.obj);
            break;
        }
    }

    @Override
    public void onHttpComplete(HttpRequestEntry request) {
        this.mRequestEntry = request;
        if (null == mResponseClass) {
            sendMessage(obtainMessage(MSG_HTTP_COMPLETE, request));
        } else {
            try {
                HttpResult response = (HttpResult)mResponseClass.newInstance();
                response.setRequestEntry(request);
                response.parse();
                sendMessage(obtainMessage(MSG_HTTP_RESULT, response));
            } catch (Exception e) {
                Logger.log("RequestHandler", e);
            }
        }
    }

    public void onComplete(HttpRequestEntry request) {

    }

    public void onResult(HttpResult response) {

    }

    public void retry() {
        // Null until onHttpComplete has run at least once.
        if (null != mRequestEntry) {
            HttpService.getInstance().submit(mRequestEntry);
        }
    }
}
