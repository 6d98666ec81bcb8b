/*
 * Completion callback that parses a resume config array from the response stream. It caches the
 * array in DataCore under a key built from the first item's category id, then rewinds the stream
 * and writes the raw bytes to a file in the post_acategories directory. It never touches the UI,
 * and every failure is dropped silently.
 */
package com.oblalor.android.template.control;

import android.text.TextUtils;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.DataCore;
import com.oblalor.android.data.datamodel.ArrayModel;
import com.oblalor.android.data.datamodel.ResumeConfigItem;
import com.oblalor.android.lib.http.HttpResponse;
import com.oblalor.android.lib.http.ResponseCallback;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.InputStream;

class ResumeDataResponseHandler extends ResponseCallback {

    final TemplateActivity activity;

    ResumeDataResponseHandler(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpResponse responseValue) {
        if (activity.isFinishing()) return;

        // Handling happens only when the content is an InputStream and errorCode is 0; any other
        // response is ignored.
        if (responseValue != null && responseValue.content != null
                && responseValue.content instanceof InputStream) {
            if (responseValue.errorCode == 0) {
                try {
                    InputStream inputStream = (InputStream) responseValue.content;
                    ArrayModel arrayModel = ResponseParser.readArrayModel(inputStream);
                    if (arrayModel != null && arrayModel.getItems() != null) {
                        // Only the first item is inspected. An empty item list throws here and is
                        // swallowed by the catch below. With category id "12", the cache key
                        // becomes "resumePositionConfig12".
                        ResumeConfigItem resumeConfigItem = (ResumeConfigItem) arrayModel.getItems().get(0);
                        if (resumeConfigItem != null && !TextUtils.isEmpty(resumeConfigItem.getCategoryId())) {
                            DataCore.putCache("resumePositionConfig"
                                    + resumeConfigItem.getCategoryId(), arrayModel);
                            // reset rewinds the stream after the parser has read it, so the file
                            // receives the full body. If reset throws, the cache entry stays but
                            // no file is written.
                            inputStream.reset();
                            // The file name is fixed and does not include the category id.
                            StreamUtils.saveToFile(inputStream, activity.mContext
                                    .getDir("post_acategories", 0)
                                    .getAbsolutePath()
                                    + File.separator
                                    + "post_resume_data11");
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
