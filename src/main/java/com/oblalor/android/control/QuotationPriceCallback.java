/*
 * Handles the price-list reply for the quotation screen: while the activity is open it closes the
 * progress dialog and either shows the groups or toasts a failure.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.api.PriceGroupsResult;

final class QuotationPriceCallback extends HttpResponseHandler {
    final QuotationActivity activity;

    QuotationPriceCallback(QuotationActivity activity, Class<?> cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult httpResult) {
        // The cast needs the reply to be a PriceGroupsResult.
        PriceGroupsResult result = (PriceGroupsResult) httpResult;
        // A reply arriving after the activity began finishing is dropped without touching the UI.
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if (result.isSuccess()) {
                QuotationActivity.showQuotationList(activity, result.groups);
            } else {
                activity.toast("请求失败，请稍后再试");
            }
        }
    }
}
