/*
 * Completion callback for filter parameters fetched by category. It copies the body into a
 * byte-array stream and parses it into a FilterDataResult, then derives the activity key from that
 * result. When the category id is non-zero and the key is non-empty, it saves the raw body to a
 * file named from category id, FilterState.selectedPriceId and activity.template_type. Failures
 * are only logged.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.datamodel.FilterState;
import com.oblalor.android.data.datamodel.FilterDataResult;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

class SelectedParamsByCategoryListener extends ResponseCallback {

    final TemplateActivity activity;

    SelectedParamsByCategoryListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final HttpResponse response) {
        if (activity.isFinishing()) return;

        // Null content, a null requestCode or non-stream content ends handling without any log.
        if (null == response.content || null == response.requestCode
                || !(response.content instanceof InputStream)) {
            return;
        }
        if (response.errorCode == 0) {
            try {
                // Copying into a ByteArrayInputStream lets the body be read twice, once to parse
                // and once to save. That stream always supports mark, and reset rewinds it to the
                // start.
                ByteArrayInputStream stream = StreamUtils.toByteArrayStream((InputStream) response.content);
                if (stream.markSupported()) {
                    stream.reset();
                    FilterDataResult filterDataResult = ResponseParser.readTextModel(stream);
                    int categoryId = filterDataResult.getCategoryId();
                    // A category id of 0 skips both the key update and the file save.
                    if (categoryId != 0) {
                        // activity.key is overwritten here before the emptiness check, so an empty
                        // result still replaces the previous key.
                        activity.key = activity.getKey(filterDataResult);
                        if (!activity.key.equals("")) {
                            stream.reset();
                            // Example: category 7, selectedPriceId 3 and template_type 0 give the
                            // file "7_3_0_post_filter_data".
                            StreamUtils.saveToFile(stream, activity.mContext
                                    .getDir("post_acategories", 0)
                                    .getAbsolutePath()
                                    + File.separator
                                    + categoryId
                                    + "_"
                                    + FilterState.selectedPriceId
                                    + "_"
                                    + activity.template_type
                                    + "_post_filter_data");
                        }
                    }
                }
            } catch (Exception e) {
                // Parse or save errors are only printed, so no file is written and no dialog
                // appears.
                e.printStackTrace();
            }
        } else {
            Logger.d("SelectedParams", "TO Fecth The SelectedParams IS Failing!");
        }
    }
}
