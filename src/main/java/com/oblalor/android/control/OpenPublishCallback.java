/*
 * Handles an HTTP result for CategoryPostListActivity. On success it opens TemplateActivity for
 * the stored category and sub-category; otherwise it shows the result's detail text in an alert
 * dialog.
 */
package com.oblalor.android.control;

import android.content.Intent;

import com.oblalor.android.api.ApiResult;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.data.config.AppState;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.template.control.TemplateActivity;

final class OpenPublishCallback extends HttpResponseHandler {
    final CategoryPostListActivity activity;
    final FilterItem categoryModel;
    final FilterItem subCategoryModel;
    OpenPublishCallback(CategoryPostListActivity activity,
            Class jsonClazz, FilterItem categoryModel, FilterItem subCategoryModel) {
        super(jsonClazz);
        this.activity = activity;
        this.categoryModel = categoryModel;
        this.subCategoryModel = subCategoryModel;
    }

    @Override
    public void onResult(HttpResult result) {
        // The result is cast to ApiResult, so any other result type throws ClassCastException
        // here. jsonClazz was handed to the superclass constructor.
        ApiResult templateResult = (ApiResult) result;
        // Any exception from dismissing the progress dialog is swallowed, so the result is still
        // acted on.
        try {
            activity.dismissProgressDialog();
        } catch (Exception ex) {
            ;
        }
        if (templateResult.isSuccess()) {
            Intent intent = new Intent(activity.mContext, TemplateActivity.class);
            intent.putExtra("categoryid", categoryModel.getId());
            intent.putExtra("subcategoryid", subCategoryModel.getId());
            intent.putExtra("fromType", 3);
            activity.startActivity(intent);
            // The flag is set only on the success path, after startActivity has been called.
            AppState.templateOpened = true;
        } else {
            activity.showAlertDialog(templateResult.detail);
        }
    }
}
