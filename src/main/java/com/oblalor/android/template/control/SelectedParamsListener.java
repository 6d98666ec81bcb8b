/*
 * Completion callback for filter parameters tied to the selected street. It copies the body into a
 * byte-array stream and parses it into a FilterDataResult, then sets the activity key from it.
 * When the key is non-empty, it saves the raw body to a file named from
 * FilterState.selectedStreetId, FilterState.selectedPriceId and activity.template_type. Failures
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

class SelectedParamsListener extends ResponseCallback {

    final TemplateActivity activity;

    SelectedParamsListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final HttpResponse response) {
        if (activity.isFinishing()) return;

        // Null content, a null requestCode or non-stream content ends handling silently.
        if (null == response.content || null == response.requestCode
                || !(response.content instanceof InputStream)) {
            return;
        }
        if (response.errorCode == 0) {
            try {
                // The byte-array copy can be rewound, so the same bytes are parsed first and saved
                // afterwards.
                ByteArrayInputStream stream = StreamUtils.toByteArrayStream((InputStream) response.content);
                if (stream.markSupported()) {
                    stream.reset();
                    FilterDataResult filterDataResult = ResponseParser.readTextModel(stream);
                    // Unlike the category variant, there is no category id check, so the key is
                    // always replaced by the parsed result.
                    activity.key = activity.getKey(filterDataResult);
                    if (!activity.key.equals("")) {
                        stream.reset();
                        // Example: street 101, price 2 and template_type 1 give the file
                        // "101_2_1_post_filter_data".
                        StreamUtils.saveToFile(stream, activity.mContext
                                .getDir("post_acategories", 0)
                                .getAbsolutePath()
                                + File.separator
                                + FilterState.selectedStreetId
                                + "_"
                                + FilterState.selectedPriceId
                                + "_"
                                + activity.template_type
                                + "_post_filter_data");
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, so no file is saved and the UI is left as it was.
                e.printStackTrace();
            }
        } else {
            Logger.d("SelectedParams", "TO Fecth The SelectedParams IS Failing!");
        }
    }
}
