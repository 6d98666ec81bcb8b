/*
 * Handles the category-info response for SubCategoryListActivity. On success, the data is stored
 * on the activity and in DataCore, the raw stream is saved to the same per-category file
 * SubCategoryConfigHandler writes, and the adapter is built. On failure, the content view shows
 * first, then an alert with errDetail when present. Without errDetail, two specific messages get a
 * retry/finish dialog, and any other message gets an alert whose button finishes the activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.DataCore;
import com.oblalor.android.api.DataResult;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class SubCategoryResponseHandler extends HttpResponseHandler {
    SubCategoryResponseHandler(SubCategoryListActivity activity, Class class1) {
        super(class1);
        this.activity = activity;
    }

    @Override
    public final void onResult(HttpResult httpresult) {
        DataResult dataresult = (DataResult) httpresult;
        if (dataresult.isSuccess()) {
            activity.categoryInfo = dataresult.data;
            DataCore.putCache("last_category_versions_new" + activity.categoryId, activity.categoryInfo);
            InputStream stream = (InputStream) dataresult.getRequestEntry().extra;
            // The stream is saved only when the entry carries one; the adapter is set up either
            // way.
            if (stream != null) {
                try {
                    StreamUtils.saveToFile(stream, activity.mContext.getDir("acategories_new", 0).getAbsolutePath() + File.separator + "acategories_data_new" + activity.categoryId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            activity.setupAdapter();
        } else {
            try {
                // An exception from showContent is only logged, so the error dialog still appears.
                activity.showContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataresult.errDetail != null) {
                activity.showAlertDialog(dataresult.errDetail);
            } else {
                String message = dataresult.getErrorMessage();
                // Only these two exact message texts offer a retry; any other text goes to the
                // single-button alert.
                if (message.equals("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5") || message.equals("\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5")) {
                    activity.showConfirmDialog(activity.getResources().getString(R.string.dialog_title_prompt), message, new RetryDialogListener(this), new FinishDialogListener(this));
                    return;
                } else {
                    activity.showAlertDialog(activity.getResources().getString(R.string.dialog_title_prompt), message, new CancelDialogListener(this));
                    return;
                }
            }
        }
    }

    final SubCategoryListActivity activity;
}
