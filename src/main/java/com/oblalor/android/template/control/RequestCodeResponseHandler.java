/*
 * Completion callback for the preset-info request tagged with the activity's mRequestCode. A
 * matching success parses the request into the activity key and posts message 10 to the activity
 * handler so the template load continues. A missing key or a failed request closes the progress
 * bar and shows an error dialog.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;

class RequestCodeResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    RequestCodeResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpResponse responseValue) {
        if (activity.isFinishing() || responseValue == null) return;
        // Responses whose requestCode is null or differs from activity.mRequestCode are dropped
        // with no UI change.
        if (null != responseValue.requestCode && responseValue.requestCode.equals(activity.mRequestCode)) {
            if (responseValue.errorCode == 0) {
                // An empty or null key after parsing is treated like a network error and shows
                // alert 10005 instead of posting message 10.
                activity.key = activity.parseInfoAndStoreWithKey(responseValue.request);
                if (activity.key == null || activity.key.equals("")) {
                    activity.closeProgressBar();
                    activity.showAlertErrorDialog(
                            10005,
                            activity.getResources().getString(
                                    R.string.networkerror));
                } else {
                    // 在PersetData解析完成后，使用其向服务器请求模版数据
                    activity.mHandler
                            .sendEmptyMessage(10);
                }
            } else {
                // errorCode 3 or 1 gets a no-response confirm dialog 10006; any other failure code
                // gets network error alert 10005.
                if (responseValue.errorCode == 3
                        || responseValue.errorCode == 1) {
                    activity.closeProgressBar();
                    activity.showConfirmErrorDialog(
                            10006,
                            activity.getResources()
                                    .getString(
                                            R.string.networknoresponse));
                } else {
                    activity.closeProgressBar();
                    activity.showAlertErrorDialog(
                            10005,
                            activity.getResources().getString(
                                    R.string.networkerror));
                }
            }
        }
    }

}
