/*
 * Completion callback for the post-content request: it dismisses the loading dialog, parses the
 * body into a JobResult, and posts code 1 to the activity's handler with the request state as
 * arg1.
 */
package com.oblalor.android.jobs.control;

import android.os.Message;

import com.oblalor.android.jobs.category.JobResult;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.api2.ResponseParser;

import java.io.InputStream;

final class PostContentHttpCallback implements HttpCompleteListener {
    final JobsPostContentActivity activity;

    PostContentHttpCallback(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry request) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // The body is parsed whatever the request state; PostContentHandler checks arg1 before it
        // uses the result.
        JobResult jobResult = ResponseParser.readJobResult((InputStream) request.extra);
        Message message = activity.handler.obtainMessage(
                1, request.state,
                0, jobResult);
        activity.handler.sendMessage(message);
    }
}
