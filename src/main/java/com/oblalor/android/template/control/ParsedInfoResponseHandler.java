/*
 * Completion callback for the request that loads preset info. On success it parses the request
 * into a storage key held on the activity, then posts message 10 to the activity handler. The
 * handler forwards that to message 1, which reads the preset data from the cache by this key and
 * starts the template request. On a request error, or when no key comes back, it closes the
 * progress bar and shows a no-response confirm dialog.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;

import java.io.InputStream;

class ParsedInfoResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    ParsedInfoResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final HttpResponse responseValue) {
        // A finishing activity, or a successful response without a stream body, ends here with no dialog.
        if (activity.isFinishing() || responseValue == null) return;
        if (responseValue.errorCode == 0 && (null == responseValue.content
                || !(responseValue.content instanceof InputStream)))
            return;

        // A non-zero errorCode goes straight to the else branch, whatever the content is.
        if (responseValue.errorCode == 0) {
            // The key is stored on the activity before it is checked, so a failed parse leaves
            // activity.key null or empty for later readers.
            activity.key = activity.parseInfoAndStoreWithKey(responseValue.request);
            // A null or empty key means nothing usable was stored, so the template load is not
            // started and confirm dialog 10002 is shown.
            if (activity.key == null || activity.key.equals("")) {
                activity.closeProgressBar();
                activity.showConfirmErrorDialog(
                        10002,
                        activity.getResources()
                                .getString(
                                        R.string.networknoresponse));
            } else {
                // 在PersetData解析完成后，使用其向服务器请求模版数据
                activity.mHandler
                        .sendEmptyMessage(10);
            }
        } else {
            activity.closeProgressBar();
            activity.showConfirmErrorDialog(
                    10002,
                    activity.getResources().getString(
                            R.string.networknoresponse));
        }
    }
}
