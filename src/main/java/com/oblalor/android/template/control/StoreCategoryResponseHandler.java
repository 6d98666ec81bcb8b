/*
 * Completion callback for the store category list. On success it builds a GJStoreCategoryList from
 * the body text and caches it as "StoreCategoryList" when it has items, then calls
 * doGetPostTemplates to continue loading. A failed request or a parse error closes the progress
 * bar and shows a no-response alert.
 */
package com.oblalor.android.template.control;

import android.text.TextUtils;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.template.data.GJStoreCategoryList;

import java.io.InputStream;

class StoreCategoryResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    StoreCategoryResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpResponse responseValue) {
        // Unlike the other handlers, this one still closes the progress bar when the activity is
        // finishing.
        if (activity.isFinishing()) {
            activity.closeProgressBar();
            return;
        }

        if (responseValue != null && responseValue.errorCode == 0) {
            // The content is cast without a type check.
            InputStream inputStream = (InputStream) responseValue.content;
            String inputStreamString = StreamUtils.readString(inputStream);
            try {
                // An empty body caches nothing, requests no templates and shows no dialog, so the
                // progress bar stays open.
                if (!TextUtils.isEmpty(inputStreamString)) {
                    GJStoreCategoryList storeCatList = new GJStoreCategoryList(inputStreamString);
                    // The list is cached only when it has items, but templates are requested in
                    // either case.
                    if (null != storeCatList.getItems()) {
                        DataCore.putCache("StoreCategoryList",
                                storeCatList);
                    }
                    activity.doGetPostTemplates();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.closeProgressBar();
                activity.showAlertDialog(activity
                        .getResources().getString(
                                R.string.networknoresponse));
            }
        } else {
            activity.closeProgressBar();
            activity.showAlertDialog(activity
                    .getResources().getString(
                            R.string.networknoresponse));
        }
    }
}
