/*
 * Handles the reply listing a shop's minor categories. On success with at least one category it
 * stores the list, sets up the title and loads the first category's quotation. An empty list or a
 * failed reply shows a toast and closes the screen. Nothing happens once the activity is
 * finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.api.MinorCategoriesResult;
import com.oblalor.android.api.MinorCategory;

final class QuotationShopCallback extends HttpResponseHandler {
    final QuotationActivity activity;

    QuotationShopCallback(QuotationActivity activity, Class<?> cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult httpResult) {
        MinorCategoriesResult result = (MinorCategoriesResult) httpResult;
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if (result.isSuccess()) {
                // A null or empty list is treated as the shop having no quotation.
                if (result.categories == null || result.categories.size() == 0) {
                    activity.toast("该店铺没有报价单信息");
                    activity.finish();
                    return;
                }
                activity.categoryList = result.categories;
                QuotationActivity.setupCategoryTitle(activity);
                // Index 0 exists here because the empty case returned above.
                QuotationActivity.loadQuotationDetail(activity, (MinorCategory) activity.categoryList.get(0));
                return;
            }
            // Reached only when isSuccess is false.
            activity.toast("请求失败，请稍后再试");
            activity.finish();
        }
    }
}
