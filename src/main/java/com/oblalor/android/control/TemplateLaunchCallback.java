/*
 * Handles the API reply that decides whether TemplateActivity opens. The progress dialog is closed
 * first; on success TemplateActivity starts for the chosen category and subcategory and
 * AppState.templateOpened is set, and on failure the reply's detail is shown in an alert.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.api.ApiResult;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.template.control.TemplateActivity;

/**
 * 模板启动回调
 */
final class TemplateLaunchCallback extends HttpResponseHandler {

    TemplateLaunchCallback(PostTitleListActivity activity, Class resultClass, FilterItem category, FilterItem subcategory) {
        // resultClass goes to the base handler, and onResult casts the result to ApiResult, so
        // resultClass must yield an ApiResult.
        super(resultClass);
        this.activity = activity;
        this.category = category;
        this.subcategory = subcategory;
    }

    @Override
    public final void onResult(HttpResult httpresult) {
        ApiResult apiresult = (ApiResult) httpresult;
        // A failure while dismissing the dialog is caught and printed, so the reply is still
        // handled.
        try {
            activity.dismissProgressDialog();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (apiresult.isSuccess()) {
            Intent intent = new Intent(activity.mContext, TemplateActivity.class);
            intent.putExtra("categoryid", category.getId());
            intent.putExtra("subcategoryid", subcategory.getId());
            // fromType is always passed as the fixed value 3.
            intent.putExtra("fromType", 3);
            activity.startActivity(intent);
            AppState.templateOpened = true;
        } else {
            activity.showAlertDialog(apiresult.detail);
        }
    }

    private final PostTitleListActivity activity;
    private final FilterItem category;
    private final FilterItem subcategory;
}
