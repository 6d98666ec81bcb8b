/*
 * Handles the response to a request made for a tapped FilterItem in SubCategoryListActivity. The
 * progress dialog is dismissed first, and any error from that is ignored. On success the item's
 * template opens. Otherwise an alert shows the server's detail text, or the networknoresponse
 * string when the detail is empty.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.api.ApiResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

final class SubCategoryLoginHandler extends HttpResponseHandler {
    SubCategoryLoginHandler(SubCategoryListActivity activity, Class class1, FilterItem filteritem) {
        super(class1);
        this.activity = activity;
        item = filteritem;
    }

    @Override
    public final void onResult(HttpResult httpresult) {
        ApiResult result = (ApiResult) httpresult;
        try {
            activity.dismissProgressDialog();
        } catch (Exception e) {}
        if (result.isSuccess()) {
            activity.openTemplate(item);
        } else if (!TextUtils.isEmpty(result.detail)) {
            activity.showAlertDialog(result.detail);
        } else {
            activity.showAlertDialog(activity.getResources().getString(R.string.networknoresponse));
        }
    }

    final SubCategoryListActivity activity;
    final FilterItem item;
}
