/*
 * Handles the response that loads the feedback type list. A parsed list goes into the type
 * spinner's adapter and the opinion form is shown; a failure shows a dialog offering retry or
 * cancel.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class FeedbackHttpCallback extends HttpResponseHandler {
    final FeedbackActivity activity;

    FeedbackHttpCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards to the base handler only while the activity is alive, so a response that arrives
     * after the screen closes is dropped here.
     */
    public final void onHttpComplete(HttpRequestEntry paramHttpRequestEntry) {
        if (!activity.isFinishing()) {
            super.onHttpComplete(paramHttpRequestEntry);
        }
    }

    public final void onComplete(HttpRequestEntry paramHttpRequestEntry) {
        if (!this.activity.isFinishing()) {
            // Success needs state 0 and a non-null extra, which is read as an InputStream and
            // parsed to text. Any other combination takes the failure branch.
            if (paramHttpRequestEntry.state == 0 && paramHttpRequestEntry.extra != null) {
                activity.typeList = activity.parseTypeList(StreamUtils.readString((InputStream) paramHttpRequestEntry.extra));
                // An empty or null parsed list leaves the adapter unchanged, but the form below is
                // still revealed.
                if (this.activity.typeList != null && this.activity.typeList.size() > 0) {
                    String[] arrayOfString = new String[this.activity.typeList.size()];
                    for (int i = 0; i < this.activity.typeList.size(); ++i) {
                        arrayOfString[i] = ((SpinnerItem) activity.typeList.get(i)).label;
                    }
                    this.activity.typeAdapter.setContents(this.activity.typeList);
                }
                this.activity.progressLayout.setVisibility(View.GONE);
                this.activity.opinionLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.progressLayout.setVisibility(View.GONE);
                // The retry listener reissues the request and the cancel listener closes the
                // screen.
                this.activity.showConfirmDialog("联网失败", "获取用户反馈意见列表失败", new FeedbackRetryListener(this), new FeedbackCancelListener(this));
            }
        }
    }
}
